/*
 * Inflates the leaderboard row layout and keeps typed references to its six child views, so
 * callers can fill them without repeated lookups. Both inflate overloads create the row view and
 * hand it to bind. bind can also be called directly on a row that already exists. It finds each
 * child by ID in a fixed order and builds the immutable holder. A missing child stops binding with
 * a NullPointerException naming the absent ID, and a child or root of the wrong class fails with
 * ClassCastException.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.InitialsButton;
import de.cyverix.app.common.widget.MikaTextView;

public final class ListItemLeaderboardBinding implements ViewBinding {
  /**
   * Top view of the row, returned by getRoot; bind casts whatever view it receives to
   * LinearLayoutCompat, so the layout's top element must be that type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat listItemLeaderboardCenter;

  @NonNull
  public final MikaTextView listItemLeaderboardName;

  @NonNull
  public final MikaTextView listItemLeaderboardSplitDiff;

  @NonNull
  public final MikaTextView listItemLeaderboardSplitTime;

  @NonNull
  public final InitialsButton listItemLeaderboardimgLeft;

  @NonNull
  public final ImageView listItemLeaderboardimgRight;

  private ListItemLeaderboardBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat listItemLeaderboardCenter,
      @NonNull MikaTextView listItemLeaderboardName,
      @NonNull MikaTextView listItemLeaderboardSplitDiff,
      @NonNull MikaTextView listItemLeaderboardSplitTime,
      @NonNull InitialsButton listItemLeaderboardimgLeft,
      @NonNull ImageView listItemLeaderboardimgRight) {
    this.rootView = rootView;
    this.listItemLeaderboardCenter = listItemLeaderboardCenter;
    this.listItemLeaderboardName = listItemLeaderboardName;
    this.listItemLeaderboardSplitDiff = listItemLeaderboardSplitDiff;
    this.listItemLeaderboardSplitTime = listItemLeaderboardSplitTime;
    this.listItemLeaderboardimgLeft = listItemLeaderboardimgLeft;
    this.listItemLeaderboardimgRight = listItemLeaderboardimgRight;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the row's
    // own layout_ attributes are dropped and the view comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout params while still
    // returning the row itself; passing true would return the parent, which bind cannot use as the
    // row root.
    View root = inflater.inflate(R.layout.list_item_leaderboard, parent, false);
    // A true flag needs a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLeaderboardBinding bind(@NonNull View rootView) {
    // Each step stores the ID before its lookup, so after a break this variable names the first
    // view that was not found.
    int id;
    missingId: {
      id = R.id.list_item_leaderboard_center;
      // The lookup searches only the views beneath the root; a match of another class throws
      // ClassCastException at this cast instead of reaching the missing-ID path.
      LinearLayoutCompat listItemLeaderboardCenter = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (listItemLeaderboardCenter == null) {
        break missingId;
      }

      id = R.id.list_item_leaderboard_name;
      MikaTextView listItemLeaderboardName = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemLeaderboardName == null) {
        break missingId;
      }

      id = R.id.list_item_leaderboard_split_diff;
      MikaTextView listItemLeaderboardSplitDiff = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemLeaderboardSplitDiff == null) {
        break missingId;
      }

      id = R.id.list_item_leaderboard_split_time;
      MikaTextView listItemLeaderboardSplitTime = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (listItemLeaderboardSplitTime == null) {
        break missingId;
      }

      id = R.id.list_item_leaderboardimg_left;
      InitialsButton listItemLeaderboardimgLeft = (InitialsButton) ViewBindings.findChildViewById(rootView, id);
      if (listItemLeaderboardimgLeft == null) {
        break missingId;
      }

      id = R.id.list_item_leaderboardimg_right;
      ImageView listItemLeaderboardimgRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (listItemLeaderboardimgRight == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed, so no field of the holder is null.
      return new ListItemLeaderboardBinding((LinearLayoutCompat) rootView,
          listItemLeaderboardCenter, listItemLeaderboardName, listItemLeaderboardSplitDiff,
          listItemLeaderboardSplitTime, listItemLeaderboardimgLeft, listItemLeaderboardimgRight);
    }
    // Example: if list_item_leaderboard_split_time is absent, id still holds that ID, and the
    // message ends in its full resource name of the form
    // package:id/list_item_leaderboard_split_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
