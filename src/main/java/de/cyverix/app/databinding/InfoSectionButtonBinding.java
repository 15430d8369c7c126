/*
 * Gives typed access to the views of the info_section_button layout, whose root is a LinearLayout.
 * The two inflate overloads create the tree, attach it by hand only when asked, and hand it to
 * bind. bind finds the divider, button, content and header by id in that order. A complete set
 * yields the binding; otherwise a NullPointerException names the first absent id.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaButton;
import de.cyverix.app.common.widget.MikaTextView;

/**
 * Binding for R.layout.info_section_button: header, text and a button.
 */
public final class InfoSectionButtonBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout. It is returned by getRoot and not looked up by
   * id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final MikaButton infoSectionButton;

  @NonNull
  public final MikaTextView infoSectionContent;

  @NonNull
  public final MikaTextView infoSectionHeader;

  private InfoSectionButtonBinding(@NonNull LinearLayout rootView, @NonNull View divider, @NonNull MikaButton infoSectionButton, @NonNull MikaTextView infoSectionContent, @NonNull MikaTextView infoSectionHeader) {
    this.rootView = rootView;
    this.divider = divider;
    this.infoSectionButton = infoSectionButton;
    this.infoSectionContent = infoSectionContent;
    this.infoSectionHeader = infoSectionHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes give no LayoutParams, so the container it is
   * added to decides them.
   */
  @NonNull
  public static InfoSectionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoSectionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, then attached by hand. A true attachToParent with a null
    // parent therefore throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.info_section_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoSectionButtonBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: the first null lookup breaks out with id still set to the id being searched,
    // so the code after the block knows which view is absent.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.infoSectionButton;
      // The explicit cast throws ClassCastException if the view with this id is not a MikaButton.
      MikaButton infoSectionButton = (MikaButton) ViewBindings.findChildViewById(rootView, id);
      if (infoSectionButton == null) {
        break missingId;
      }

      id = R.id.infoSectionContent;
      MikaTextView infoSectionContent = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (infoSectionContent == null) {
        break missingId;
      }

      id = R.id.infoSectionHeader;
      MikaTextView infoSectionHeader = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (infoSectionHeader == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; any other type throws ClassCastException here, after all
      // four lookups.
      return new InfoSectionButtonBinding((LinearLayout) rootView, divider, infoSectionButton, infoSectionContent, infoSectionHeader);
    }
    // getResourceName gives package:id/name. A layout lacking the header yields "Missing required
    // view with ID: <package>:id/infoSectionHeader".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
