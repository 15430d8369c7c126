/*
 * Gives typed access to a menu layout whose root ConstraintLayout holds two title TextViews and
 * two GridLayouts. Both inflate overloads build the tree from R.layout.fragment_poi_menu and hand
 * it to bind. Bind finds every child by ID before calling the private constructor, so all four
 * fields are non-null in any instance.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.cyverix.app.R;

public final class FragmentPoiMenuBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GridLayout mapPOIMenuGrid;

  @NonNull
  public final TextView mapPOIMenuTitle;

  @NonNull
  public final GridLayout mapStyleGrid;

  @NonNull
  public final TextView mapStyleTitle;

  private FragmentPoiMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull GridLayout mapPOIMenuGrid, @NonNull TextView mapPOIMenuTitle,
      @NonNull GridLayout mapStyleGrid, @NonNull TextView mapStyleTitle) {
    this.rootView = rootView;
    this.mapPOIMenuGrid = mapPOIMenuGrid;
    this.mapPOIMenuTitle = mapPOIMenuTitle;
    this.mapStyleGrid = mapStyleGrid;
    this.mapStyleTitle = mapStyleTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPoiMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPoiMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters.
    // Attaching happens by hand below, which means a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_poi_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPoiMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is not found.
    int id;
    missingId: {
      id = R.id.mapPOIMenuGrid;
      // Lookups run in field order, so when several IDs are absent the exception names the
      // earliest. A view that is found but has another class throws ClassCastException here
      // instead.
      GridLayout mapPOIMenuGrid = (GridLayout) ViewBindings.findChildViewById(rootView, id);
      if (mapPOIMenuGrid == null) {
        break missingId;
      }

      id = R.id.mapPOIMenuTitle;
      TextView mapPOIMenuTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mapPOIMenuTitle == null) {
        break missingId;
      }

      id = R.id.mapStyleGrid;
      GridLayout mapStyleGrid = (GridLayout) ViewBindings.findChildViewById(rootView, id);
      if (mapStyleGrid == null) {
        break missingId;
      }

      id = R.id.mapStyleTitle;
      TextView mapStyleTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mapStyleTitle == null) {
        break missingId;
      }

      return new FragmentPoiMenuBinding((ConstraintLayout) rootView, mapPOIMenuGrid,
          mapPOIMenuTitle, mapStyleGrid, mapStyleTitle);
    }
    // Reached only through a break, with id still holding the failing ID. For example, if
    // mapStyleGrid is absent, the message ends with its resource name: the package followed by
    // :id/mapStyleGrid.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
