/*
 * Collects the six child views that the track_visibility_button merge layout puts into a
 * container: four MikaTextViews, a ShapeableImageView and a plain View, with the container as
 * root. inflate merges the layout into parent and then calls bind on parent. bind also works alone
 * on a container that already holds these views. bind checks the children in field order and
 * throws a NullPointerException naming the first one it cannot find.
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
 * Binding for R.layout.track_visibility_button, a <merge> inflated into TrackVisibilityButton. The
 * root is the container the layout was inflated into.
 */
public final class TrackVisibilityButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MikaTextView mapPoiButtonFavorites;

  @NonNull
  public final ShapeableImageView mapPoiButtonImage;

  @NonNull
  public final MikaTextView mapPoiButtonOverlay;

  @NonNull
  public final MikaTextView mapPoiButtonSubtitle;

  @NonNull
  public final MikaTextView mapPoiButtonTitle;

  /**
   * Typed only as View, so any view class with this id passes the lookup, and callers get no
   * widget-specific methods from it.
   */
  @NonNull
  public final View mapPoiButtonTrackColor;

  private TrackVisibilityButtonBinding(@NonNull View rootView, @NonNull MikaTextView mapPoiButtonFavorites, @NonNull ShapeableImageView mapPoiButtonImage, @NonNull MikaTextView mapPoiButtonOverlay, @NonNull MikaTextView mapPoiButtonSubtitle, @NonNull MikaTextView mapPoiButtonTitle, @NonNull View mapPoiButtonTrackColor) {
    this.rootView = rootView;
    this.mapPoiButtonFavorites = mapPoiButtonFavorites;
    this.mapPoiButtonImage = mapPoiButtonImage;
    this.mapPoiButtonOverlay = mapPoiButtonOverlay;
    this.mapPoiButtonSubtitle = mapPoiButtonSubtitle;
    this.mapPoiButtonTitle = mapPoiButtonTitle;
    this.mapPoiButtonTrackColor = mapPoiButtonTrackColor;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackVisibilityButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is a <merge>, so it can only be inflated straight into parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.track_visibility_button, parent);
    return bind(parent);
  }

  @NonNull
  public static TrackVisibilityButtonBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup and outlives the block, so on a break it names the missing
    // view. When several are absent, only the first in this order is reported.
    int id;
    missingId: {
      id = R.id.mapPoiButtonFavorites;
      // The explicit cast throws ClassCastException when a view with this id exists but is not a
      // MikaTextView. Only an absent view gives null and the break.
      MikaTextView mapPoiButtonFavorites = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (mapPoiButtonFavorites == null) {
        break missingId;
      }

      id = R.id.mapPoiButtonImage;
      ShapeableImageView mapPoiButtonImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (mapPoiButtonImage == null) {
        break missingId;
      }

      id = R.id.mapPoiButtonOverlay;
      MikaTextView mapPoiButtonOverlay = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (mapPoiButtonOverlay == null) {
        break missingId;
      }

      id = R.id.mapPoiButtonSubtitle;
      MikaTextView mapPoiButtonSubtitle = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (mapPoiButtonSubtitle == null) {
        break missingId;
      }

      id = R.id.mapPoiButtonTitle;
      MikaTextView mapPoiButtonTitle = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (mapPoiButtonTitle == null) {
        break missingId;
      }

      id = R.id.mapPoiButtonTrackColor;
      View mapPoiButtonTrackColor = ViewBindings.findChildViewById(rootView, id);
      if (mapPoiButtonTrackColor == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view, so every field of the binding is
      // non-null.
      return new TrackVisibilityButtonBinding(rootView, mapPoiButtonFavorites, mapPoiButtonImage, mapPoiButtonOverlay, mapPoiButtonSubtitle, mapPoiButtonTitle, mapPoiButtonTrackColor);
    }
    // For example, if only mapPoiButtonTrackColor is absent, the first five steps succeed and id
    // is still R.id.mapPoiButtonTrackColor, so the message ends in id/mapPoiButtonTrackColor.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
