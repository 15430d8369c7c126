/*
 * Gives typed access to the views of fragment_tracking_info so callers need no repeated lookups.
 * Both inflate overloads build the view tree and pass its root to bind. bind looks up the two
 * LinearLayout sections by id and either returns a binding or throws, naming the first absent id.
 * The root ConstraintLayout is held twice: privately for getRoot and publicly as trackingInfoMain.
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

import de.cyverix.app.R;

/**
 * Binding for fragment_tracking_info. Only bind constructs it, after every view
 * with an id is found, so no field is null.
 */
public final class FragmentTrackingInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind passes the root for both. findChildViewById searches
   * only below the root, so the root's own id is never looked up.
   */
  @NonNull
  public final ConstraintLayout trackingInfoMain;

  @NonNull
  public final LinearLayout trackingInfoSection0;

  @NonNull
  public final LinearLayout trackingRaceInfoSectionList;

  private FragmentTrackingInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout trackingInfoMain, @NonNull LinearLayout trackingInfoSection0, @NonNull LinearLayout trackingRaceInfoSectionList) {
    this.rootView = rootView;
    this.trackingInfoMain = trackingInfoMain;
    this.trackingInfoSection0 = trackingInfoSection0;
    this.trackingRaceInfoSectionList = trackingRaceInfoSectionList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot turn the root's layout_width and layout_height into
   * LayoutParams. The container it is later added to decides them instead.
   */
  @NonNull
  public static FragmentTrackingInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater even when it is not attached, so the root still gets
   * LayoutParams of the parent's type.
   */
  @NonNull
  public static FragmentTrackingInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is done by hand below, so attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_tracking_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackingInfoBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id holding its ID.
    int id;
    // The lookup order decides which id is reported: if both sections are absent, only
    // trackingInfoSection0 is named.
    missingId: {
      id = R.id.trackingInfoSection0;
      LinearLayout trackingInfoSection0 = ViewBindings.findChildViewById(rootView, id);
      if (trackingInfoSection0 == null) {
        break missingId;
      }

      id = R.id.trackingRaceInfoSectionList;
      LinearLayout trackingRaceInfoSectionList = ViewBindings.findChildViewById(rootView, id);
      if (trackingRaceInfoSectionList == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout throws ClassCastException if bind is given a root of
      // another type, even after both lookups succeed.
      return new FragmentTrackingInfoBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, trackingInfoSection0, trackingRaceInfoSectionList);
    }
    // getResourceName returns package:id/name, so a layout lacking the list gives "Missing
    // required view with ID: <package>:id/trackingRaceInfoSectionList".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
