/*
 * Gives typed access to the activity_meeting_list layout, whose root is a DrawerLayout. inflate
 * inflates the layout and passes the root to bind. bind resolves five children by id in a fixed
 * order and throws naming the first one missing. Because the constructor is private and only
 * reached after every check passes, all public fields of an instance are non-null. The root
 * appears both through getRoot and as drawerLayout.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import de.cyverix.app.R;

public final class ActivityMeetingListBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Same object as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final CoordinatorLayout mainView;

  @NonNull
  public final FrameLayout meetingFrameLayout;

  @NonNull
  public final RecyclerView meetingList;

  @NonNull
  public final SearchView meetingSearchBox;

  @NonNull
  public final ProgressBar meetingsLoadIndicator;

  private ActivityMeetingListBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull CoordinatorLayout mainView,
      @NonNull FrameLayout meetingFrameLayout, @NonNull RecyclerView meetingList,
      @NonNull SearchView meetingSearchBox, @NonNull ProgressBar meetingsLoadIndicator) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.mainView = mainView;
    this.meetingFrameLayout = meetingFrameLayout;
    this.meetingList = meetingList;
    this.meetingSearchBox = meetingSearchBox;
    this.meetingsLoadIndicator = meetingsLoadIndicator;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. When attachToParent is true, the parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_meeting_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A null lookup breaks here to the throw with id still set. For example, with meeting_list and
    // meetings_load_indicator both absent, the break happens at meeting_list, so only that name
    // appears in the message.
    missingId: {
      // Fails with ClassCastException before any lookup if the root is not a DrawerLayout.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // findChildViewById searches all descendants of the root, so views nested inside main_view
      // are found from the root as well.
      id = R.id.main_view;
      CoordinatorLayout mainView = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.meeting_frame_layout;
      FrameLayout meetingFrameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (meetingFrameLayout == null) {
        break missingId;
      }

      id = R.id.meeting_list;
      RecyclerView meetingList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (meetingList == null) {
        break missingId;
      }

      id = R.id.meeting_search_box;
      // The cast targets the androidx.appcompat SearchView, not android.widget.SearchView, so a
      // layout using the platform widget under this id fails with ClassCastException.
      SearchView meetingSearchBox = (SearchView) ViewBindings.findChildViewById(rootView, id);
      if (meetingSearchBox == null) {
        break missingId;
      }

      id = R.id.meetings_load_indicator;
      ProgressBar meetingsLoadIndicator = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (meetingsLoadIndicator == null) {
        break missingId;
      }

      return new ActivityMeetingListBinding((DrawerLayout) rootView, drawerLayout, mainView,
          meetingFrameLayout, meetingList, meetingSearchBox, meetingsLoadIndicator);
    }
    // Reached only through a break. It converts the failed id to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
