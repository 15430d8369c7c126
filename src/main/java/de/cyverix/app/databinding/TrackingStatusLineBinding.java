/*
 * Holds typed references to the nine child views of the tracking status line layout, so callers
 * need not search the hierarchy again. inflate puts the layout's views straight into the given
 * parent and then binds against that parent, so the parent becomes the root that getRoot returns.
 * bind checks each required view in a fixed order and stops at the first one it cannot find,
 * naming that view's resource in a NullPointerException. Because of this, none of the view fields
 * of a finished binding is null.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

public final class TrackingStatusLineBinding {
  /**
   * The view the lookups were made from. When the binding comes from inflate, this is the caller's
   * parent, not a view created here.
   */
  private final View rootView;

  public final ConstraintLayout linearLayout;

  public final ConstraintLayout trackingActiveLine;

  public final MikaTextView trackingActiveText;

  public final ImageButton trackingStatusLineLogoutButton;

  public final MikaTextView trackingStatusLineLogoutText;

  public final ImageButton trackingStatusLineMapButton;

  public final MikaTextView trackingStatusLineMapText;

  public final ImageButton trackingStatusLineTrackingTriggerButton;

  public final MikaTextView trackingStatusLineTrackingTriggerText;

  /**
   * Only bind calls this, and only after every lookup has returned a view.
   */
  private TrackingStatusLineBinding(View rootView,
      ConstraintLayout linearLayout, ConstraintLayout trackingActiveLine,
      MikaTextView trackingActiveText, ImageButton trackingStatusLineLogoutButton,
      MikaTextView trackingStatusLineLogoutText, ImageButton trackingStatusLineMapButton,
      MikaTextView trackingStatusLineMapText,
      ImageButton trackingStatusLineTrackingTriggerButton,
      MikaTextView trackingStatusLineTrackingTriggerText) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.trackingActiveLine = trackingActiveLine;
    this.trackingActiveText = trackingActiveText;
    this.trackingStatusLineLogoutButton = trackingStatusLineLogoutButton;
    this.trackingStatusLineLogoutText = trackingStatusLineLogoutText;
    this.trackingStatusLineMapButton = trackingStatusLineMapButton;
    this.trackingStatusLineMapText = trackingStatusLineMapText;
    this.trackingStatusLineTrackingTriggerButton = trackingStatusLineTrackingTriggerButton;
    this.trackingStatusLineTrackingTriggerText = trackingStatusLineTrackingTriggerText;
  }

  public View getRoot() {
    return rootView;
  }

  /**
   * Requires a non-null parent. The two-argument inflate adds the layout's views to the parent,
   * and the parent is what bind then searches.
   */
  public static TrackingStatusLineBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A null parent fails here with the message "parent", before any inflation takes place.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.tracking_status_line, parent);
    // Binds the parent, because inflate with a root attaches the new views to it and returns that
    // root rather than a separate one.
    return bind(parent);
  }

  /**
   * Each lookup first stores its ID in id, so a null result breaks out of the labelled block with
   * id naming the missing view. For example, if linearLayout and trackingActiveLine are found but
   * trackingActiveText is not, id holds R.id.trackingActiveText and the exception names that
   * resource. A view that is present but of the wrong class fails its cast with ClassCastException
   * instead.
   */
  public static TrackingStatusLineBinding bind(View rootView) {
    int id;
    // Labelled block used as a forward jump: the code after it runs only when a break signals a
    // missing view.
    missingId: {
      id = R.id.linearLayout;
      ConstraintLayout linearLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.linearLayout);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.trackingActiveLine;
      ConstraintLayout trackingActiveLine = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.trackingActiveLine);
      if (trackingActiveLine == null) {
        break missingId;
      }

      id = R.id.trackingActiveText;
      MikaTextView trackingActiveText = (MikaTextView) ViewBindings.findChildViewById(rootView, R.id.trackingActiveText);
      if (trackingActiveText == null) {
        break missingId;
      }

      id = R.id.trackingStatusLineLogoutButton;
      ImageButton trackingStatusLineLogoutButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.trackingStatusLineLogoutButton);
      if (trackingStatusLineLogoutButton == null) {
        break missingId;
      }

      id = R.id.trackingStatusLineLogoutText;
      MikaTextView trackingStatusLineLogoutText = (MikaTextView) ViewBindings.findChildViewById(rootView, R.id.trackingStatusLineLogoutText);
      if (trackingStatusLineLogoutText == null) {
        break missingId;
      }

      id = R.id.trackingStatusLineMapButton;
      ImageButton trackingStatusLineMapButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.trackingStatusLineMapButton);
      if (trackingStatusLineMapButton == null) {
        break missingId;
      }

      id = R.id.trackingStatusLineMapText;
      MikaTextView trackingStatusLineMapText = (MikaTextView) ViewBindings.findChildViewById(rootView, R.id.trackingStatusLineMapText);
      if (trackingStatusLineMapText == null) {
        break missingId;
      }

      id = R.id.trackingStatusLineTrackingTriggerButton;
      ImageButton trackingStatusLineTrackingTriggerButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.trackingStatusLineTrackingTriggerButton);
      if (trackingStatusLineTrackingTriggerButton == null) {
        break missingId;
      }

      id = R.id.trackingStatusLineTrackingTriggerText;
      MikaTextView trackingStatusLineTrackingTriggerText = (MikaTextView) ViewBindings.findChildViewById(rootView, R.id.trackingStatusLineTrackingTriggerText);
      if (trackingStatusLineTrackingTriggerText == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views.
      return new TrackingStatusLineBinding(rootView, linearLayout, trackingActiveLine,
          trackingActiveText, trackingStatusLineLogoutButton, trackingStatusLineLogoutText,
          trackingStatusLineMapButton, trackingStatusLineMapText,
          trackingStatusLineTrackingTriggerButton, trackingStatusLineTrackingTriggerText);
    }
    // Turns the numeric ID into its resource name for the message, in the form
    // "de.cyverix.app:id/trackingActiveText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
