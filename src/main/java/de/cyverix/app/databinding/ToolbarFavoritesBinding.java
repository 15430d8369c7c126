/*
 * Finds the six required child views of the toolbar_favorites layout below a container and keeps
 * them in final fields, with the container as root. inflate merges the layout into parent and
 * passes parent on to bind. bind alone suits a container that already holds the views. A missing
 * child stops bind with a NullPointerException carrying that child's resource name, so a binding
 * that exists always has every field set.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

/**
 * Binding for toolbar_favorites, a merge layout: its root is the parent it was merged into
 * (activity_favorites' favoritesMainScreen). All child views are required.
 */
public final class ToolbarFavoritesBinding implements ViewBinding {
  /**
   * The container the views were looked up in, returned unchanged by getRoot. Because the layout
   * is merged, this is not a view defined by the layout itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final HorizontalScrollView toolbarScrollView;

  @NonNull
  public final LinearLayout toolbarSearchSearchFilters;

  @NonNull
  public final SearchView toolbarSearchView;

  @NonNull
  public final LinearLayout toolbarSearchViewLayout;

  @NonNull
  public final MikaTextView toolbarTitle;

  private ToolbarFavoritesBinding(@NonNull View rootView,
      @NonNull MaterialToolbar toolbar,
      @NonNull HorizontalScrollView toolbarScrollView,
      @NonNull LinearLayout toolbarSearchSearchFilters,
      @NonNull SearchView toolbarSearchView,
      @NonNull LinearLayout toolbarSearchViewLayout,
      @NonNull MikaTextView toolbarTitle) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarScrollView = toolbarScrollView;
    this.toolbarSearchSearchFilters = toolbarSearchSearchFilters;
    this.toolbarSearchView = toolbarSearchView;
    this.toolbarSearchViewLayout = toolbarSearchViewLayout;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout is a merge, so its views are always added to parent, which must not be null.
   */
  @NonNull
  public static ToolbarFavoritesBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.toolbar_favorites, parent);
    return bind(parent);
  }

  @NonNull
  public static ToolbarFavoritesBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup. On a break, id therefore names the first absent
    // view, in this order.
    missingId: {
      id = R.id.toolbar;
      // No cast is written because findChildViewById is generic, so the declared variable type
      // picks T. A view of another class therefore fails with ClassCastException at this
      // assignment rather than yielding null.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarScrollView;
      HorizontalScrollView toolbarScrollView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarScrollView == null) {
        break missingId;
      }

      id = R.id.toolbarSearchSearchFilters;
      LinearLayout toolbarSearchSearchFilters = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchSearchFilters == null) {
        break missingId;
      }

      id = R.id.toolbarSearchView;
      // This is the androidx.appcompat SearchView, not android.widget.SearchView, so the view in
      // the layout must be of the appcompat class.
      SearchView toolbarSearchView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchView == null) {
        break missingId;
      }

      id = R.id.toolbarSearchViewLayout;
      LinearLayout toolbarSearchViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchViewLayout == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      MikaTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ToolbarFavoritesBinding((View) rootView,
          toolbar,
          toolbarScrollView,
          toolbarSearchSearchFilters,
          toolbarSearchView,
          toolbarSearchViewLayout,
          toolbarTitle);
    }
    // getResourceName turns the stored id into a name of the form package:id/entry. For example,
    // when toolbar, toolbarScrollView and toolbarSearchSearchFilters are found but the search view
    // is absent, the message ends in id/toolbarSearchView. The exception is a NullPointerException
    // even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
