/*
 * Binds the debug screen layout, a ScrollView root holding eight buttons and one text view for log
 * output. Either inflate overload inflates the layout and hands the tree to bind. bind checks the
 * nine ids in turn and builds the binding only when all are present. On the first absent id it
 * stops and throws a NullPointerException carrying that id's resource name, so later ids are never
 * checked. The binding only stores references and sets no listeners or text itself.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaButton;
import de.cyverix.app.common.widget.MikaTextView;

/**
 * Binding for R.layout.fragment_debug_general: maintenance buttons and the app's log lines.
 */
public final class FragmentDebugGeneralBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MikaButton debugBtnClearCache;

  @NonNull
  public final MikaButton debugBtnClrDb;

  @NonNull
  public final MikaButton debugBtnClrLogcat;

  @NonNull
  public final MikaButton debugBtnCrash;

  @NonNull
  public final MikaButton debugBtnDisable;

  @NonNull
  public final MikaButton debugBtnEditEnv;

  @NonNull
  public final MikaButton debugBtnRefreshLogcat;

  @NonNull
  public final MikaButton debugBtnToggleEnv;

  @NonNull
  public final MikaTextView debugLogcat;

  /**
   * Only bind calls this, after every lookup has succeeded, which is why each field can be marked
   * NonNull.
   */
  private FragmentDebugGeneralBinding(@NonNull ScrollView rootView, @NonNull MikaButton debugBtnClearCache, @NonNull MikaButton debugBtnClrDb, @NonNull MikaButton debugBtnClrLogcat, @NonNull MikaButton debugBtnCrash, @NonNull MikaButton debugBtnDisable, @NonNull MikaButton debugBtnEditEnv, @NonNull MikaButton debugBtnRefreshLogcat, @NonNull MikaButton debugBtnToggleEnv, @NonNull MikaTextView debugLogcat) {
    this.rootView = rootView;
    this.debugBtnClearCache = debugBtnClearCache;
    this.debugBtnClrDb = debugBtnClrDb;
    this.debugBtnClrLogcat = debugBtnClrLogcat;
    this.debugBtnCrash = debugBtnCrash;
    this.debugBtnDisable = debugBtnDisable;
    this.debugBtnEditEnv = debugBtnEditEnv;
    this.debugBtnRefreshLogcat = debugBtnRefreshLogcat;
    this.debugBtnToggleEnv = debugBtnToggleEnv;
    this.debugLogcat = debugLogcat;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebugGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not applied, and the view is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebugGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded. Passing parent here only lets the inflater build the root's
    // layout params for it, and attaching is done by hand next.
    View root = inflater.inflate(R.layout.fragment_debug_general, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugGeneralBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.debugBtnClearCache;
      // The explicit cast matches the field type. A view with this id but a different class throws
      // ClassCastException instead of reaching the null check.
      MikaButton debugBtnClearCache = (MikaButton) ViewBindings.findChildViewById(rootView, id);
      if (debugBtnClearCache == null) {
        break missingId;
      }

      id = R.id.debugBtnClrDb;
      MikaButton debugBtnClrDb = (MikaButton) ViewBindings.findChildViewById(rootView, id);
      if (debugBtnClrDb == null) {
        break missingId;
      }

      id = R.id.debugBtnClrLogcat;
      MikaButton debugBtnClrLogcat = (MikaButton) ViewBindings.findChildViewById(rootView, id);
      if (debugBtnClrLogcat == null) {
        break missingId;
      }

      id = R.id.debugBtnCrash;
      MikaButton debugBtnCrash = (MikaButton) ViewBindings.findChildViewById(rootView, id);
      if (debugBtnCrash == null) {
        break missingId;
      }

      id = R.id.debugBtnDisable;
      MikaButton debugBtnDisable = (MikaButton) ViewBindings.findChildViewById(rootView, id);
      if (debugBtnDisable == null) {
        break missingId;
      }

      id = R.id.debugBtnEditEnv;
      MikaButton debugBtnEditEnv = (MikaButton) ViewBindings.findChildViewById(rootView, id);
      if (debugBtnEditEnv == null) {
        break missingId;
      }

      id = R.id.debugBtnRefreshLogcat;
      MikaButton debugBtnRefreshLogcat = (MikaButton) ViewBindings.findChildViewById(rootView, id);
      if (debugBtnRefreshLogcat == null) {
        break missingId;
      }

      id = R.id.debugBtnToggleEnv;
      MikaButton debugBtnToggleEnv = (MikaButton) ViewBindings.findChildViewById(rootView, id);
      if (debugBtnToggleEnv == null) {
        break missingId;
      }

      id = R.id.debugLogcat;
      MikaTextView debugLogcat = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (debugLogcat == null) {
        break missingId;
      }

      // Casting rootView assumes it is the layout's ScrollView root. Any other view passed to bind
      // throws ClassCastException here, after all lookups have passed.
      return new FragmentDebugGeneralBinding((ScrollView) rootView, debugBtnClearCache, debugBtnClrDb, debugBtnClrLogcat, debugBtnCrash, debugBtnDisable, debugBtnEditEnv, debugBtnRefreshLogcat, debugBtnToggleEnv, debugLogcat);
    }
    // Reached only through break missingId, with id naming the view that was null. The message
    // carries its full resource name, for example ending in id/debugLogcat.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
