/*
 * Gives typed access to the views of info_section_text: a divider and one MikaTextView under a
 * LinearLayout root. inflate builds the tree, adds it to parent only when asked, and passes it to
 * bind. bind finds both views by id or throws NullPointerException naming the one absent.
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
 * Binding for R.layout.info_section_text: plain text.
 */
public final class InfoSectionTextBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final MikaTextView infoSectionContent;

  private InfoSectionTextBinding(@NonNull LinearLayout rootView, @NonNull View divider, @NonNull MikaTextView infoSectionContent) {
    this.rootView = rootView;
    this.divider = divider;
    this.infoSectionContent = infoSectionContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoSectionTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoSectionTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. With attachToParent true and parent null, the addView below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.info_section_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoSectionTextBinding bind(@NonNull View rootView) {
    int id;
    // The divider is checked before the content, so if both are absent only the divider is named.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.infoSectionContent;
      // A view with this id that is not a MikaTextView throws ClassCastException at this cast.
      MikaTextView infoSectionContent = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (infoSectionContent == null) {
        break missingId;
      }

      return new InfoSectionTextBinding((LinearLayout) rootView, divider, infoSectionContent);
    }
    // getResourceName returns package:id/name, e.g. "<package>:id/infoSectionContent".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
