/*
 * Binds the in-app purchase debug layout: a LinearLayout root, a consume button and a RecyclerView
 * for the products. inflate creates the tree, and bind looks up the button and then the list. If
 * either is absent, bind throws a NullPointerException that names the first id it cannot find.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaButton;

/**
 * Binding for R.layout.fragment_debug_iap: the in-app products and their consume buttons.
 */
public final class FragmentDebugIapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MikaButton debugBtnConsumeAllIAP;

  @NonNull
  public final RecyclerView debugIapRecyclerView;

  private FragmentDebugIapBinding(@NonNull LinearLayout rootView, @NonNull MikaButton debugBtnConsumeAllIAP, @NonNull RecyclerView debugIapRecyclerView) {
    this.rootView = rootView;
    this.debugBtnConsumeAllIAP = debugBtnConsumeAllIAP;
    this.debugIapRecyclerView = debugIapRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebugIapBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the root's XML layout params are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebugIapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. A true attachToParent adds the root by hand next, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_debug_iap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugIapBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.debugBtnConsumeAllIAP;
      MikaButton debugBtnConsumeAllIAP = (MikaButton) ViewBindings.findChildViewById(rootView, id);
      if (debugBtnConsumeAllIAP == null) {
        break missingId;
      }

      id = R.id.debugIapRecyclerView;
      RecyclerView debugIapRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (debugIapRecyclerView == null) {
        break missingId;
      }

      // Reached only when both lookups returned views. The root cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new FragmentDebugIapBinding((LinearLayout) rootView, debugBtnConsumeAllIAP, debugIapRecyclerView);
    }
    // For a missing list, id still holds R.id.debugIapRecyclerView from its step, so the message
    // names that view rather than the button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
