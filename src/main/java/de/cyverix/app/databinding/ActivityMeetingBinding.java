/*
 * Gives typed access to the activity_meeting layout, whose root is a ConstraintLayout. inflate
 * inflates the layout and passes the root to bind. bind finds the four children by id and throws
 * naming the first absent one. The private constructor is only called after every lookup succeeds,
 * so no field of an instance is null.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.cyverix.app.R;

public final class ActivityMeetingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView botNav;

  /**
   * Typed as a plain View, so bind applies no cast and accepts any view class with this id;
   * statusBarSpace is the same.
   */
  @NonNull
  public final View navBarSpace;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final View statusBarSpace;

  private ActivityMeetingBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView botNav, @NonNull View navBarSpace,
      @NonNull FragmentContainerView navHostFragment, @NonNull View statusBarSpace) {
    this.rootView = rootView;
    this.botNav = botNav;
    this.navBarSpace = navBarSpace;
    this.navHostFragment = navHostFragment;
    this.statusBarSpace = statusBarSpace;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. When attachToParent is true, the parent must be
    // non-null because the root is added to it here.
    View root = inflater.inflate(R.layout.activity_meeting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run top to bottom, and the first null breaks to the throw. If botNav and
    // statusBarSpace are both absent, only botNav is reported.
    missingId: {
      id = R.id.botNav;
      BottomNavigationView botNav = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
      if (botNav == null) {
        break missingId;
      }

      id = R.id.navBarSpace;
      View navBarSpace = ViewBindings.findChildViewById(rootView, id);
      if (navBarSpace == null) {
        break missingId;
      }

      id = R.id.navHostFragment;
      FragmentContainerView navHostFragment = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.statusBarSpace;
      View statusBarSpace = ViewBindings.findChildViewById(rootView, id);
      if (statusBarSpace == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout passes every lookup
      // and then fails with ClassCastException.
      return new ActivityMeetingBinding((ConstraintLayout) rootView, botNav, navBarSpace,
          navHostFragment, statusBarSpace);
    }
    // The id that failed is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
