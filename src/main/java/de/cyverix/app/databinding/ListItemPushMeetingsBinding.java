/*
 * Inflates a push-meetings row and keeps typed references to its arrow button, counter text and
 * event title. Both inflate overloads end in bind, which looks up the three children in order. It
 * returns the holder only when all of them exist; otherwise it throws NullPointerException naming
 * the first missing ID.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

public final class ListItemPushMeetingsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to ConstraintLayout, so another root type fails
   * with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton pushMeetingsArrow;

  @NonNull
  public final MikaTextView pushMeetingsCounter;

  @NonNull
  public final MikaTextView pushMeetingsEventTitle;

  private ListItemPushMeetingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton pushMeetingsArrow, @NonNull MikaTextView pushMeetingsCounter,
      @NonNull MikaTextView pushMeetingsEventTitle) {
    this.rootView = rootView;
    this.pushMeetingsArrow = pushMeetingsArrow;
    this.pushMeetingsCounter = pushMeetingsCounter;
    this.pushMeetingsEventTitle = pushMeetingsEventTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPushMeetingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the row is returned unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPushMeetingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the row itself; attaching is left to the next lines.
    View root = inflater.inflate(R.layout.list_item_push_meetings, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPushMeetingsBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so a break leaves the failing ID for the message below.
    int id;
    missingId: {
      id = R.id.push_meetings_arrow;
      // The arrow must be an ImageButton; another class with this ID throws ClassCastException
      // here.
      ImageButton pushMeetingsArrow = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (pushMeetingsArrow == null) {
        break missingId;
      }

      id = R.id.push_meetings_counter;
      MikaTextView pushMeetingsCounter = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (pushMeetingsCounter == null) {
        break missingId;
      }

      id = R.id.push_meetings_event_title;
      MikaTextView pushMeetingsEventTitle = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (pushMeetingsEventTitle == null) {
        break missingId;
      }

      return new ListItemPushMeetingsBinding((ConstraintLayout) rootView, pushMeetingsArrow,
          pushMeetingsCounter, pushMeetingsEventTitle);
    }
    // Example: a missing push_meetings_counter ends the block after the arrow lookup succeeds, and
    // the message ends with package:id/push_meetings_counter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
