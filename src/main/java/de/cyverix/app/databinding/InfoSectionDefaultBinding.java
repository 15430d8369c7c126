/*
 * Gives typed access to the views of info_section_default: a divider and two MikaTextViews under a
 * LinearLayout root. inflate creates the tree, adds it to parent only when asked, and calls bind.
 * bind looks up the divider, content and header in order and throws NullPointerException for the
 * first id absent.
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
import de.cyverix.app.common.widget.MikaTextView;

/**
 * Binding for R.layout.info_section_default: header and value.
 */
public final class InfoSectionDefaultBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to LinearLayout and exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final MikaTextView infoSectionContent;

  @NonNull
  public final MikaTextView infoSectionHeader;

  private InfoSectionDefaultBinding(@NonNull LinearLayout rootView, @NonNull View divider, @NonNull MikaTextView infoSectionContent, @NonNull MikaTextView infoSectionHeader) {
    this.rootView = rootView;
    this.divider = divider;
    this.infoSectionContent = infoSectionContent;
    this.infoSectionHeader = infoSectionHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoSectionDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoSectionDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater; with attachToParent true and parent null,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.info_section_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoSectionDefaultBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out with id still holding the searched id. When several views are
    // absent, only the earliest in order is reported.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.infoSectionContent;
      // A view with this id that is not a MikaTextView throws ClassCastException here instead of
      // breaking out.
      MikaTextView infoSectionContent = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (infoSectionContent == null) {
        break missingId;
      }

      id = R.id.infoSectionHeader;
      MikaTextView infoSectionHeader = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (infoSectionHeader == null) {
        break missingId;
      }

      // The root cast comes last, so a non-LinearLayout root passes all lookups and then throws
      // ClassCastException.
      return new InfoSectionDefaultBinding((LinearLayout) rootView, divider, infoSectionContent, infoSectionHeader);
    }
    // getResourceName turns the id into package:id/name, e.g. "<package>:id/divider" when the
    // divider is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
