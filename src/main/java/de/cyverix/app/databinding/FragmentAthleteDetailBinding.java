/*
 * Binds the fragment_athlete_detail layout, rooted in a ConstraintLayout, to its buttons, map
 * fragment container, overlay views and two nested bindings. bind finds each required child by id
 * in a fixed order. For the bottom sheet and the unlock view it hands the found view to
 * BottomSheetAthleteDetailsBinding.bind and UnlockDialogBinding.bind, storing the resulting
 * bindings instead of the views. One call therefore checks the bottom sheet's contents too: a
 * missing view there or in this layout stops construction with an exception, and a returned
 * binding has every field set.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

public final class FragmentAthleteDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * Nested binding for the bottom sheet; its fields reach the sheet's children, and its getRoot is
   * the view found under id bottomSheet.
   */
  @NonNull
  public final BottomSheetAthleteDetailsBinding bottomSheet;

  @NonNull
  public final CoordinatorLayout bottomSheetCoordinatorLayout;

  @NonNull
  public final MikaTextView favoriteVisibilityTextView;

  @NonNull
  public final FragmentContainerView googleMapsFragmentContainerView;

  @NonNull
  public final ImageButton mapOverviewButtonPOI;

  @NonNull
  public final ImageButton mapOverviewButtonZoom;

  /**
   * Found from this layout's root; the bottom sheet binding holds its own field for the same id,
   * found separately from the sheet's root.
   */
  @NonNull
  public final ConstraintLayout mapPremiumView;

  @NonNull
  public final UnlockDialogBinding mapUnlock;

  @NonNull
  public final ImageButton myLocationButton;

  @NonNull
  public final ConstraintLayout overlayContainer;

  private FragmentAthleteDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull BottomSheetAthleteDetailsBinding bottomSheet,
      @NonNull CoordinatorLayout bottomSheetCoordinatorLayout,
      @NonNull MikaTextView favoriteVisibilityTextView,
      @NonNull FragmentContainerView googleMapsFragmentContainerView,
      @NonNull ImageButton mapOverviewButtonPOI, @NonNull ImageButton mapOverviewButtonZoom,
      @NonNull ConstraintLayout mapPremiumView, @NonNull UnlockDialogBinding mapUnlock,
      @NonNull ImageButton myLocationButton, @NonNull ConstraintLayout overlayContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomSheet = bottomSheet;
    this.bottomSheetCoordinatorLayout = bottomSheetCoordinatorLayout;
    this.favoriteVisibilityTextView = favoriteVisibilityTextView;
    this.googleMapsFragmentContainerView = googleMapsFragmentContainerView;
    this.mapOverviewButtonPOI = mapOverviewButtonPOI;
    this.mapOverviewButtonZoom = mapOverviewButtonZoom;
    this.mapPremiumView = mapPremiumView;
    this.mapUnlock = mapUnlock;
    this.myLocationButton = myLocationButton;
    this.overlayContainer = overlayContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAthleteDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAthleteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes only the root's LayoutParams; the explicit addView below attaches it,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_athlete_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAthleteDetailBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottomSheet;
      // Kept as a plain View because the nested bind does the typed checks: it casts this view to
      // CoordinatorLayout and requires all eighteen of the sheet's ids beneath it.
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // An exception from the nested bind leaves this method directly, so a view missing inside
      // the sheet is reported under the sheet's inner id, not bottomSheet, and the lookups below
      // never run.
      BottomSheetAthleteDetailsBinding bottomSheetBinding = BottomSheetAthleteDetailsBinding.bind(bottomSheet);

      id = R.id.bottomSheetCoordinatorLayout;
      CoordinatorLayout bottomSheetCoordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.favoriteVisibilityTextView;
      MikaTextView favoriteVisibilityTextView = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (favoriteVisibilityTextView == null) {
        break missingId;
      }

      id = R.id.googleMapsFragmentContainerView;
      FragmentContainerView googleMapsFragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (googleMapsFragmentContainerView == null) {
        break missingId;
      }

      id = R.id.mapOverviewButtonPOI;
      ImageButton mapOverviewButtonPOI = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (mapOverviewButtonPOI == null) {
        break missingId;
      }

      id = R.id.mapOverviewButtonZoom;
      ImageButton mapOverviewButtonZoom = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (mapOverviewButtonZoom == null) {
        break missingId;
      }

      id = R.id.mapPremiumView;
      ConstraintLayout mapPremiumView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (mapPremiumView == null) {
        break missingId;
      }

      id = R.id.mapUnlock;
      View mapUnlock = ViewBindings.findChildViewById(rootView, id);
      if (mapUnlock == null) {
        break missingId;
      }
      // As with the bottom sheet, only the binding built from the unlock view is stored; any
      // exception from that bind propagates before myLocationButton is searched.
      UnlockDialogBinding mapUnlockBinding = UnlockDialogBinding.bind(mapUnlock);

      id = R.id.myLocationButton;
      ImageButton myLocationButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (myLocationButton == null) {
        break missingId;
      }

      id = R.id.overlayContainer;
      ConstraintLayout overlayContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (overlayContainer == null) {
        break missingId;
      }

      // Reached only after all eleven lookups and both nested binds succeeded; the root is cast to
      // ConstraintLayout only now.
      return new FragmentAthleteDetailBinding((ConstraintLayout) rootView, backButton,
          bottomSheetBinding, bottomSheetCoordinatorLayout, favoriteVisibilityTextView,
          googleMapsFragmentContainerView, mapOverviewButtonPOI, mapOverviewButtonZoom,
          mapPremiumView, mapUnlockBinding, myLocationButton, overlayContainer);
    }
    // Only a break in this method lands here, so the named id belongs to this layout's own
    // lookups; failures inside the nested binds have already thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
