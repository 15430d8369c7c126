/*
 * Gives typed access to the activity_news layout, whose root is a DrawerLayout holding a category
 * strip and a news list. inflate inflates the layout and passes the root to bind. bind finds four
 * children by id in a fixed order and throws on the first one missing, so an instance always has
 * every field set. The root is exposed both through getRoot and as drawerLayout.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import de.cyverix.app.R;

public final class ActivityNewsBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Same object as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final CoordinatorLayout mainScreen;

  /**
   * Typed as the appcompat LinearLayoutCompat, so a plain LinearLayout under this id fails the
   * cast in bind.
   */
  @NonNull
  public final LinearLayoutCompat newsCategoryList;

  @NonNull
  public final ListView newsList;

  @NonNull
  public final HorizontalScrollView newsScrollList;

  private ActivityNewsBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull CoordinatorLayout mainScreen,
      @NonNull LinearLayoutCompat newsCategoryList, @NonNull ListView newsList,
      @NonNull HorizontalScrollView newsScrollList) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.mainScreen = mainScreen;
    this.newsCategoryList = newsCategoryList;
    this.newsList = newsList;
    this.newsScrollList = newsScrollList;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. When attachToParent is true, the parent must be
    // non-null because the root is added to it here.
    View root = inflater.inflate(R.layout.activity_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The first null lookup breaks to the throw, and id holds that lookup's id. If newsList is
    // absent, news_scroll_list is never looked up.
    missingId: {
      // The root must be a DrawerLayout, or this cast throws before any child is looked up.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.mainScreen;
      CoordinatorLayout mainScreen = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainScreen == null) {
        break missingId;
      }

      id = R.id.news_category_list;
      LinearLayoutCompat newsCategoryList = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (newsCategoryList == null) {
        break missingId;
      }

      id = R.id.newsList;
      ListView newsList = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (newsList == null) {
        break missingId;
      }

      // The id is news_scroll_list while the field is newsScrollList; errors report the layout's
      // spelling.
      id = R.id.news_scroll_list;
      HorizontalScrollView newsScrollList = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (newsScrollList == null) {
        break missingId;
      }

      return new ActivityNewsBinding((DrawerLayout) rootView, drawerLayout, mainScreen,
          newsCategoryList, newsList, newsScrollList);
    }
    // The failed id is converted to its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
