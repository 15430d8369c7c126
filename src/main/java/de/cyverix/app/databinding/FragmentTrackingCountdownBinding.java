/*
 * Gives typed access to a countdown layout whose root ConstraintLayout holds a MikaButton
 * countdownCancelButton and two MikaTextViews, countdownDuration and countdownText. The inflate
 * overloads create the tree from R.layout.fragment_tracking_countdown and pass it to bind. Bind
 * finds the three children by ID and throws before construction if any is absent.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaButton;
import de.cyverix.app.common.widget.MikaTextView;

public final class FragmentTrackingCountdownBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaButton countdownCancelButton;

  @NonNull
  public final MikaTextView countdownDuration;

  @NonNull
  public final MikaTextView countdownText;

  private FragmentTrackingCountdownBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaButton countdownCancelButton, @NonNull MikaTextView countdownDuration,
      @NonNull MikaTextView countdownText) {
    this.rootView = rootView;
    this.countdownCancelButton = countdownCancelButton;
    this.countdownDuration = countdownDuration;
    this.countdownText = countdownText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackingCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller adds getRoot to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackingCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false because the inflater would otherwise return parent rather than the new
    // root. A true attachToParent is handled by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tracking_countdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackingCountdownBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is not found.
    int id;
    missingId: {
      id = R.id.countdownCancelButton;
      // Checked first, so a layout lacking both this button and countdownText reports
      // countdownCancelButton.
      MikaButton countdownCancelButton = (MikaButton) ViewBindings.findChildViewById(rootView, id);
      if (countdownCancelButton == null) {
        break missingId;
      }

      id = R.id.countdownDuration;
      MikaTextView countdownDuration = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (countdownDuration == null) {
        break missingId;
      }

      id = R.id.countdownText;
      MikaTextView countdownText = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentTrackingCountdownBinding((ConstraintLayout) rootView, countdownCancelButton,
          countdownDuration, countdownText);
    }
    // id still holds the ID that broke out, and it is resolved to its package:id/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
