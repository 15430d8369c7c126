/*
 * Holds typed references to the views of the bottom_sheet_athlete_details layout, whose root is a
 * CoordinatorLayout, so callers reach the athlete detail sheet's views without repeated lookups.
 * Either inflate overload creates the view tree and passes it to bind. bind looks up each required
 * child by id in a fixed order and wraps the unlock child in its own UnlockDialogBinding. Only
 * after all of that succeeds does it call the private constructor. Every field is final and set
 * once, and a missing child ends binding with a NullPointerException naming that id, so a
 * half-filled binding is never returned.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;
import de.cyverix.app.common.widget.RaceTimeTextView;
import de.cyverix.app.map.widget.MapDetailsRow;

public final class BottomSheetAthleteDetailsBinding implements ViewBinding {
  /**
   * The inflated layout root, kept private and exposed only through getRoot, which narrows the
   * ViewBinding return type to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout bottomSheetDetails;

  @NonNull
  public final GridLayout bottomSheetDetailsInfoSection;

  @NonNull
  public final ConstraintLayout bottomSheetDetailsNameView;

  @NonNull
  public final RaceTimeTextView bottomSheetDetailsRaceTime;

  @NonNull
  public final ConstraintLayout bottomSheetDetailsRaceTimeView;

  @NonNull
  public final MikaTextView bottomSheetDetailsRaceTimeViewLabel;

  @NonNull
  public final ConstraintLayout bottomSheetDetailsSplitView;

  @NonNull
  public final MapDetailsRow bottomSheetDetailsSplitViewHeader;

  @NonNull
  public final ImageButton bottomSheetDetailsSponsorImage;

  @NonNull
  public final BottomSheetDragHandleView bottomSheetDragHandle;

  @NonNull
  public final LinearLayout bottomSheetInfoSectionTop;

  @NonNull
  public final ImageButton bottomSheetSetFavoriteButton;

  /**
   * A nested binding rather than a view: bind builds it from the child with id bottomSheetUnlock,
   * and that child's views are reached through this object's own fields.
   */
  @NonNull
  public final UnlockDialogBinding bottomSheetUnlock;

  @NonNull
  public final LinearLayout favoritesBar;

  @NonNull
  public final MikaTextView favoritesBarAddButton;

  @NonNull
  public final LinearLayout favoritesBarAddButtonBg;

  @NonNull
  public final HorizontalScrollView favoritesBarScrollView;

  /**
   * Looked up last in bind; FragmentAthleteDetailBinding holds a field for the same id, but finds
   * it separately from its own root.
   */
  @NonNull
  public final ConstraintLayout mapPremiumView;

  /**
   * Private so instances come only from bind, after every lookup has succeeded; the arguments are
   * stored as given.
   */
  private BottomSheetAthleteDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout bottomSheetDetails,
      @NonNull GridLayout bottomSheetDetailsInfoSection,
      @NonNull ConstraintLayout bottomSheetDetailsNameView,
      @NonNull RaceTimeTextView bottomSheetDetailsRaceTime,
      @NonNull ConstraintLayout bottomSheetDetailsRaceTimeView,
      @NonNull MikaTextView bottomSheetDetailsRaceTimeViewLabel,
      @NonNull ConstraintLayout bottomSheetDetailsSplitView,
      @NonNull MapDetailsRow bottomSheetDetailsSplitViewHeader,
      @NonNull ImageButton bottomSheetDetailsSponsorImage,
      @NonNull BottomSheetDragHandleView bottomSheetDragHandle,
      @NonNull LinearLayout bottomSheetInfoSectionTop,
      @NonNull ImageButton bottomSheetSetFavoriteButton,
      @NonNull UnlockDialogBinding bottomSheetUnlock, @NonNull LinearLayout favoritesBar,
      @NonNull MikaTextView favoritesBarAddButton, @NonNull LinearLayout favoritesBarAddButtonBg,
      @NonNull HorizontalScrollView favoritesBarScrollView,
      @NonNull ConstraintLayout mapPremiumView) {
    this.rootView = rootView;
    this.bottomSheetDetails = bottomSheetDetails;
    this.bottomSheetDetailsInfoSection = bottomSheetDetailsInfoSection;
    this.bottomSheetDetailsNameView = bottomSheetDetailsNameView;
    this.bottomSheetDetailsRaceTime = bottomSheetDetailsRaceTime;
    this.bottomSheetDetailsRaceTimeView = bottomSheetDetailsRaceTimeView;
    this.bottomSheetDetailsRaceTimeViewLabel = bottomSheetDetailsRaceTimeViewLabel;
    this.bottomSheetDetailsSplitView = bottomSheetDetailsSplitView;
    this.bottomSheetDetailsSplitViewHeader = bottomSheetDetailsSplitViewHeader;
    this.bottomSheetDetailsSponsorImage = bottomSheetDetailsSponsorImage;
    this.bottomSheetDragHandle = bottomSheetDragHandle;
    this.bottomSheetInfoSectionTop = bottomSheetInfoSectionTop;
    this.bottomSheetSetFavoriteButton = bottomSheetSetFavoriteButton;
    this.bottomSheetUnlock = bottomSheetUnlock;
    this.favoritesBar = favoritesBar;
    this.favoritesBarAddButton = favoritesBarAddButton;
    this.favoritesBarAddButtonBg = favoritesBarAddButtonBg;
    this.favoritesBarScrollView = favoritesBarScrollView;
    this.mapPremiumView = mapPremiumView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Creates a detached tree: with no parent the root gets no parent-derived layout params, and
   * nothing is attached.
   */
  @NonNull
  public static BottomSheetAthleteDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAthleteDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater builds LayoutParams fitting that parent type;
    // attach stays false so the call returns the layout's own root, which bind needs, rather than
    // the parent.
    View root = inflater.inflate(R.layout.bottom_sheet_athlete_details, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on an already inflated view: rootView must be a CoordinatorLayout whose descendants
   * carry all eighteen required ids, otherwise the call ends with an exception instead of a
   * binding.
   */
  @NonNull
  public static BottomSheetAthleteDetailsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The labeled block gives all lookups one exit: any break skips the constructor call and falls
    // through to the error after the block, with id still holding the view that was not found.
    missingId: {
      id = R.id.bottomSheetDetails;
      // findChildViewById returns null when no descendant carries the id; a view that has the id
      // but another class fails this cast with ClassCastException instead of reaching the
      // missing-id message.
      ConstraintLayout bottomSheetDetails = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetails == null) {
        break missingId;
      }

      id = R.id.bottomSheetDetailsInfoSection;
      GridLayout bottomSheetDetailsInfoSection = (GridLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetailsInfoSection == null) {
        break missingId;
      }

      id = R.id.bottomSheetDetailsNameView;
      ConstraintLayout bottomSheetDetailsNameView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetailsNameView == null) {
        break missingId;
      }

      id = R.id.bottomSheetDetailsRaceTime;
      RaceTimeTextView bottomSheetDetailsRaceTime = (RaceTimeTextView) ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetailsRaceTime == null) {
        break missingId;
      }

      id = R.id.bottomSheetDetailsRaceTimeView;
      ConstraintLayout bottomSheetDetailsRaceTimeView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetailsRaceTimeView == null) {
        break missingId;
      }

      id = R.id.bottomSheetDetailsRaceTimeViewLabel;
      MikaTextView bottomSheetDetailsRaceTimeViewLabel = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetailsRaceTimeViewLabel == null) {
        break missingId;
      }

      id = R.id.bottomSheetDetailsSplitView;
      ConstraintLayout bottomSheetDetailsSplitView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetailsSplitView == null) {
        break missingId;
      }

      id = R.id.bottomSheetDetailsSplitViewHeader;
      MapDetailsRow bottomSheetDetailsSplitViewHeader = (MapDetailsRow) ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetailsSplitViewHeader == null) {
        break missingId;
      }

      id = R.id.bottomSheetDetailsSponsorImage;
      ImageButton bottomSheetDetailsSponsorImage = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetailsSponsorImage == null) {
        break missingId;
      }

      id = R.id.bottomSheetDragHandle;
      BottomSheetDragHandleView bottomSheetDragHandle = (BottomSheetDragHandleView) ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDragHandle == null) {
        break missingId;
      }

      id = R.id.bottomSheetInfoSectionTop;
      LinearLayout bottomSheetInfoSectionTop = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetInfoSectionTop == null) {
        break missingId;
      }

      id = R.id.bottomSheetSetFavoriteButton;
      ImageButton bottomSheetSetFavoriteButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetSetFavoriteButton == null) {
        break missingId;
      }

      id = R.id.bottomSheetUnlock;
      // Kept as a plain View because only the binding built from it is stored.
      View bottomSheetUnlock = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetUnlock == null) {
        break missingId;
      }
      // Any exception thrown by UnlockDialogBinding.bind leaves this method at once, before
      // favoritesBar and the later ids are searched.
      UnlockDialogBinding bottomSheetUnlockBinding = UnlockDialogBinding.bind(bottomSheetUnlock);

      id = R.id.favoritesBar;
      LinearLayout favoritesBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (favoritesBar == null) {
        break missingId;
      }

      id = R.id.favoritesBarAddButton;
      MikaTextView favoritesBarAddButton = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (favoritesBarAddButton == null) {
        break missingId;
      }

      id = R.id.favoritesBarAddButtonBg;
      LinearLayout favoritesBarAddButtonBg = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (favoritesBarAddButtonBg == null) {
        break missingId;
      }

      id = R.id.favoritesBarScrollView;
      HorizontalScrollView favoritesBarScrollView = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (favoritesBarScrollView == null) {
        break missingId;
      }

      id = R.id.mapPremiumView;
      ConstraintLayout mapPremiumView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (mapPremiumView == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the root is cast to CoordinatorLayout
      // only here, so a root of another type fails after every child was found.
      return new BottomSheetAthleteDetailsBinding((CoordinatorLayout) rootView, bottomSheetDetails,
          bottomSheetDetailsInfoSection, bottomSheetDetailsNameView, bottomSheetDetailsRaceTime,
          bottomSheetDetailsRaceTimeView, bottomSheetDetailsRaceTimeViewLabel,
          bottomSheetDetailsSplitView, bottomSheetDetailsSplitViewHeader,
          bottomSheetDetailsSponsorImage, bottomSheetDragHandle, bottomSheetInfoSectionTop,
          bottomSheetSetFavoriteButton, bottomSheetUnlockBinding, favoritesBar,
          favoritesBarAddButton, favoritesBarAddButtonBg, favoritesBarScrollView, mapPremiumView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so a missing
    // favoritesBar is reported by a name ending in id/favoritesBar rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
