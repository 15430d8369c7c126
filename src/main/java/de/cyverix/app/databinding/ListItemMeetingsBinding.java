/*
 * Inflates the meetings list row and keeps typed references to its image, text, status and spacer
 * views plus two ConstraintLayouts. Both inflate overloads create the row and pass it to bind.
 * bind checks each required child by ID in order and builds the holder only when all are present.
 * The outer row is the root view itself, so it is exposed twice, through getRoot and as
 * rowMainView, while rowSubView is a separate nested layout found by lookup.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

public final class ListItemMeetingsBinding implements ViewBinding {
  /**
   * Same object as rowMainView; the root must be a ConstraintLayout or bind fails on its cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space meetingsItemBottomSpace;

  @NonNull
  public final ImageView meetingsItemImage;

  @NonNull
  public final ImageView meetingsItemOpenMeetingImage;

  @NonNull
  public final MikaTextView meetingsItemShortContent;

  @NonNull
  public final LinearLayout meetingsItemStatusBox;

  @NonNull
  public final MikaTextView meetingsItemTitle;

  @NonNull
  public final ConstraintLayout rowMainView;

  @NonNull
  public final ConstraintLayout rowSubView;

  private ListItemMeetingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space meetingsItemBottomSpace, @NonNull ImageView meetingsItemImage,
      @NonNull ImageView meetingsItemOpenMeetingImage,
      @NonNull MikaTextView meetingsItemShortContent, @NonNull LinearLayout meetingsItemStatusBox,
      @NonNull MikaTextView meetingsItemTitle, @NonNull ConstraintLayout rowMainView,
      @NonNull ConstraintLayout rowSubView) {
    this.rootView = rootView;
    this.meetingsItemBottomSpace = meetingsItemBottomSpace;
    this.meetingsItemImage = meetingsItemImage;
    this.meetingsItemOpenMeetingImage = meetingsItemOpenMeetingImage;
    this.meetingsItemShortContent = meetingsItemShortContent;
    this.meetingsItemStatusBox = meetingsItemStatusBox;
    this.meetingsItemTitle = meetingsItemTitle;
    this.rowMainView = rowMainView;
    this.rowSubView = rowSubView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMeetingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMeetingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the row, not the parent; attaching, if asked,
    // happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_meetings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMeetingsBinding bind(@NonNull View rootView) {
    // Set before every lookup so the error path below reports the ID that failed first.
    int id;
    missingId: {
      id = R.id.meetingsItemBottomSpace;
      Space meetingsItemBottomSpace = (Space) ViewBindings.findChildViewById(rootView, id);
      if (meetingsItemBottomSpace == null) {
        break missingId;
      }

      id = R.id.meetingsItemImage;
      ImageView meetingsItemImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (meetingsItemImage == null) {
        break missingId;
      }

      id = R.id.meetingsItemOpenMeetingImage;
      ImageView meetingsItemOpenMeetingImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (meetingsItemOpenMeetingImage == null) {
        break missingId;
      }

      id = R.id.meetingsItemShortContent;
      MikaTextView meetingsItemShortContent = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (meetingsItemShortContent == null) {
        break missingId;
      }

      id = R.id.meetingsItemStatusBox;
      LinearLayout meetingsItemStatusBox = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (meetingsItemStatusBox == null) {
        break missingId;
      }

      id = R.id.meetingsItemTitle;
      MikaTextView meetingsItemTitle = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (meetingsItemTitle == null) {
        break missingId;
      }

      // The row's top element is the main view; findChildViewById searches only beneath the root,
      // so it is taken by cast instead, and id is not changed since this step cannot fail.
      ConstraintLayout rowMainView = (ConstraintLayout) rootView;

      id = R.id.rowSubView;
      // A nested ConstraintLayout distinct from the root; it must exist below the row or binding
      // stops here.
      ConstraintLayout rowSubView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowSubView == null) {
        break missingId;
      }

      // rootView and rowMainView receive the same cast root, so both fields refer to one view.
      return new ListItemMeetingsBinding((ConstraintLayout) rootView, meetingsItemBottomSpace,
          meetingsItemImage, meetingsItemOpenMeetingImage, meetingsItemShortContent,
          meetingsItemStatusBox, meetingsItemTitle, rowMainView, rowSubView);
    }
    // Example: with meetingsItemStatusBox missing, the four earlier lookups pass, id holds that
    // ID, and the exception message ends with its resource name, such as
    // package:id/meetingsItemStatusBox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
