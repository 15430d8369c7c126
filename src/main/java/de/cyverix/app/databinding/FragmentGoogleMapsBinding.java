/*
 * Binds the Google Maps layout, a FrameLayout root holding a MapView and an ImageButton. inflate
 * builds the tree, and bind fetches the map and then the button. If either is absent, bind throws
 * a NullPointerException naming the first absent id.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.MapView;
import de.cyverix.app.R;

/**
 * Binding for R.layout.fragment_google_maps: the map (a MapView) and the button that switches
 * between event and user location mode.
 */
public final class FragmentGoogleMapsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This binding makes none of the MapView lifecycle calls; they are left to whoever holds it.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final ImageButton switchLocationMode;

  private FragmentGoogleMapsBinding(@NonNull FrameLayout rootView, @NonNull MapView map, @NonNull ImageButton switchLocationMode) {
    this.rootView = rootView;
    this.map = map;
    this.switchLocationMode = switchLocationMode;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoogleMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoogleMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params. Attach is false here and handled below, so a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_google_maps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoogleMapsBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, on a break, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.map;
      MapView map = (MapView) ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.switchLocationMode;
      ImageButton switchLocationMode = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (switchLocationMode == null) {
        break missingId;
      }

      // Reached when both views exist. The cast requires rootView to be a FrameLayout.
      return new FragmentGoogleMapsBinding((FrameLayout) rootView, map, switchLocationMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
