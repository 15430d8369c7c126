/*
 * Maps the selfie camera layout onto typed fields. These cover a top bar with back button and
 * title, a FrameLayout, a camera PreviewView, an overlay image, and a carousel RecyclerView with a
 * background and picker frame view. They also cover a ConstraintLayout of gallery, capture and
 * camera-flip buttons, and a LinearLayout with two text views and a button. inflate inflates
 * R.layout.activity_selfie and passes the root to bind. bind looks up seventeen children in a
 * fixed order and stops at the first one missing. The root is not looked up but cast, and it is
 * stored as both rootView and selfieMainView.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import de.cyverix.app.common.widget.MikaButton;
import de.cyverix.app.common.widget.MikaTextView;

import de.cyverix.app.R;

/**
 * Binding for activity_selfie. Only bind constructs it, after every view
 * with an id is found, so no field is null.
 */
public final class ActivitySelfieBinding implements ViewBinding {
  /**
   * Holds the same object as selfieMainView, since bind passes the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout selfieMainView;

  @NonNull
  public final ConstraintLayout selfieTopBar;

  @NonNull
  public final ImageButton selfieBackButton;

  @NonNull
  public final MikaTextView selfieTopBarText;

  @NonNull
  public final FrameLayout selfieFrameLayout;

  @NonNull
  public final PreviewView selfiePreviewView;

  @NonNull
  public final ImageView selfieOverlayImageView;

  /**
   * Typed as plain View, so callers get only View methods without a cast, and any view class
   * carrying this id passes the lookup.
   */
  @NonNull
  public final View selfieCarouselBackground;

  @NonNull
  public final RecyclerView selfieCarousel;

  @NonNull
  public final View selfiePickerFrame;

  @NonNull
  public final ConstraintLayout selfieControls;

  @NonNull
  public final ImageButton selfieGalleryButton;

  @NonNull
  public final ImageButton selfieCaptureButton;

  @NonNull
  public final ImageButton selfieCameraFlipButton;

  /**
   * A LinearLayout, unlike the ConstraintLayout groups. If its class changes in the layout, this
   * field, the constructor parameter and the lookup in bind must change together, or the lookup's
   * cast fails.
   */
  @NonNull
  public final LinearLayout selfieBlackScreen;

  @NonNull
  public final MikaTextView selfieBlackScreenTitle;

  @NonNull
  public final MikaTextView selfieBlackScreenContent;

  @NonNull
  public final MikaButton selfieBlackScreenButton;

  /**
   * Arguments follow the lookup order in bind, with the root twice at the front. Several
   * parameters share a type, such as the four ImageButtons, so swapping two of them still compiles
   * but binds the wrong views.
   */
  private ActivitySelfieBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout selfieMainView, @NonNull ConstraintLayout selfieTopBar, @NonNull ImageButton selfieBackButton, @NonNull MikaTextView selfieTopBarText, @NonNull FrameLayout selfieFrameLayout, @NonNull PreviewView selfiePreviewView, @NonNull ImageView selfieOverlayImageView, @NonNull View selfieCarouselBackground, @NonNull RecyclerView selfieCarousel, @NonNull View selfiePickerFrame, @NonNull ConstraintLayout selfieControls, @NonNull ImageButton selfieGalleryButton, @NonNull ImageButton selfieCaptureButton, @NonNull ImageButton selfieCameraFlipButton, @NonNull LinearLayout selfieBlackScreen, @NonNull MikaTextView selfieBlackScreenTitle, @NonNull MikaTextView selfieBlackScreenContent, @NonNull MikaButton selfieBlackScreenButton) {
    this.rootView = rootView;
    this.selfieMainView = selfieMainView;
    this.selfieTopBar = selfieTopBar;
    this.selfieBackButton = selfieBackButton;
    this.selfieTopBarText = selfieTopBarText;
    this.selfieFrameLayout = selfieFrameLayout;
    this.selfiePreviewView = selfiePreviewView;
    this.selfieOverlayImageView = selfieOverlayImageView;
    this.selfieCarouselBackground = selfieCarouselBackground;
    this.selfieCarousel = selfieCarousel;
    this.selfiePickerFrame = selfiePickerFrame;
    this.selfieControls = selfieControls;
    this.selfieGalleryButton = selfieGalleryButton;
    this.selfieCaptureButton = selfieCaptureButton;
    this.selfieCameraFlipButton = selfieCameraFlipButton;
    this.selfieBlackScreen = selfieBlackScreen;
    this.selfieBlackScreenTitle = selfieBlackScreenTitle;
    this.selfieBlackScreenContent = selfieBlackScreenContent;
    this.selfieBlackScreenButton = selfieBlackScreenButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelfieBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root's layout_ attributes have no parent from which to form LayoutParams,
    // so they are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelfieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is done by hand below, so attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_selfie, parent, false);
    // Even with attachToRoot false, a non-null parent has already supplied the root's
    // LayoutParams, so adding it here keeps its layout_ attributes.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelfieBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id holding its ID.
    int id;
    missingId: {
      // Lookups run in field order. If both selfiePreviewView and selfieCarousel are absent, the
      // block breaks at selfiePreviewView, the fifth lookup, and later ids are never tried.
      id = R.id.selfieTopBar;
      // findChildViewById is generic, so this assignment casts. A view carrying this id but of
      // another class throws ClassCastException rather than taking the break.
      ConstraintLayout selfieTopBar = ViewBindings.findChildViewById(rootView, id);
      if (selfieTopBar == null) {
        break missingId;
      }

      id = R.id.selfieBackButton;
      ImageButton selfieBackButton = ViewBindings.findChildViewById(rootView, id);
      if (selfieBackButton == null) {
        break missingId;
      }

      id = R.id.selfieTopBarText;
      MikaTextView selfieTopBarText = ViewBindings.findChildViewById(rootView, id);
      if (selfieTopBarText == null) {
        break missingId;
      }

      id = R.id.selfieFrameLayout;
      FrameLayout selfieFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (selfieFrameLayout == null) {
        break missingId;
      }

      id = R.id.selfiePreviewView;
      PreviewView selfiePreviewView = ViewBindings.findChildViewById(rootView, id);
      if (selfiePreviewView == null) {
        break missingId;
      }

      id = R.id.selfieOverlayImageView;
      ImageView selfieOverlayImageView = ViewBindings.findChildViewById(rootView, id);
      if (selfieOverlayImageView == null) {
        break missingId;
      }

      id = R.id.selfieCarouselBackground;
      // As a plain View target, this lookup never fails a cast; only an absent id reaches the
      // break.
      View selfieCarouselBackground = ViewBindings.findChildViewById(rootView, id);
      if (selfieCarouselBackground == null) {
        break missingId;
      }

      id = R.id.selfieCarousel;
      RecyclerView selfieCarousel = ViewBindings.findChildViewById(rootView, id);
      if (selfieCarousel == null) {
        break missingId;
      }

      id = R.id.selfiePickerFrame;
      View selfiePickerFrame = ViewBindings.findChildViewById(rootView, id);
      if (selfiePickerFrame == null) {
        break missingId;
      }

      id = R.id.selfieControls;
      ConstraintLayout selfieControls = ViewBindings.findChildViewById(rootView, id);
      if (selfieControls == null) {
        break missingId;
      }

      id = R.id.selfieGalleryButton;
      ImageButton selfieGalleryButton = ViewBindings.findChildViewById(rootView, id);
      if (selfieGalleryButton == null) {
        break missingId;
      }

      id = R.id.selfieCaptureButton;
      ImageButton selfieCaptureButton = ViewBindings.findChildViewById(rootView, id);
      if (selfieCaptureButton == null) {
        break missingId;
      }

      id = R.id.selfieCameraFlipButton;
      ImageButton selfieCameraFlipButton = ViewBindings.findChildViewById(rootView, id);
      if (selfieCameraFlipButton == null) {
        break missingId;
      }

      id = R.id.selfieBlackScreen;
      LinearLayout selfieBlackScreen = ViewBindings.findChildViewById(rootView, id);
      if (selfieBlackScreen == null) {
        break missingId;
      }

      id = R.id.selfieBlackScreenTitle;
      MikaTextView selfieBlackScreenTitle = ViewBindings.findChildViewById(rootView, id);
      if (selfieBlackScreenTitle == null) {
        break missingId;
      }

      id = R.id.selfieBlackScreenContent;
      MikaTextView selfieBlackScreenContent = ViewBindings.findChildViewById(rootView, id);
      if (selfieBlackScreenContent == null) {
        break missingId;
      }

      // This is the last of seventeen lookups, so passing it means no null reaches the constructor
      // below.
      id = R.id.selfieBlackScreenButton;
      MikaButton selfieBlackScreenButton = ViewBindings.findChildViewById(rootView, id);
      if (selfieBlackScreenButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every child is found.
      // findChildViewById searches beneath the root only, so the root itself is never matched by
      // id.
      return new ActivitySelfieBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, selfieTopBar, selfieBackButton, selfieTopBarText, selfieFrameLayout, selfiePreviewView, selfieOverlayImageView, selfieCarouselBackground, selfieCarousel, selfiePickerFrame, selfieControls, selfieGalleryButton, selfieCaptureButton, selfieCameraFlipButton, selfieBlackScreen, selfieBlackScreenTitle, selfieBlackScreenContent, selfieBlackScreenButton);
    }
    // Reached only via a break, with id set to the failed lookup. The message ends in that entry
    // name, for example id/selfieCaptureButton. getResourceName throws Resources.NotFoundException
    // if the id is not in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
