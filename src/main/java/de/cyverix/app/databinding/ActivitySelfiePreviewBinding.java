/*
 * Maps the selfie preview layout onto typed fields. These cover a top bar with back button and
 * title, a FrameLayout, the image being previewed with an overlay image, a carousel RecyclerView
 * with a background and picker frame view, and a LinearLayout holding camera-flip and confirm
 * buttons. inflate inflates R.layout.activity_selfie_preview and passes the root to bind. bind
 * checks twelve children in a fixed order and builds the instance only when all are present. The
 * root is cast and stored as both rootView and previewMainView.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import de.cyverix.app.common.widget.MikaButton;
import de.cyverix.app.common.widget.MikaTextView;

import de.cyverix.app.R;

/**
 * Binding for activity_selfie_preview. Only bind constructs it, after every view
 * with an id is found, so no field is null.
 */
public final class ActivitySelfiePreviewBinding implements ViewBinding {
  /**
   * Holds the same object as previewMainView; bind passes the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout previewMainView;

  @NonNull
  public final ConstraintLayout previewTopBar;

  @NonNull
  public final ImageButton previewBackButton;

  @NonNull
  public final MikaTextView previewTopBarText;

  @NonNull
  public final FrameLayout previewFrameLayout;

  /**
   * previewImageView and previewOverlayImageView share a type, so only the constructor's argument
   * order keeps them apart.
   */
  @NonNull
  public final ImageView previewImageView;

  @NonNull
  public final ImageView previewOverlayImageView;

  @NonNull
  public final View previewCarouselBackground;

  @NonNull
  public final RecyclerView previewCarousel;

  @NonNull
  public final View previewPickerFrame;

  @NonNull
  public final LinearLayout previewControls;

  /**
   * A MikaButton here, not an ImageButton, so the lookup's assignment cast in bind requires this
   * class.
   */
  @NonNull
  public final MikaButton previewCameraFlipButton;

  @NonNull
  public final MikaButton previewConfirmButton;

  /**
   * Arguments follow the lookup order in bind, with the root first twice. Several parameters share
   * a type, such as two ImageViews, two Views and two MikaButtons, so a swapped pair still
   * compiles but binds the wrong views.
   */
  private ActivitySelfiePreviewBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout previewMainView, @NonNull ConstraintLayout previewTopBar, @NonNull ImageButton previewBackButton, @NonNull MikaTextView previewTopBarText, @NonNull FrameLayout previewFrameLayout, @NonNull ImageView previewImageView, @NonNull ImageView previewOverlayImageView, @NonNull View previewCarouselBackground, @NonNull RecyclerView previewCarousel, @NonNull View previewPickerFrame, @NonNull LinearLayout previewControls, @NonNull MikaButton previewCameraFlipButton, @NonNull MikaButton previewConfirmButton) {
    this.rootView = rootView;
    this.previewMainView = previewMainView;
    this.previewTopBar = previewTopBar;
    this.previewBackButton = previewBackButton;
    this.previewTopBarText = previewTopBarText;
    this.previewFrameLayout = previewFrameLayout;
    this.previewImageView = previewImageView;
    this.previewOverlayImageView = previewOverlayImageView;
    this.previewCarouselBackground = previewCarouselBackground;
    this.previewCarousel = previewCarousel;
    this.previewPickerFrame = previewPickerFrame;
    this.previewControls = previewControls;
    this.previewCameraFlipButton = previewCameraFlipButton;
    this.previewConfirmButton = previewConfirmButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelfiePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root gets no LayoutParams from a parent, so its layout_ attributes are
    // dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelfiePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is done by hand below, so attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_selfie_preview, parent, false);
    // A non-null parent has already supplied the root's LayoutParams during inflate, so the added
    // root keeps its layout_ attributes.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelfiePreviewBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id holding its ID.
    int id;
    missingId: {
      // Children are checked in field order. If previewImageView and previewConfirmButton are both
      // absent, the break happens at previewImageView, the fifth lookup.
      id = R.id.previewTopBar;
      // findChildViewById is generic, so the assignment casts. A view with this id but another
      // class throws ClassCastException instead of taking the break.
      ConstraintLayout previewTopBar = ViewBindings.findChildViewById(rootView, id);
      if (previewTopBar == null) {
        break missingId;
      }

      id = R.id.previewBackButton;
      ImageButton previewBackButton = ViewBindings.findChildViewById(rootView, id);
      if (previewBackButton == null) {
        break missingId;
      }

      id = R.id.previewTopBarText;
      MikaTextView previewTopBarText = ViewBindings.findChildViewById(rootView, id);
      if (previewTopBarText == null) {
        break missingId;
      }

      id = R.id.previewFrameLayout;
      FrameLayout previewFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewFrameLayout == null) {
        break missingId;
      }

      id = R.id.previewImageView;
      ImageView previewImageView = ViewBindings.findChildViewById(rootView, id);
      if (previewImageView == null) {
        break missingId;
      }

      id = R.id.previewOverlayImageView;
      ImageView previewOverlayImageView = ViewBindings.findChildViewById(rootView, id);
      if (previewOverlayImageView == null) {
        break missingId;
      }

      id = R.id.previewCarouselBackground;
      View previewCarouselBackground = ViewBindings.findChildViewById(rootView, id);
      if (previewCarouselBackground == null) {
        break missingId;
      }

      id = R.id.previewCarousel;
      RecyclerView previewCarousel = ViewBindings.findChildViewById(rootView, id);
      if (previewCarousel == null) {
        break missingId;
      }

      id = R.id.previewPickerFrame;
      View previewPickerFrame = ViewBindings.findChildViewById(rootView, id);
      if (previewPickerFrame == null) {
        break missingId;
      }

      id = R.id.previewControls;
      LinearLayout previewControls = ViewBindings.findChildViewById(rootView, id);
      if (previewControls == null) {
        break missingId;
      }

      id = R.id.previewCameraFlipButton;
      MikaButton previewCameraFlipButton = ViewBindings.findChildViewById(rootView, id);
      if (previewCameraFlipButton == null) {
        break missingId;
      }

      id = R.id.previewConfirmButton;
      // Twelfth and last lookup; passing it means the constructor below receives no null argument.
      MikaButton previewConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (previewConfirmButton == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout comes after all lookups, because findChildViewById
      // searches only beneath the root and never matches the root itself.
      return new ActivitySelfiePreviewBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, previewTopBar, previewBackButton, previewTopBarText, previewFrameLayout, previewImageView, previewOverlayImageView, previewCarouselBackground, previewCarousel, previewPickerFrame, previewControls, previewCameraFlipButton, previewConfirmButton);
    }
    // Reached only via a break. The message carries the failed id's resource name, for example
    // ending in id/previewConfirmButton. An id unknown to these resources raises
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
