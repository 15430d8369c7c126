/*
 * Gives typed access to the views of the activity_map_holder layout, whose root is a
 * ConstraintLayout. inflate inflates the layout and calls bind, which resolves each required child
 * by id in a fixed order. Two children are roots of included layouts. Their views are passed to
 * the bind methods of BottomSheetAthleteDetailsBinding and UnlockDialogBinding, so bottomSheet and
 * mapUnlock hold nested bindings rather than raw views. If any looked-up view is absent, bind
 * throws naming that id and builds no instance.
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

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

public final class ActivityMapHolderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Wraps the view found under R.id.bottomSheet; the views inside it are reached through this
   * nested binding, not through fields of this class.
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

  @NonNull
  public final ConstraintLayout mapPremiumView;

  /**
   * Nested binding built from the view under R.id.mapUnlock, just as bottomSheet is.
   */
  @NonNull
  public final UnlockDialogBinding mapUnlock;

  @NonNull
  public final ImageButton myLocationButton;

  private ActivityMapHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomSheetAthleteDetailsBinding bottomSheet,
      @NonNull CoordinatorLayout bottomSheetCoordinatorLayout,
      @NonNull MikaTextView favoriteVisibilityTextView,
      @NonNull FragmentContainerView googleMapsFragmentContainerView,
      @NonNull ImageButton mapOverviewButtonPOI, @NonNull ImageButton mapOverviewButtonZoom,
      @NonNull ConstraintLayout mapPremiumView, @NonNull UnlockDialogBinding mapUnlock,
      @NonNull ImageButton myLocationButton) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.bottomSheetCoordinatorLayout = bottomSheetCoordinatorLayout;
    this.favoriteVisibilityTextView = favoriteVisibilityTextView;
    this.googleMapsFragmentContainerView = googleMapsFragmentContainerView;
    this.mapOverviewButtonPOI = mapOverviewButtonPOI;
    this.mapOverviewButtonZoom = mapOverviewButtonZoom;
    this.mapPremiumView = mapPremiumView;
    this.mapUnlock = mapUnlock;
    this.myLocationButton = myLocationButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params of the inflated root. When attachToParent is true,
    // the parent must be non-null because the root is added to it here.
    View root = inflater.inflate(R.layout.activity_map_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapHolderBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A null lookup breaks to the throw with id still holding the failing id. For example, if
    // googleMapsFragmentContainerView is absent, the message names it and the ids after it are
    // never looked up.
    missingId: {
      id = R.id.bottomSheet;
      // Looked up as a plain View with no cast, because only the nested binding's bind uses it.
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // The nested bind runs as soon as its root is found, before any later id in this method is
      // checked. Whatever it checks inside the sub-layout happens within that call, not through
      // this method's break.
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
      // Same pattern as bottomSheet: the included root is found here, then wrapped by
      // UnlockDialogBinding.bind before myLocationButton is looked up.
      UnlockDialogBinding mapUnlockBinding = UnlockDialogBinding.bind(mapUnlock);

      id = R.id.myLocationButton;
      ImageButton myLocationButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (myLocationButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every lookup. A root of another type
      // therefore passes all nine lookups and then fails with ClassCastException.
      return new ActivityMapHolderBinding((ConstraintLayout) rootView, bottomSheetBinding,
          bottomSheetCoordinatorLayout, favoriteVisibilityTextView, googleMapsFragmentContainerView,
          mapOverviewButtonPOI, mapOverviewButtonZoom, mapPremiumView, mapUnlockBinding,
          myLocationButton);
    }
    // The id left from the failed lookup is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
