/*
 * Maps the leaderboard layout onto typed fields. inflate inflates R.layout.activity_leaderboard
 * and passes the resulting root to bind. bind can also be called directly on a view already
 * inflated from that layout. bind looks up seven child views in a fixed order and builds an
 * instance only when every one of them is found; otherwise it throws a NullPointerException naming
 * the id of the first view not found. An instance holds only final view references and no other
 * state.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

/**
 * Binding for activity_leaderboard, whose root is the LinearLayout leaderboardMainScreen. All child
 * views are required.
 */
public final class ActivityLeaderboardBinding implements ViewBinding {
  /**
   * Holds the same object as leaderboardMainScreen, because bind passes the cast root for both
   * arguments; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout leaderboardMainScreen;

  @NonNull
  public final LinearLayout leaderboardFilters;

  @NonNull
  public final HorizontalScrollView leaderboardFiltersScrollView;

  @NonNull
  public final MikaTextView leaderboardNoResults;

  @NonNull
  public final RecyclerView leaderboardRecyclerView;

  @NonNull
  public final SwipeRefreshLayout leaderboardSwipeRefresh;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MikaTextView toolbarTitle;

  /**
   * Private, so instances come only from bind, which reaches this call only after every lookup has
   * returned a non-null view.
   */
  private ActivityLeaderboardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout leaderboardMainScreen,
      @NonNull LinearLayout leaderboardFilters,
      @NonNull HorizontalScrollView leaderboardFiltersScrollView,
      @NonNull MikaTextView leaderboardNoResults,
      @NonNull RecyclerView leaderboardRecyclerView,
      @NonNull SwipeRefreshLayout leaderboardSwipeRefresh,
      @NonNull MaterialToolbar toolbar,
      @NonNull MikaTextView toolbarTitle) {
    this.rootView = rootView;
    this.leaderboardMainScreen = leaderboardMainScreen;
    this.leaderboardFilters = leaderboardFilters;
    this.leaderboardFiltersScrollView = leaderboardFiltersScrollView;
    this.leaderboardNoResults = leaderboardNoResults;
    this.leaderboardRecyclerView = leaderboardRecyclerView;
    this.leaderboardSwipeRefresh = leaderboardSwipeRefresh;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent from which to build LayoutParams, so the
    // layout_ attributes on the layout's root element are dropped.
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null. Otherwise addView throws.
   */
  @NonNull
  public static ActivityLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root and not parent; a
    // non-null parent still supplies LayoutParams for that root.
    View root = inflater.inflate(R.layout.activity_leaderboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeaderboardBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup. On a break, id therefore names the first absent
    // view, in this order.
    missingId: {
      id = R.id.leaderboardFilters;
      LinearLayout leaderboardFilters = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardFilters == null) {
        break missingId;
      }

      id = R.id.leaderboardFiltersScrollView;
      HorizontalScrollView leaderboardFiltersScrollView = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardFiltersScrollView == null) {
        break missingId;
      }

      id = R.id.leaderboardNoResults;
      MikaTextView leaderboardNoResults = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardNoResults == null) {
        break missingId;
      }

      id = R.id.leaderboardRecyclerView;
      RecyclerView leaderboardRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardRecyclerView == null) {
        break missingId;
      }

      id = R.id.leaderboardSwipeRefresh;
      SwipeRefreshLayout leaderboardSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      MikaTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root is cast, not looked up, because findChildViewById searches only beneath rootView.
      // The cast runs only after all seven lookups succeed, so a root that is not a LinearLayout
      // throws ClassCastException here rather than a missing-view error.
      return new ActivityLeaderboardBinding((LinearLayout) rootView,
          (LinearLayout) rootView,
          leaderboardFilters,
          leaderboardFiltersScrollView,
          leaderboardNoResults,
          leaderboardRecyclerView,
          leaderboardSwipeRefresh,
          toolbar,
          toolbarTitle);
    }
    // Reached only through a break, so id holds the lookup that failed. getResourceName returns
    // the name in package:type/entry form, so a missing toolbar gives a message ending in
    // id/toolbar. An id unknown to these resources raises Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
