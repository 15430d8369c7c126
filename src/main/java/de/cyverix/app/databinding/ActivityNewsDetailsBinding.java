/*
 * Maps the news detail layout onto typed fields. Its CoordinatorLayout root holds an ImageView, a
 * PDFView, a text view, a WebView, and a toolbar with a title. inflate inflates
 * R.layout.activity_news_details and hands the root to bind. bind casts the root, then looks up
 * six children in order and returns an instance only if every one is found. The first missing
 * child ends in a NullPointerException that carries its resource name.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.appbar.MaterialToolbar;
import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

/**
 * Binding for R.layout.activity_news_details, one news item: image, title and HTML text, or a PDF.
 * The root is mainScreen.
 */
public final class ActivityNewsDetailsBinding implements ViewBinding {
  /**
   * Holds the same object as mainScreen; bind passes the cast root for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout mainScreen;

  @NonNull
  public final ImageView newsDetailImageView;

  @NonNull
  public final PDFView newsDetailPdfView;

  @NonNull
  public final MikaTextView newsDetailTextView;

  @NonNull
  public final WebView newsDetailWebView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MikaTextView toolbarTitle;

  /**
   * Private and reached only from bind, after all six lookups have returned non-null views.
   */
  private ActivityNewsDetailsBinding(@NonNull CoordinatorLayout rootView, @NonNull CoordinatorLayout mainScreen, @NonNull ImageView newsDetailImageView, @NonNull PDFView newsDetailPdfView, @NonNull MikaTextView newsDetailTextView, @NonNull WebView newsDetailWebView, @NonNull MaterialToolbar toolbar, @NonNull MikaTextView toolbarTitle) {
    this.rootView = rootView;
    this.mainScreen = mainScreen;
    this.newsDetailImageView = newsDetailImageView;
    this.newsDetailPdfView = newsDetailPdfView;
    this.newsDetailTextView = newsDetailTextView;
    this.newsDetailWebView = newsDetailWebView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent with no attach: the root gets no LayoutParams from a parent, so its layout_
    // attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root. Attaching, when asked, is done by the
    // addView below, and a non-null parent still supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_news_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewsDetailsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // before any missing child could be reported. The root is taken directly because
      // findChildViewById searches only beneath it.
      CoordinatorLayout mainScreen = (CoordinatorLayout) rootView;

      id = R.id.newsDetailImageView;
      // findChildViewById returns null for an id absent below the root, and the check below turns
      // that into a break. The explicit casts match each field's declared type.
      ImageView newsDetailImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (newsDetailImageView == null) {
        break missingId;
      }

      id = R.id.newsDetailPdfView;
      PDFView newsDetailPdfView = (PDFView) ViewBindings.findChildViewById(rootView, id);
      if (newsDetailPdfView == null) {
        break missingId;
      }

      id = R.id.newsDetailTextView;
      MikaTextView newsDetailTextView = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (newsDetailTextView == null) {
        break missingId;
      }

      id = R.id.newsDetailWebView;
      WebView newsDetailWebView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (newsDetailWebView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      MikaTextView toolbarTitle = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ActivityNewsDetailsBinding((CoordinatorLayout) rootView, mainScreen, newsDetailImageView, newsDetailPdfView, newsDetailTextView, newsDetailWebView, toolbar, toolbarTitle);
    }
    // Reached only via a break. The message uses the full resource name, so an absent web view
    // yields one ending in id/newsDetailWebView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
