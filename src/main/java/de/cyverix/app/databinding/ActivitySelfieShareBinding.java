/*
 * Maps the selfie share layout onto typed fields. These cover a top bar with a back button, the
 * image shown, help and consent text views, a MikaSwitch, and share and done buttons. inflate
 * inflates R.layout.activity_selfie_share and passes its root to bind. bind checks eight children
 * in a fixed order and builds the instance only when every one exists. The root is cast and kept
 * as both rootView and shareMainView.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.ImageButton;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import de.cyverix.app.common.widget.MikaButton;
import de.cyverix.app.common.widget.MikaSwitch;
import de.cyverix.app.common.widget.MikaTextView;

import de.cyverix.app.R;

/**
 * Binding for activity_selfie_share. Only bind constructs it, after every view
 * with an id is found, so no field is null.
 */
public final class ActivitySelfieShareBinding implements ViewBinding {
  /**
   * Holds the same object as shareMainView, since bind passes the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout shareMainView;

  @NonNull
  public final ConstraintLayout shareTopBar;

  @NonNull
  public final ImageButton shareBackButton;

  @NonNull
  public final ImageView shareImageView;

  @NonNull
  public final MikaTextView shareHelpText;

  @NonNull
  public final MikaTextView shareConsentText;

  /**
   * The lookup's assignment cast in bind requires a MikaSwitch or a subclass; any other class
   * carrying this id throws ClassCastException.
   */
  @NonNull
  public final MikaSwitch shareToggleButton;

  @NonNull
  public final MikaButton shareButton;

  @NonNull
  public final MikaButton shareDoneButton;

  /**
   * Private and called only from bind after all eight lookups have succeeded. shareHelpText and
   * shareConsentText share a type, as do shareButton and shareDoneButton, so only argument order
   * keeps each pair apart.
   */
  private ActivitySelfieShareBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout shareMainView, @NonNull ConstraintLayout shareTopBar, @NonNull ImageButton shareBackButton, @NonNull ImageView shareImageView, @NonNull MikaTextView shareHelpText, @NonNull MikaTextView shareConsentText, @NonNull MikaSwitch shareToggleButton, @NonNull MikaButton shareButton, @NonNull MikaButton shareDoneButton) {
    this.rootView = rootView;
    this.shareMainView = shareMainView;
    this.shareTopBar = shareTopBar;
    this.shareBackButton = shareBackButton;
    this.shareImageView = shareImageView;
    this.shareHelpText = shareHelpText;
    this.shareConsentText = shareConsentText;
    this.shareToggleButton = shareToggleButton;
    this.shareButton = shareButton;
    this.shareDoneButton = shareDoneButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelfieShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root's layout_ attributes are dropped, since no parent builds its
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelfieShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is done by hand below, so attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_selfie_share, parent, false);
    // A non-null parent already supplied LayoutParams during inflate, so the root keeps its
    // layout_ attributes once added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelfieShareBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id holding its ID.
    int id;
    missingId: {
      // Checks run top to bottom. With both shareHelpText and shareDoneButton absent, the break
      // happens at shareHelpText, the fourth lookup.
      id = R.id.shareTopBar;
      ConstraintLayout shareTopBar = ViewBindings.findChildViewById(rootView, id);
      if (shareTopBar == null) {
        break missingId;
      }

      id = R.id.shareBackButton;
      ImageButton shareBackButton = ViewBindings.findChildViewById(rootView, id);
      if (shareBackButton == null) {
        break missingId;
      }

      id = R.id.shareImageView;
      ImageView shareImageView = ViewBindings.findChildViewById(rootView, id);
      if (shareImageView == null) {
        break missingId;
      }

      id = R.id.shareHelpText;
      MikaTextView shareHelpText = ViewBindings.findChildViewById(rootView, id);
      if (shareHelpText == null) {
        break missingId;
      }

      id = R.id.shareConsentText;
      MikaTextView shareConsentText = ViewBindings.findChildViewById(rootView, id);
      if (shareConsentText == null) {
        break missingId;
      }

      id = R.id.shareToggleButton;
      MikaSwitch shareToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (shareToggleButton == null) {
        break missingId;
      }

      id = R.id.shareButton;
      MikaButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.shareDoneButton;
      MikaButton shareDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (shareDoneButton == null) {
        break missingId;
      }

      // The root is cast here, after every child is found, because findChildViewById searches only
      // beneath it. A root that is not a ConstraintLayout throws ClassCastException.
      return new ActivitySelfieShareBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, shareTopBar, shareBackButton, shareImageView, shareHelpText, shareConsentText, shareToggleButton, shareButton, shareDoneButton);
    }
    // Reached only via a break. The message names the failed id in package:type/entry form, for
    // example ending in id/shareButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
