/*
 * Inflates the news list row and keeps typed references to its divider, two images, three text
 * views and two ConstraintLayouts. Inflation always goes through bind, which resolves the children
 * by ID in a fixed order and throws on the first one missing. The row's root doubles as
 * rowMainView. The divider is kept as a plain View because bind applies no cast to it.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

public final class ListItemNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only its presence is checked; any View subclass with this ID is accepted.
   */
  @NonNull
  public final View newsItemDivider;

  @NonNull
  public final ImageView newsItemImage;

  @NonNull
  public final ImageView newsItemOpenDetailsImage;

  @NonNull
  public final MikaTextView newsItemPubDate;

  @NonNull
  public final MikaTextView newsItemShortContent;

  @NonNull
  public final MikaTextView newsItemTitle;

  @NonNull
  public final ConstraintLayout rowMainView;

  @NonNull
  public final ConstraintLayout rowSubView;

  private ListItemNewsBinding(@NonNull ConstraintLayout rootView, @NonNull View newsItemDivider,
      @NonNull ImageView newsItemImage, @NonNull ImageView newsItemOpenDetailsImage,
      @NonNull MikaTextView newsItemPubDate, @NonNull MikaTextView newsItemShortContent,
      @NonNull MikaTextView newsItemTitle, @NonNull ConstraintLayout rowMainView,
      @NonNull ConstraintLayout rowSubView) {
    this.rootView = rootView;
    this.newsItemDivider = newsItemDivider;
    this.newsItemImage = newsItemImage;
    this.newsItemOpenDetailsImage = newsItemOpenDetailsImage;
    this.newsItemPubDate = newsItemPubDate;
    this.newsItemShortContent = newsItemShortContent;
    this.newsItemTitle = newsItemTitle;
    this.rowMainView = rowMainView;
    this.rowSubView = rowSubView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the row's layout_ attributes get no container params and the view is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the result is the row rather than the parent; when attachToParent is
    // true the row is added afterwards, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.list_item_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNewsBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so a break leaves it naming the view that was absent.
    int id;
    missingId: {
      id = R.id.newsItemDivider;
      View newsItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (newsItemDivider == null) {
        break missingId;
      }

      id = R.id.newsItemImage;
      // A view with this ID but another class throws ClassCastException here rather than the
      // missing-ID error.
      ImageView newsItemImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (newsItemImage == null) {
        break missingId;
      }

      id = R.id.newsItemOpenDetailsImage;
      ImageView newsItemOpenDetailsImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (newsItemOpenDetailsImage == null) {
        break missingId;
      }

      id = R.id.newsItemPubDate;
      MikaTextView newsItemPubDate = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (newsItemPubDate == null) {
        break missingId;
      }

      id = R.id.newsItemShortContent;
      MikaTextView newsItemShortContent = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (newsItemShortContent == null) {
        break missingId;
      }

      id = R.id.newsItemTitle;
      MikaTextView newsItemTitle = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (newsItemTitle == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, because the lookup searches only below the
      // root; id is left untouched as this step cannot fail.
      ConstraintLayout rowMainView = (ConstraintLayout) rootView;

      id = R.id.rowSubView;
      ConstraintLayout rowSubView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowSubView == null) {
        break missingId;
      }

      // rowMainView and rootView hold the same object.
      return new ListItemNewsBinding((ConstraintLayout) rootView, newsItemDivider, newsItemImage,
          newsItemOpenDetailsImage, newsItemPubDate, newsItemShortContent, newsItemTitle,
          rowMainView, rowSubView);
    }
    // Example: with newsItemPubDate absent, id still holds it after the break, and the
    // NullPointerException names it as package:id/newsItemPubDate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
