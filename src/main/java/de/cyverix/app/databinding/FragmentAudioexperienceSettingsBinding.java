/*
 * Binds the audio experience settings layout, a ConstraintLayout root holding a switch, download
 * progress views, a loading spinner and two buttons. Both inflate overloads build the view tree
 * and pass it to bind. bind looks up nine child views in a fixed order and hands them, with the
 * root, to the private constructor. A missing view stops the lookups and raises a
 * NullPointerException whose message names that view's resource. Callers reach the views through
 * the public final fields and the root through getRoot.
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
import android.widget.ProgressBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import de.cyverix.app.common.widget.MikaButton;
import de.cyverix.app.common.widget.MikaSwitch;
import de.cyverix.app.common.widget.MikaTextView;

import de.cyverix.app.R;

/**
 * Binding for fragment_audioexperience_settings. Only bind constructs it, after every view
 * with an id is found, so no field is null.
 */
public final class FragmentAudioexperienceSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout pushCategoryList;

  @NonNull
  public final MikaTextView pushSettingsTitle;

  @NonNull
  public final MikaTextView text;

  @NonNull
  public final MikaSwitch switchAudioExperience;

  @NonNull
  public final LinearProgressIndicator downloadBar;

  @NonNull
  public final MikaTextView downloadProgressText;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final MikaButton downloadButton;

  @NonNull
  public final MikaButton closeButton;

  /**
   * Private, because bind is the only caller, and it passes only non-null views it has just found.
   */
  private FragmentAudioexperienceSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout pushCategoryList, @NonNull MikaTextView pushSettingsTitle, @NonNull MikaTextView text, @NonNull MikaSwitch switchAudioExperience, @NonNull LinearProgressIndicator downloadBar, @NonNull MikaTextView downloadProgressText, @NonNull ProgressBar loadingIndicator, @NonNull MikaButton downloadButton, @NonNull MikaButton closeButton) {
    this.rootView = rootView;
    this.pushCategoryList = pushCategoryList;
    this.pushSettingsTitle = pushSettingsTitle;
    this.text = text;
    this.switchAudioExperience = switchAudioExperience;
    this.downloadBar = downloadBar;
    this.downloadProgressText = downloadProgressText;
    this.loadingIndicator = loadingIndicator;
    this.downloadButton = downloadButton;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudioexperienceSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and no attach. The inflater then ignores the root's layout_*
    // attributes, since there is no parent to build layout params for.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioexperienceSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is done by hand below, so attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_audioexperience_settings, parent, false);
    // This runs before bind, so if a view then turns out to be missing, the root stays in parent
    // even though the call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioexperienceSettingsBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id holding its ID.
    int id;
    missingId: {
      // Lookups search below rootView, not rootView itself. Each generic call infers its type from
      // the variable, so a view with the right id but another class throws ClassCastException here
      // instead of returning null.
      id = R.id.pushCategoryList;
      LinearLayout pushCategoryList = ViewBindings.findChildViewById(rootView, id);
      if (pushCategoryList == null) {
        break missingId;
      }

      id = R.id.pushSettingsTitle;
      MikaTextView pushSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (pushSettingsTitle == null) {
        break missingId;
      }

      id = R.id.text;
      MikaTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.switchAudioExperience;
      MikaSwitch switchAudioExperience = ViewBindings.findChildViewById(rootView, id);
      if (switchAudioExperience == null) {
        break missingId;
      }

      id = R.id.downloadBar;
      LinearProgressIndicator downloadBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadBar == null) {
        break missingId;
      }

      id = R.id.downloadProgressText;
      MikaTextView downloadProgressText = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressText == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.downloadButton;
      MikaButton downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      MikaButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout, for
      // example when bind is handed some other view.
      return new FragmentAudioexperienceSettingsBinding((ConstraintLayout) rootView, pushCategoryList, pushSettingsTitle, text, switchAudioExperience, downloadBar, downloadProgressText, loadingIndicator, downloadButton, closeButton);
    }
    // Only reached on a break. getResourceName turns the stored int into package:type/entry form,
    // so a missing closeButton gives a message ending in id/closeButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
