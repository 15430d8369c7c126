/*
 * Inflates a push topic row with a title, a subtitle and a Material switch, and exposes typed
 * references to them. inflate produces the row and delegates to bind, which resolves the children
 * by ID in order. bind stops with a NullPointerException naming the first child that is missing.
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

import com.google.android.material.switchmaterial.SwitchMaterial;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

public final class ListItemPushTopicBinding implements ViewBinding {
  /**
   * Returned by getRoot; the view passed to bind must be a ConstraintLayout or its cast fails.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaTextView listItemPushTopicSubtitle;

  @NonNull
  public final SwitchMaterial listItemPushTopicSwitch;

  @NonNull
  public final MikaTextView listItemPushTopicTitle;

  private ListItemPushTopicBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaTextView listItemPushTopicSubtitle,
      @NonNull SwitchMaterial listItemPushTopicSwitch,
      @NonNull MikaTextView listItemPushTopicTitle) {
    this.rootView = rootView;
    this.listItemPushTopicSubtitle = listItemPushTopicSubtitle;
    this.listItemPushTopicSwitch = listItemPushTopicSwitch;
    this.listItemPushTopicTitle = listItemPushTopicTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPushTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // Called without a parent, so the row is returned unattached and its layout_ attributes get no
    // container params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPushTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate return the row rather than the parent, which is the view bind
    // expects.
    View root = inflater.inflate(R.layout.list_item_push_topic, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPushTopicBinding bind(@NonNull View rootView) {
    // Each lookup sets this first, so after a break it identifies the absent view.
    int id;
    missingId: {
      id = R.id.listItemPushTopicSubtitle;
      MikaTextView listItemPushTopicSubtitle = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemPushTopicSubtitle == null) {
        break missingId;
      }

      id = R.id.listItemPushTopicSwitch;
      // The switch must be a SwitchMaterial; a view of another class with this ID throws
      // ClassCastException.
      SwitchMaterial listItemPushTopicSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (listItemPushTopicSwitch == null) {
        break missingId;
      }

      id = R.id.listItemPushTopicTitle;
      MikaTextView listItemPushTopicTitle = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemPushTopicTitle == null) {
        break missingId;
      }

      return new ListItemPushTopicBinding((ConstraintLayout) rootView, listItemPushTopicSubtitle,
          listItemPushTopicSwitch, listItemPushTopicTitle);
    }
    // Example: if listItemPushTopicSwitch is absent, the subtitle lookup passes, id keeps the
    // switch ID, and the message ends with package:id/listItemPushTopicSwitch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
