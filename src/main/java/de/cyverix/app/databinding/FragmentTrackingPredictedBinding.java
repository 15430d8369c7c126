/*
 * Gives typed access to the views of fragment_tracking_predicted: a box with three MikaTextView
 * labels, plus a bottom area made of a ConstraintLayout and a LinearLayout. The inflate overloads
 * build the tree from the layout and pass its root to bind. bind resolves six ids in a fixed
 * order, stops at the first one absent, and turns that id into a readable name for the exception.
 * Each view is looked up once, and the fields are final, so they keep the views found at bind
 * time.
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
 * Binding for fragment_tracking_predicted. Only bind constructs it, after every view
 * with an id is found, so no field is null.
 */
public final class FragmentTrackingPredictedBinding implements ViewBinding {
  /**
   * Returned by getRoot. Unlike the public fields, it is not looked up; it is the view handed to
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout trackingPredictBox0;

  @NonNull
  public final MikaTextView trackingInfoLabel0;

  @NonNull
  public final MikaTextView trackingPredictTvLabel0;

  @NonNull
  public final MikaTextView trackingPredictTvContent0;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final LinearLayout bottomLinearLayout;

  private FragmentTrackingPredictedBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout trackingPredictBox0, @NonNull MikaTextView trackingInfoLabel0, @NonNull MikaTextView trackingPredictTvLabel0, @NonNull MikaTextView trackingPredictTvContent0, @NonNull ConstraintLayout bottomLayout, @NonNull LinearLayout bottomLinearLayout) {
    this.rootView = rootView;
    this.trackingPredictBox0 = trackingPredictBox0;
    this.trackingInfoLabel0 = trackingInfoLabel0;
    this.trackingPredictTvLabel0 = trackingPredictTvLabel0;
    this.trackingPredictTvContent0 = trackingPredictTvContent0;
    this.bottomLayout = bottomLayout;
    this.bottomLinearLayout = bottomLinearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_width and layout_height cannot become LayoutParams, so the
   * container it is added to later decides them.
   */
  @NonNull
  public static FragmentTrackingPredictedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is handed to the inflater only so the root gets LayoutParams of the parent's type;
   * attaching happens separately.
   */
  @NonNull
  public static FragmentTrackingPredictedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is done by hand below, so attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_tracking_predicted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackingPredictedBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id holding its ID.
    int id;
    // Checks run in field order, so when several views are absent the exception names only the
    // earliest. For example, trackingPredictBox0 is reported before bottomLayout, and later gaps
    // show only once earlier ones exist.
    missingId: {
      id = R.id.trackingPredictBox0;
      ConstraintLayout trackingPredictBox0 = ViewBindings.findChildViewById(rootView, id);
      if (trackingPredictBox0 == null) {
        break missingId;
      }

      // If a view with this id is not a MikaTextView, the generic assignment throws
      // ClassCastException instead of breaking out.
      id = R.id.trackingInfoLabel0;
      MikaTextView trackingInfoLabel0 = ViewBindings.findChildViewById(rootView, id);
      if (trackingInfoLabel0 == null) {
        break missingId;
      }

      id = R.id.trackingPredictTvLabel0;
      MikaTextView trackingPredictTvLabel0 = ViewBindings.findChildViewById(rootView, id);
      if (trackingPredictTvLabel0 == null) {
        break missingId;
      }

      id = R.id.trackingPredictTvContent0;
      MikaTextView trackingPredictTvContent0 = ViewBindings.findChildViewById(rootView, id);
      if (trackingPredictTvContent0 == null) {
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

      // rootView is cast here, so a root that is not a ConstraintLayout throws ClassCastException
      // only after all six lookups succeed.
      return new FragmentTrackingPredictedBinding((ConstraintLayout) rootView, trackingPredictBox0, trackingInfoLabel0, trackingPredictTvLabel0, trackingPredictTvContent0, bottomLayout, bottomLinearLayout);
    }
    // Reached only through a break. id then holds the absent id, and getResourceName gives
    // package:id/name, e.g. "<package>:id/bottomLinearLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
