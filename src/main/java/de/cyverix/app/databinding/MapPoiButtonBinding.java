/*
 * Looks up the image and text child views that the map_poi_button merge layout places into a
 * container, and keeps them with that container as root. inflate merges the layout into parent and
 * then hands parent to bind. bind can also be called alone on a container that already holds the
 * views. It stops at the first child it cannot find and throws a NullPointerException naming that
 * id.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

/**
 * Binding for R.layout.map_poi_button, a <merge> inflated into MapPoiButton. The root is the
 * container the layout was inflated into.
 */
public final class MapPoiButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ShapeableImageView mapPoiButtonImage;

  @NonNull
  public final MikaTextView mapPoiButtonText;

  private MapPoiButtonBinding(@NonNull View rootView, @NonNull ShapeableImageView mapPoiButtonImage, @NonNull MikaTextView mapPoiButtonText) {
    this.rootView = rootView;
    this.mapPoiButtonImage = mapPoiButtonImage;
    this.mapPoiButtonText = mapPoiButtonText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MapPoiButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is a <merge>, so it can only be inflated straight into parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.map_poi_button, parent);
    return bind(parent);
  }

  @NonNull
  public static MapPoiButtonBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after a break it still holds the id of the
    // view that was not found.
    int id;
    missingId: {
      id = R.id.mapPoiButtonImage;
      // findChildViewById searches only below rootView's children and returns null when rootView
      // is no ViewGroup. A view with this id but of another class fails the cast with
      // ClassCastException instead of reaching the null check.
      ShapeableImageView mapPoiButtonImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (mapPoiButtonImage == null) {
        break missingId;
      }

      id = R.id.mapPoiButtonText;
      MikaTextView mapPoiButtonText = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (mapPoiButtonText == null) {
        break missingId;
      }

      return new MapPoiButtonBinding(rootView, mapPoiButtonImage, mapPoiButtonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
