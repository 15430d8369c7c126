/*
 * Binds a detail row of three text views and a separator whose layout is inflated straight into a
 * parent the caller supplies. Unlike the list-row bindings there is no standalone inflate: the
 * views join the parent at inflation, and the parent itself becomes the binding's root. bind then
 * finds the four children beneath that root and throws NullPointerException naming the first one
 * missing.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

public final class MapDetailRowBinding implements ViewBinding {
  /**
   * Holds the container the row was inflated into, not a view of its own, so getRoot returns the
   * parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MikaTextView mapDetailRowLeftText;

  @NonNull
  public final MikaTextView mapDetailRowMiddleText;

  @NonNull
  public final MikaTextView mapDetailRowRightText;

  @NonNull
  public final View mapDetailRowSeparator;

  private MapDetailRowBinding(@NonNull View rootView,
      @NonNull MikaTextView mapDetailRowLeftText,
      @NonNull MikaTextView mapDetailRowMiddleText,
      @NonNull MikaTextView mapDetailRowRightText, @NonNull View mapDetailRowSeparator) {
    this.rootView = rootView;
    this.mapDetailRowLeftText = mapDetailRowLeftText;
    this.mapDetailRowMiddleText = mapDetailRowMiddleText;
    this.mapDetailRowRightText = mapDetailRowRightText;
    this.mapDetailRowSeparator = mapDetailRowSeparator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MapDetailRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly despite the annotation, so a null parent fails at once with the message
    // parent rather than inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to the non-null parent and returns the parent,
    // so its result is not needed.
    inflater.inflate(R.layout.map_detail_row, parent);
    // Binding runs against the parent; if it already holds views with these IDs, for example from
    // an earlier row, the lookups can return those instead of the new ones.
    return bind(parent);
  }

  @NonNull
  public static MapDetailRowBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error path names the first view not found.
    int id;
    missingId: {
      id = R.id.mapDetailRowLeftText;
      MikaTextView mapDetailRowLeftText = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (mapDetailRowLeftText == null) {
        break missingId;
      }

      id = R.id.mapDetailRowMiddleText;
      MikaTextView mapDetailRowMiddleText = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (mapDetailRowMiddleText == null) {
        break missingId;
      }

      id = R.id.mapDetailRowRightText;
      MikaTextView mapDetailRowRightText = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (mapDetailRowRightText == null) {
        break missingId;
      }

      id = R.id.mapDetailRowSeparator;
      // Kept as a plain View with no cast, so only its presence is checked.
      View mapDetailRowSeparator = ViewBindings.findChildViewById(rootView, id);
      if (mapDetailRowSeparator == null) {
        break missingId;
      }

      // Through inflate, rootView is the parent, so the holder wraps the container and not a
      // separate row view.
      return new MapDetailRowBinding(rootView, mapDetailRowLeftText, mapDetailRowMiddleText,
          mapDetailRowRightText, mapDetailRowSeparator);
    }
    // Example: with mapDetailRowMiddleText absent, id keeps that ID after the left text is found,
    // and the message ends with package:id/mapDetailRowMiddleText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
