/*
 * Gives typed access to the views of info_section_image, a LinearLayout holding a divider and an
 * ImageButton. inflate builds the tree, attaches it by hand on request, and passes the root to
 * bind. bind finds both views by id, divider first, or throws a NullPointerException naming the
 * absent one.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.cyverix.app.R;

/**
 * Binding for R.layout.info_section_image: a clickable image.
 */
public final class InfoSectionImageBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageButton infoSectionImageButton;

  private InfoSectionImageBinding(@NonNull LinearLayout rootView, @NonNull View divider, @NonNull ImageButton infoSectionImageButton) {
    this.rootView = rootView;
    this.divider = divider;
    this.infoSectionImageButton = infoSectionImageButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoSectionImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoSectionImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater. Attaching is done below, which throws
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.info_section_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoSectionImageBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id set to the view being sought; the divider is
    // checked before the button.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.infoSectionImageButton;
      // A view with this id that is not an ImageButton makes this cast throw ClassCastException.
      ImageButton infoSectionImageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (infoSectionImageButton == null) {
        break missingId;
      }

      return new InfoSectionImageBinding((LinearLayout) rootView, divider, infoSectionImageButton);
    }
    // getResourceName gives package:id/name, e.g. "<package>:id/infoSectionImageButton" when the
    // button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
