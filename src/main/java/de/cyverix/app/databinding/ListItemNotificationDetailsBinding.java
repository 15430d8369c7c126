/*
 * Inflates the notification settings row with a checkbox, a title and a subtitle, and keeps typed
 * references to them. Both inflate overloads pass the row to bind. bind resolves the three
 * children by ID and throws NullPointerException with the resource name of the first one missing.
 * The row's own root is exposed both through getRoot and as pushNotificationItem.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.checkbox.MaterialCheckBox;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

public final class ListItemNotificationDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same view as rootView, cast from the root in bind.
   */
  @NonNull
  public final ConstraintLayout pushNotificationItem;

  @NonNull
  public final MaterialCheckBox pushNotificationItemCheckbox;

  @NonNull
  public final MikaTextView pushNotificationItemSubtitle;

  @NonNull
  public final MikaTextView pushNotificationItemTitle;

  private ListItemNotificationDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout pushNotificationItem,
      @NonNull MaterialCheckBox pushNotificationItemCheckbox,
      @NonNull MikaTextView pushNotificationItemSubtitle,
      @NonNull MikaTextView pushNotificationItemTitle) {
    this.rootView = rootView;
    this.pushNotificationItem = pushNotificationItem;
    this.pushNotificationItemCheckbox = pushNotificationItemCheckbox;
    this.pushNotificationItemSubtitle = pushNotificationItemSubtitle;
    this.pushNotificationItemTitle = pushNotificationItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNotificationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Unattached and without a parent, so the row's layout_ attributes receive no container
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNotificationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the row as the inflate result; any attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.list_item_notification_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNotificationDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Bound first and without a lookup, since the root is this item and the child search skips
      // the root; id is still unassigned here, which is legal because no break occurs before the
      // first lookup sets it.
      ConstraintLayout pushNotificationItem = (ConstraintLayout) rootView;

      id = R.id.push_notification_item_checkbox;
      // A view with this ID of another class throws ClassCastException here instead of the
      // missing-ID error.
      MaterialCheckBox pushNotificationItemCheckbox = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationItemCheckbox == null) {
        break missingId;
      }

      id = R.id.push_notification_item_subtitle;
      MikaTextView pushNotificationItemSubtitle = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationItemSubtitle == null) {
        break missingId;
      }

      id = R.id.push_notification_item_title;
      MikaTextView pushNotificationItemTitle = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationItemTitle == null) {
        break missingId;
      }

      // Reached only when checkbox, subtitle and title were all found.
      return new ListItemNotificationDetailsBinding((ConstraintLayout) rootView,
          pushNotificationItem, pushNotificationItemCheckbox, pushNotificationItemSubtitle,
          pushNotificationItemTitle);
    }
    // Example: with push_notification_item_subtitle absent, id holds that ID and the message ends
    // with package:id/push_notification_item_subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
