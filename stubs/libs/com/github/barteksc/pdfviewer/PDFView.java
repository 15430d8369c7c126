// Stand-in for the barteksc PDF viewer library (no registry serves it here); see the class comment.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for PDFView of the Android PdfViewer library (not served by any registry here), with the
 * members the app calls: fromStream(...) and its configurator (defaultPage, enableSwipe,
 * swipeHorizontal, enableDoubleTap, enableAnnotationRendering, password, scrollHandle, load).
 * The document is read off the main thread into a cache file and drawn page by page through
 * Android's PdfRenderer into images, one below the other (or side by side with swipeHorizontal),
 * scaled to the view's width; a double tap toggles a 2x zoom.
 */
public class PDFView extends FrameLayout {

    private static final String TAG = "PDFView";
    private static final float ZOOM = 2f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ScrollView verticalScroller;
    private final HorizontalScrollView horizontalScroller;
    private final LinearLayout pages;
    private final GestureDetector gestureDetector;

    private Configurator configurator;
    private boolean zoomed;
    private int pageWidth;
    /** Counts loads, so pages of an older load arriving late are dropped. */
    private int generation;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        verticalScroller = new ScrollView(context);
        horizontalScroller = new HorizontalScrollView(context);
        pages = new LinearLayout(context);
        pages.setBackgroundColor(Color.LTGRAY);
        horizontalScroller.addView(pages, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        verticalScroller.addView(horizontalScroller, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(verticalScroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (configurator == null || !configurator.enableDoubleTap) return false;
                // Unlike the library, which steps through its mid and max zoom levels on a double
                // tap and renders the pages again at the sharper scale, this only flips between 1x
                // and 2x by enlarging the views, so the bitmaps drawn at view width are stretched.
                zoomed = !zoomed;
                applyPageSizes();
                return true;
            }
        });
    }

    /** Starts configuring the display of a PDF read from the stream; load() shows it. */
    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        // Without swipe the pages cannot be moved by touch.
        if (configurator != null && !configurator.enableSwipe) return true;
        return super.dispatchTouchEvent(ev);
    }

    private void load(final Configurator config) {
        configurator = config;
        zoomed = false;
        final int myGeneration = ++generation;
        pages.removeAllViews();
        pages.setOrientation(config.swipeHorizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        // The password is kept but never used, whereas the library hands it to its PDF engine;
        // PdfRenderer opens the file without one and rejects a password-protected document with a
        // SecurityException, which the catch below only logs.
        if (config.password != null) {
            Log.w(TAG, "Password protected documents cannot be opened; trying without password");
        }
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        pageWidth = width;
        final int renderWidth = width;
        final Context context = getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                try {
                    file = File.createTempFile("pdfview", ".pdf", context.getCacheDir());
                    try (InputStream in = config.stream; OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[16 * 1024];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                         PdfRenderer renderer = new PdfRenderer(fd)) {
                        for (int i = 0; i < renderer.getPageCount(); i++) {
                            if (myGeneration != generation) return;
                            final Bitmap bitmap;
                            try (PdfRenderer.Page page = renderer.openPage(i)) {
                                int height = Math.max(1, Math.round(page.getHeight() * (renderWidth / (float) page.getWidth())));
                                bitmap = Bitmap.createBitmap(renderWidth, height, Bitmap.Config.ARGB_8888);
                                bitmap.eraseColor(Color.WHITE);
                                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                            }
                            final int index = i;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (myGeneration == generation) addPage(index, bitmap);
                                }
                            });
                        }
                    }
                } catch (IOException | RuntimeException | LinkageError e) {
                    // LinkageError: a host without the platform's PDF renderer (Robolectric)
                    Log.w(TAG, "Could not show the PDF: " + e, e);
                } finally {
                    if (file != null && !file.delete()) file.deleteOnExit();
                }
            }
        }, TAG).start();
    }

    private void addPage(int index, Bitmap bitmap) {
        ImageView pageView = new ImageView(getContext());
        pageView.setScaleType(ImageView.ScaleType.FIT_XY);
        pageView.setImageBitmap(bitmap);
        pageView.setTag(bitmap);
        pages.addView(pageView, pageLayoutParams(bitmap));
        if (index == configurator.defaultPage) {
            scrollToPage(pageView);
        }
    }

    private LinearLayout.LayoutParams pageLayoutParams(Bitmap bitmap) {
        float scale = (zoomed ? ZOOM : 1f) * pageWidth / bitmap.getWidth();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale));
        params.setMargins(0, 0, configurator.swipeHorizontal ? 2 : 0, configurator.swipeHorizontal ? 0 : 2);
        return params;
    }

    private void applyPageSizes() {
        for (int i = 0; i < pages.getChildCount(); i++) {
            View child = pages.getChildAt(i);
            if (child.getTag() instanceof Bitmap) {
                child.setLayoutParams(pageLayoutParams((Bitmap) child.getTag()));
            }
        }
    }

    private void scrollToPage(final View pageView) {
        pageView.post(new Runnable() {
            @Override
            public void run() {
                verticalScroller.scrollTo(0, pageView.getTop());
                horizontalScroller.scrollTo(pageView.getLeft(), 0);
            }
        });
    }

    /** The display options of one document; every option returns this for chaining. */
    public class Configurator {
        private final InputStream stream;
        private int defaultPage = 0;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal = false;
        private boolean enableDoubleTap = true;
        private boolean enableAnnotationRendering = false;
        private String password = null;
        private ScrollHandle scrollHandle = null;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableDoubleTap(boolean enableDoubleTap) {
            this.enableDoubleTap = enableDoubleTap;
            return this;
        }

        /** PdfRenderer draws the annotations a PDF marks for display either way. */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.enableAnnotationRendering = annotationRendering;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        /** A scroll handle is not drawn by this stand-in. */
        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
