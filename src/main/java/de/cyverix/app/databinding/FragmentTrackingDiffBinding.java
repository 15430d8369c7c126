/*
 * Binds the tracking diff layout, a ConstraintLayout root holding a box, three text views and two
 * bottom layouts. inflate produces the tree, and bind finds the six child views in order and
 * builds the binding. If one is missing, bind throws a NullPointerException naming its id. The
 * binding sets no content itself.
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
 * Binding for fragment_tracking_diff. Only bind constructs it, after every view
 * with an id is found, so no field is null.
 */
public final class FragmentTrackingDiffBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout trackingDiffBox0;

  @NonNull
  public final MikaTextView trackingInfoLabel0;

  @NonNull
  public final MikaTextView trackingDiffTvLabel0;

  @NonNull
  public final MikaTextView trackingDiffTvContent0;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final LinearLayout bottomLinearLayout;

  /**
   * Private, because bind is the sole caller. It passes the views in the order they were found,
   * which matches the field list.
   */
  private FragmentTrackingDiffBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout trackingDiffBox0, @NonNull MikaTextView trackingInfoLabel0, @NonNull MikaTextView trackingDiffTvLabel0, @NonNull MikaTextView trackingDiffTvContent0, @NonNull ConstraintLayout bottomLayout, @NonNull LinearLayout bottomLinearLayout) {
    this.rootView = rootView;
    this.trackingDiffBox0 = trackingDiffBox0;
    this.trackingInfoLabel0 = trackingInfoLabel0;
    this.trackingDiffTvLabel0 = trackingDiffTvLabel0;
    this.trackingDiffTvContent0 = trackingDiffTvContent0;
    this.bottomLayout = bottomLayout;
    this.bottomLinearLayout = bottomLinearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackingDiffBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the inflater ignores the root's layout_* attributes and the root
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackingDiffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is done by hand below, so attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_tracking_diff, parent, false);
    // This runs before bind, so if a view is then missing, the root is left in parent even though
    // the call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackingDiffBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id holding its ID.
    int id;
    missingId: {
      id = R.id.trackingDiffBox0;
      // Searches rootView's descendants. The assigned type is inferred, so an id on a view of
      // another class throws ClassCastException instead of returning null.
      ConstraintLayout trackingDiffBox0 = ViewBindings.findChildViewById(rootView, id);
      if (trackingDiffBox0 == null) {
        break missingId;
      }

      id = R.id.trackingInfoLabel0;
      MikaTextView trackingInfoLabel0 = ViewBindings.findChildViewById(rootView, id);
      if (trackingInfoLabel0 == null) {
        break missingId;
      }

      id = R.id.trackingDiffTvLabel0;
      MikaTextView trackingDiffTvLabel0 = ViewBindings.findChildViewById(rootView, id);
      if (trackingDiffTvLabel0 == null) {
        break missingId;
      }

      id = R.id.trackingDiffTvContent0;
      MikaTextView trackingDiffTvContent0 = ViewBindings.findChildViewById(rootView, id);
      if (trackingDiffTvContent0 == null) {
        break missingId;
      }

      // bottomLayout and bottomLinearLayout are separate lookups, each searched from rootView, so
      // any nesting between them in the layout does not matter.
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

      // All six views were found. The cast throws ClassCastException if rootView is not a
      // ConstraintLayout.
      return new FragmentTrackingDiffBinding((ConstraintLayout) rootView, trackingDiffBox0, trackingInfoLabel0, trackingDiffTvLabel0, trackingDiffTvContent0, bottomLayout, bottomLinearLayout);
    }
    // For example, a layout missing trackingDiffTvLabel0 passes the first two lookups and breaks
    // at the third, so the message ends in id/trackingDiffTvLabel0.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
