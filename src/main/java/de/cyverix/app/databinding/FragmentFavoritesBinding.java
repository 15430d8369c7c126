/*
 * Binds the favorites screen layout. It holds a toolbar with search and filter views, two
 * RecyclerViews, a swipe-refresh container, a block of empty-state texts and an overlay with a
 * button and text. Either inflate overload builds the view tree and passes its root to bind. bind
 * fetches sixteen child views by id in a fixed order and calls the private constructor only when
 * all were found. The fields are public and final, so callers read the views directly, and the set
 * cannot change after construction.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaButton;
import de.cyverix.app.common.widget.MikaTextView;

/**
 * Binding for fragment_favorites, whose root is a ConstraintLayout. All child views are required.
 * bind either fills every field or throws, so no field is ever null.
 */
public final class FragmentFavoritesBinding implements ViewBinding {
  /**
   * The inflated root that getRoot returns. It is the same object that was passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView favListRecyclerView;

  @NonNull
  public final MikaButton favoriteRemovedButton;

  @NonNull
  public final ConstraintLayout favoriteRemovedOverlay;

  @NonNull
  public final MikaTextView favoriteRemovedTextView;

  @NonNull
  public final LinearLayout favoritesNoneSelectedContainer;

  @NonNull
  public final MikaTextView favoritesNoneSelectedContent;

  @NonNull
  public final MikaTextView favoritesNoneSelectedHeadline;

  @NonNull
  public final MikaTextView participantSearchAmountResults;

  @NonNull
  public final RecyclerView participantSearchRecyclerView;

  @NonNull
  public final SwipeRefreshLayout searchSwipeRefresh;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final LinearLayout toolbarContainer;

  @NonNull
  public final LinearLayout toolbarSearchFilters;

  @NonNull
  public final HorizontalScrollView toolbarSearchFiltersScrollView;

  @NonNull
  public final SearchView toolbarSearchView;

  @NonNull
  public final MikaTextView toolbarTitle;

  /**
   * Private, so only bind can create an instance, after all sixteen lookups succeed. The argument
   * order must match bind's call.
   */
  private FragmentFavoritesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView favListRecyclerView,
      @NonNull MikaButton favoriteRemovedButton,
      @NonNull ConstraintLayout favoriteRemovedOverlay,
      @NonNull MikaTextView favoriteRemovedTextView,
      @NonNull LinearLayout favoritesNoneSelectedContainer,
      @NonNull MikaTextView favoritesNoneSelectedContent,
      @NonNull MikaTextView favoritesNoneSelectedHeadline,
      @NonNull MikaTextView participantSearchAmountResults,
      @NonNull RecyclerView participantSearchRecyclerView,
      @NonNull SwipeRefreshLayout searchSwipeRefresh,
      @NonNull MaterialToolbar toolbar,
      @NonNull LinearLayout toolbarContainer,
      @NonNull LinearLayout toolbarSearchFilters,
      @NonNull HorizontalScrollView toolbarSearchFiltersScrollView,
      @NonNull SearchView toolbarSearchView,
      @NonNull MikaTextView toolbarTitle) {
    // Stores references only. The views stay part of the tree under rootView, and holding the
    // binding keeps them all reachable.
    this.rootView = rootView;
    this.favListRecyclerView = favListRecyclerView;
    this.favoriteRemovedButton = favoriteRemovedButton;
    this.favoriteRemovedOverlay = favoriteRemovedOverlay;
    this.favoriteRemovedTextView = favoriteRemovedTextView;
    this.favoritesNoneSelectedContainer = favoritesNoneSelectedContainer;
    this.favoritesNoneSelectedContent = favoritesNoneSelectedContent;
    this.favoritesNoneSelectedHeadline = favoritesNoneSelectedHeadline;
    this.participantSearchAmountResults = participantSearchAmountResults;
    this.participantSearchRecyclerView = participantSearchRecyclerView;
    this.searchSwipeRefresh = searchSwipeRefresh;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
    this.toolbarSearchFilters = toolbarSearchFilters;
    this.toolbarSearchFiltersScrollView = toolbarSearchFiltersScrollView;
    this.toolbarSearchView = toolbarSearchView;
    this.toolbarTitle = toolbarTitle;
  }

  /**
   * Returns the ConstraintLayout, narrowing ViewBinding's View return type so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the inflater ignores the root's layout_*
    // attributes and the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null. Otherwise addView throws.
   */
  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attachToParent is true. With true, the inflater would
    // return the parent instead of the layout root. Here parent only supplies layout params, and
    // the root is added by hand below, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
    if (attachToParent) {
      // This adds the root as the parent's last child before the views are bound, so a bind
      // failure afterwards leaves it attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup. On a break, id therefore names the first absent
    // view, in this order.
    missingId: {
      id = R.id.favListRecyclerView;
      // Searches rootView's descendants by id. The result type is inferred from the variable, so a
      // view with this id but another class throws ClassCastException here instead of breaking.
      RecyclerView favListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (favListRecyclerView == null) {
        break missingId;
      }

      id = R.id.favoriteRemovedButton;
      MikaButton favoriteRemovedButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteRemovedButton == null) {
        break missingId;
      }

      id = R.id.favoriteRemovedOverlay;
      ConstraintLayout favoriteRemovedOverlay = ViewBindings.findChildViewById(rootView, id);
      if (favoriteRemovedOverlay == null) {
        break missingId;
      }

      id = R.id.favoriteRemovedTextView;
      MikaTextView favoriteRemovedTextView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteRemovedTextView == null) {
        break missingId;
      }

      id = R.id.favoritesNoneSelectedContainer;
      LinearLayout favoritesNoneSelectedContainer = ViewBindings.findChildViewById(rootView, id);
      if (favoritesNoneSelectedContainer == null) {
        break missingId;
      }

      id = R.id.favoritesNoneSelectedContent;
      MikaTextView favoritesNoneSelectedContent = ViewBindings.findChildViewById(rootView, id);
      if (favoritesNoneSelectedContent == null) {
        break missingId;
      }

      id = R.id.favoritesNoneSelectedHeadline;
      MikaTextView favoritesNoneSelectedHeadline = ViewBindings.findChildViewById(rootView, id);
      if (favoritesNoneSelectedHeadline == null) {
        break missingId;
      }

      id = R.id.participantSearchAmountResults;
      MikaTextView participantSearchAmountResults = ViewBindings.findChildViewById(rootView, id);
      if (participantSearchAmountResults == null) {
        break missingId;
      }

      // The two RecyclerViews are told apart only by their ids, so swapping those ids in the
      // layout swaps which list each field refers to.
      id = R.id.participantSearchRecyclerView;
      RecyclerView participantSearchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (participantSearchRecyclerView == null) {
        break missingId;
      }

      id = R.id.searchSwipeRefresh;
      SwipeRefreshLayout searchSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (searchSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarContainer;
      LinearLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.toolbarSearchFilters;
      LinearLayout toolbarSearchFilters = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchFilters == null) {
        break missingId;
      }

      id = R.id.toolbarSearchFiltersScrollView;
      HorizontalScrollView toolbarSearchFiltersScrollView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchFiltersScrollView == null) {
        break missingId;
      }

      id = R.id.toolbarSearchView;
      SearchView toolbarSearchView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchView == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      MikaTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Builds the binding with the root cast to ConstraintLayout. A root of another type throws
      // ClassCastException even when every child was found.
      return new FragmentFavoritesBinding((ConstraintLayout) rootView,
          favListRecyclerView,
          favoriteRemovedButton,
          favoriteRemovedOverlay,
          favoriteRemovedTextView,
          favoritesNoneSelectedContainer,
          favoritesNoneSelectedContent,
          favoritesNoneSelectedHeadline,
          participantSearchAmountResults,
          participantSearchRecyclerView,
          searchSwipeRefresh,
          toolbar,
          toolbarContainer,
          toolbarSearchFilters,
          toolbarSearchFiltersScrollView,
          toolbarSearchView,
          toolbarTitle);
    }
    // Only a break reaches here. For example, if the layout lacks toolbarSearchView, the first
    // fourteen lookups pass, id holds R.id.toolbarSearchView, and the message ends in
    // id/toolbarSearchView.
    String missingId = rootView.getResources().getResourceName(id);
    // The throw leaves no partial binding behind, because the constructor was never called.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
