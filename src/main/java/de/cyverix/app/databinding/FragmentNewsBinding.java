/*
 * Inflates or wraps the fragment_news layout and holds typed references to twelve child views: the
 * category views, the detail views and the toolbar group. Both inflate overloads call bind, which
 * resolves each view by ID in a fixed sequence, casts it to its widget class, and passes all
 * twelve to the private constructor. A missing ID makes bind throw a NullPointerException naming
 * that ID, so a returned instance never holds a null field. The root is stored privately and
 * returned by getRoot.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.appbar.MaterialToolbar;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

public final class FragmentNewsBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Cast to the AndroidX LinearLayoutCompat, so the layout must declare that class, not a plain
     * LinearLayout, for this ID.
     */
    @NonNull
    public final LinearLayoutCompat newsCategoryChipList;

    @NonNull
    public final ConstraintLayout newsCategoryLayout;

    @NonNull
    public final RecyclerView newsCategoryList;

    @NonNull
    public final HorizontalScrollView newsCategoryScrollView;

    @NonNull
    public final ImageView newsDetailImageView;

    /**
     * Typed as the PDFView class from the imported barteksc pdfviewer library, so that library
     * must be on the classpath for binding to load.
     */
    @NonNull
    public final PDFView newsDetailPdfView;

    @NonNull
    public final ScrollView newsDetailScrollView;

    @NonNull
    public final MikaTextView newsDetailTextView;

    /**
     * Bound like any other view; bind does nothing to configure it.
     */
    @NonNull
    public final WebView newsDetailWebView;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Plain View with no cast, so any widget class is accepted for this ID.
     */
    @NonNull
    public final View toolbarBottomLine;

    @NonNull
    public final MikaTextView toolbarTitle;

    /**
     * Stores the twelve views and the root without checks, relying on bind having rejected nulls.
     */
    private FragmentNewsBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayoutCompat newsCategoryChipList,
            @NonNull ConstraintLayout newsCategoryLayout, @NonNull RecyclerView newsCategoryList,
            @NonNull HorizontalScrollView newsCategoryScrollView,
            @NonNull ImageView newsDetailImageView, @NonNull PDFView newsDetailPdfView,
            @NonNull ScrollView newsDetailScrollView, @NonNull MikaTextView newsDetailTextView,
            @NonNull WebView newsDetailWebView, @NonNull MaterialToolbar toolbar,
            @NonNull View toolbarBottomLine, @NonNull MikaTextView toolbarTitle) {
        this.rootView = rootView;
        this.newsCategoryChipList = newsCategoryChipList;
        this.newsCategoryLayout = newsCategoryLayout;
        this.newsCategoryList = newsCategoryList;
        this.newsCategoryScrollView = newsCategoryScrollView;
        this.newsDetailImageView = newsDetailImageView;
        this.newsDetailPdfView = newsDetailPdfView;
        this.newsDetailScrollView = newsDetailScrollView;
        this.newsDetailTextView = newsDetailTextView;
        this.newsDetailWebView = newsDetailWebView;
        this.toolbar = toolbar;
        this.toolbarBottomLine = toolbarBottomLine;
        this.toolbarTitle = toolbarTitle;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only sets the root's layout params, because inflation itself
        // never attaches.
        View root = inflater.inflate(R.layout.fragment_news, parent, false);
        // Attaching before bind means the returned binding's root is already inside parent. A null
        // parent with a true flag throws here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNewsBinding bind(@NonNull View rootView) {
        int id;
        // On any break, control skips to the error path with id naming the view that was not
        // found.
        missingId: {
            id = R.id.newsCategoryChipList;
            LinearLayoutCompat newsCategoryChipList = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, R.id.newsCategoryChipList);
            if (newsCategoryChipList == null) {
                break missingId;
            }

            id = R.id.newsCategoryLayout;
            ConstraintLayout newsCategoryLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.newsCategoryLayout);
            if (newsCategoryLayout == null) {
                break missingId;
            }

            id = R.id.newsCategoryList;
            RecyclerView newsCategoryList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.newsCategoryList);
            if (newsCategoryList == null) {
                break missingId;
            }

            id = R.id.newsCategoryScrollView;
            HorizontalScrollView newsCategoryScrollView = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, R.id.newsCategoryScrollView);
            if (newsCategoryScrollView == null) {
                break missingId;
            }

            id = R.id.newsDetailImageView;
            ImageView newsDetailImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.newsDetailImageView);
            if (newsDetailImageView == null) {
                break missingId;
            }

            id = R.id.newsDetailPdfView;
            // A view with this ID of another class fails the cast with ClassCastException, not
            // with the missing-view error.
            PDFView newsDetailPdfView = (PDFView) ViewBindings.findChildViewById(rootView, R.id.newsDetailPdfView);
            if (newsDetailPdfView == null) {
                break missingId;
            }

            id = R.id.newsDetailScrollView;
            ScrollView newsDetailScrollView = (ScrollView) ViewBindings.findChildViewById(rootView, R.id.newsDetailScrollView);
            if (newsDetailScrollView == null) {
                break missingId;
            }

            id = R.id.newsDetailTextView;
            MikaTextView newsDetailTextView = (MikaTextView) ViewBindings.findChildViewById(rootView, R.id.newsDetailTextView);
            if (newsDetailTextView == null) {
                break missingId;
            }

            id = R.id.newsDetailWebView;
            WebView newsDetailWebView = (WebView) ViewBindings.findChildViewById(rootView, R.id.newsDetailWebView);
            // The WebView and the other detail views are each required, so removing any of them
            // from the layout makes every bind call throw.
            if (newsDetailWebView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbarBottomLine;
            View toolbarBottomLine = ViewBindings.findChildViewById(rootView, R.id.toolbarBottomLine);
            if (toolbarBottomLine == null) {
                break missingId;
            }

            id = R.id.toolbarTitle;
            MikaTextView toolbarTitle = (MikaTextView) ViewBindings.findChildViewById(rootView, R.id.toolbarTitle);
            if (toolbarTitle == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all twelve lookups succeed.
            return new FragmentNewsBinding((ConstraintLayout) rootView, newsCategoryChipList,
                    newsCategoryLayout, newsCategoryList, newsCategoryScrollView, newsDetailImageView,
                    newsDetailPdfView, newsDetailScrollView, newsDetailTextView, newsDetailWebView,
                    toolbar, toolbarBottomLine, toolbarTitle);
        }
        // Example: if newsDetailPdfView is absent but every earlier view is present, id is
        // R.id.newsDetailPdfView and the message carries its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
