/*
 * Binds the favourites screen's layout: inflate creates the view tree and passes it to bind, which
 * looks up nine required children below the root and fills the final fields. The root itself
 * serves as both rootView and favoritesMainScreen. bind either returns a binding with every view
 * present or throws a NullPointerException that names the first missing id, so callers never see a
 * null field.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaButton;
import de.cyverix.app.common.widget.MikaTextView;

/**
 * Binding for activity_favorites, whose root is the CoordinatorLayout favoritesMainScreen. The
 * toolbar views of the included toolbar_favorites (a merge) are bound by ToolbarFavoritesBinding.
 * All child views are required.
 */
public final class ActivityFavoritesBinding implements ViewBinding {
  /**
   * Holds the same object as favoritesMainScreen.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout favoritesMainScreen;

  @NonNull
  public final RecyclerView favListRecyclerView;

  @NonNull
  public final RecyclerView favSearchRecyclerView;

  @NonNull
  public final MikaTextView favoritesAmountResults;

  @NonNull
  public final MikaButton favoritesInfoButton;

  @NonNull
  public final FrameLayout favoritesInfoOverlay;

  @NonNull
  public final MikaTextView favoritesInfoTextView;

  @NonNull
  public final MikaTextView favoritesNoSelectedContentTextView;

  @NonNull
  public final MikaTextView favoritesNoSelectedHeadlineTextView;

  @NonNull
  public final SwipeRefreshLayout favoritesSwipeRefresh;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivityFavoritesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout favoritesMainScreen,
      @NonNull RecyclerView favListRecyclerView,
      @NonNull RecyclerView favSearchRecyclerView,
      @NonNull MikaTextView favoritesAmountResults,
      @NonNull MikaButton favoritesInfoButton,
      @NonNull FrameLayout favoritesInfoOverlay,
      @NonNull MikaTextView favoritesInfoTextView,
      @NonNull MikaTextView favoritesNoSelectedContentTextView,
      @NonNull MikaTextView favoritesNoSelectedHeadlineTextView,
      @NonNull SwipeRefreshLayout favoritesSwipeRefresh) {
    this.rootView = rootView;
    this.favoritesMainScreen = favoritesMainScreen;
    this.favListRecyclerView = favListRecyclerView;
    this.favSearchRecyclerView = favSearchRecyclerView;
    this.favoritesAmountResults = favoritesAmountResults;
    this.favoritesInfoButton = favoritesInfoButton;
    this.favoritesInfoOverlay = favoritesInfoOverlay;
    this.favoritesInfoTextView = favoritesInfoTextView;
    this.favoritesNoSelectedContentTextView = favoritesNoSelectedContentTextView;
    this.favoritesNoSelectedHeadlineTextView = favoritesNoSelectedHeadlineTextView;
    this.favoritesSwipeRefresh = favoritesSwipeRefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-specific layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null. Otherwise addView throws.
   */
  @NonNull
  public static ActivityFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so LayoutInflater returns the inflated root
    // rather than parent, and bind receives the right view.
    View root = inflater.inflate(R.layout.activity_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root in either case, so the lookups are the same whether or not it was
    // attached.
    return bind(root);
  }

  @NonNull
  public static ActivityFavoritesBinding bind(@NonNull View rootView) {
    // Declared outside the block so its last value is still readable after the break.
    int id;
    // Each step stores its id before the lookup. On a break, id therefore names the first absent
    // view, in this order.
    missingId: {
      id = R.id.favListRecyclerView;
      // The generic findChildViewById takes its type from the variable. A view of another class
      // under this id therefore fails with ClassCastException rather than the missing-view
      // exception.
      RecyclerView favListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (favListRecyclerView == null) {
        break missingId;
      }

      id = R.id.favSearchRecyclerView;
      RecyclerView favSearchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (favSearchRecyclerView == null) {
        break missingId;
      }

      id = R.id.favoritesAmountResults;
      MikaTextView favoritesAmountResults = ViewBindings.findChildViewById(rootView, id);
      if (favoritesAmountResults == null) {
        break missingId;
      }

      id = R.id.favoritesInfoButton;
      MikaButton favoritesInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (favoritesInfoButton == null) {
        break missingId;
      }

      id = R.id.favoritesInfoOverlay;
      FrameLayout favoritesInfoOverlay = ViewBindings.findChildViewById(rootView, id);
      if (favoritesInfoOverlay == null) {
        break missingId;
      }

      id = R.id.favoritesInfoTextView;
      MikaTextView favoritesInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (favoritesInfoTextView == null) {
        break missingId;
      }

      id = R.id.favoritesNoSelectedContentTextView;
      MikaTextView favoritesNoSelectedContentTextView = ViewBindings.findChildViewById(rootView, id);
      if (favoritesNoSelectedContentTextView == null) {
        break missingId;
      }

      id = R.id.favoritesNoSelectedHeadlineTextView;
      MikaTextView favoritesNoSelectedHeadlineTextView = ViewBindings.findChildViewById(rootView, id);
      if (favoritesNoSelectedHeadlineTextView == null) {
        break missingId;
      }

      id = R.id.favoritesSwipeRefresh;
      // This is the last lookup: if every earlier one succeeded and this one fails, the exception
      // names favoritesSwipeRefresh.
      SwipeRefreshLayout favoritesSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (favoritesSwipeRefresh == null) {
        break missingId;
      }

      // The root is cast twice, once for rootView and once for favoritesMainScreen, because no
      // child lookup finds it.
      return new ActivityFavoritesBinding((CoordinatorLayout) rootView,
          (CoordinatorLayout) rootView,
          favListRecyclerView,
          favSearchRecyclerView,
          favoritesAmountResults,
          favoritesInfoButton,
          favoritesInfoOverlay,
          favoritesInfoTextView,
          favoritesNoSelectedContentTextView,
          favoritesNoSelectedHeadlineTextView,
          favoritesSwipeRefresh);
    }
    // Reached only through a break; getResourceName turns the stored id into a name of the form
    // package:id/entry, for example one ending in id/favoritesInfoOverlay when that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the rule that no bound field is null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
