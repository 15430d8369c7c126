/*
 * Binds the views of the debug activity layout: inflate creates the view tree and hands it to
 * bind, which takes the root as mainScreen and looks up the fragment frame and the tab layout
 * beneath it. The finished object holds all three views. If either lookup comes back null, bind
 * throws instead of returning a partial binding.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.tabs.TabLayout;
import de.cyverix.app.R;

/**
 * Binding for R.layout.activity_debug. The root is mainScreen, which also holds the included
 * toolbar (bound on its own through ToolbarBinding.bind(mainScreen)).
 */
public final class ActivityDebugBinding implements ViewBinding {
  /**
   * Same object as mainScreen; getRoot returns it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout mainScreen;

  @NonNull
  public final FrameLayout debugFragmentFrame;

  @NonNull
  public final TabLayout debugFragmentTabs;

  private ActivityDebugBinding(@NonNull CoordinatorLayout rootView, @NonNull CoordinatorLayout mainScreen, @NonNull FrameLayout debugFragmentFrame, @NonNull TabLayout debugFragmentTabs) {
    this.rootView = rootView;
    this.mainScreen = mainScreen;
    this.debugFragmentFrame = debugFragmentFrame;
    this.debugFragmentTabs = debugFragmentTabs;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params suited to it. Attaching is done by hand
    // below, and when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // findChildViewById searches below the root, not the root itself, so the root is cast
      // directly; a root of another type throws ClassCastException here.
      CoordinatorLayout mainScreen = (CoordinatorLayout) rootView;

      id = R.id.debugFragmentFrame;
      FrameLayout debugFragmentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (debugFragmentFrame == null) {
        break missingId;
      }

      id = R.id.debugFragmentTabs;
      TabLayout debugFragmentTabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (debugFragmentTabs == null) {
        break missingId;
      }

      return new ActivityDebugBinding((CoordinatorLayout) rootView, mainScreen, debugFragmentFrame, debugFragmentTabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For a missing tab layout, the message ends in id/debugFragmentTabs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
