/*
 * Gives typed access to the views of fragment_tracking_splits: a box with three MikaTextView
 * labels, a spacer view, and a bottom ConstraintLayout holding a LinearLayout. The inflate
 * overloads create the tree from the layout, optionally add it to a parent, and then call bind.
 * bind searches below the root for seven ids in order and builds the binding only when every
 * lookup returns a view. If one is absent, its resource name goes into a NullPointerException. The
 * root is kept for getRoot and is not looked up itself.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import de.cyverix.app.common.widget.MikaTextView;

import de.cyverix.app.R;

/**
 * Binding for fragment_tracking_splits. Only bind constructs it, after every view
 * with an id is found, so no field is null.
 */
public final class FragmentTrackingSplitsBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout. getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout trackingSplitsBox0;

  @NonNull
  public final MikaTextView trackingInfoLabel0;

  @NonNull
  public final MikaTextView trackingSplitsTvLabel0;

  @NonNull
  public final MikaTextView trackingSplitsTvContent0;

  /**
   * Typed as plain View, so any widget class carrying this id passes the lookup without a cast
   * failure.
   */
  @NonNull
  public final View trackingSplitsBottomSpace;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final LinearLayout bottomLinearLayout;

  private FragmentTrackingSplitsBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout trackingSplitsBox0, @NonNull MikaTextView trackingInfoLabel0, @NonNull MikaTextView trackingSplitsTvLabel0, @NonNull MikaTextView trackingSplitsTvContent0, @NonNull View trackingSplitsBottomSpace, @NonNull ConstraintLayout bottomLayout, @NonNull LinearLayout bottomLinearLayout) {
    this.rootView = rootView;
    this.trackingSplitsBox0 = trackingSplitsBox0;
    this.trackingInfoLabel0 = trackingInfoLabel0;
    this.trackingSplitsTvLabel0 = trackingSplitsTvLabel0;
    this.trackingSplitsTvContent0 = trackingSplitsTvContent0;
    this.trackingSplitsBottomSpace = trackingSplitsBottomSpace;
    this.bottomLayout = bottomLayout;
    this.bottomLinearLayout = bottomLinearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, layout_ attributes on the layout's root produce no LayoutParams; whichever
   * container adds the root supplies them.
   */
  @NonNull
  public static FragmentTrackingSplitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build LayoutParams of the parent's type for the root, while
   * attachToParent alone decides whether addView runs.
   */
  @NonNull
  public static FragmentTrackingSplitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is done by hand below, so attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_tracking_splits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackingSplitsBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id holding its ID.
    int id;
    // Lookups follow field order. If trackingInfoLabel0 and bottomLayout are both absent, only
    // trackingInfoLabel0 is reported.
    missingId: {
      id = R.id.trackingSplitsBox0;
      ConstraintLayout trackingSplitsBox0 = ViewBindings.findChildViewById(rootView, id);
      if (trackingSplitsBox0 == null) {
        break missingId;
      }

      // A view with this id that is not a MikaTextView makes the assignment throw
      // ClassCastException rather than break out.
      id = R.id.trackingInfoLabel0;
      MikaTextView trackingInfoLabel0 = ViewBindings.findChildViewById(rootView, id);
      if (trackingInfoLabel0 == null) {
        break missingId;
      }

      id = R.id.trackingSplitsTvLabel0;
      MikaTextView trackingSplitsTvLabel0 = ViewBindings.findChildViewById(rootView, id);
      if (trackingSplitsTvLabel0 == null) {
        break missingId;
      }

      id = R.id.trackingSplitsTvContent0;
      MikaTextView trackingSplitsTvContent0 = ViewBindings.findChildViewById(rootView, id);
      if (trackingSplitsTvContent0 == null) {
        break missingId;
      }

      id = R.id.trackingSplitsBottomSpace;
      View trackingSplitsBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (trackingSplitsBottomSpace == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.bottomLinearLayout;
      LinearLayout bottomLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLinearLayout == null) {
        break missingId;
      }

      // The cast of rootView happens after all seven lookups, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new FragmentTrackingSplitsBinding((ConstraintLayout) rootView, trackingSplitsBox0, trackingInfoLabel0, trackingSplitsTvLabel0, trackingSplitsTvContent0, trackingSplitsBottomSpace, bottomLayout, bottomLinearLayout);
    }
    // getResourceName gives package:id/name, e.g. "Missing required view with ID:
    // <package>:id/trackingSplitsBottomSpace" when the spacer is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
