/*
 * Scroll view whose height is capped by a maximum read from a styled attribute or set in code. The
 * cap is applied in onMeasure by rewriting the height spec to AT_MOST, and if that fails the
 * original spec is used and a warning is logged.
 */
package de.cyverix.app.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

import de.cyverix.app.R;

public class ScrollViewWithMaxHeight extends ScrollView {

    private final String TAG = "ACME-VCM-1823-ScrollViewWithMaxHeight";
    public static final int WITHOUT_MAX_HEIGHT_VALUE = -1;

    private int maxHeight = WITHOUT_MAX_HEIGHT_VALUE;

    public ScrollViewWithMaxHeight(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.ScrollViewWithMaxHeight, defStyle, 0);

        // Reads the first attribute of the styleable set; without it the cap becomes
        // Integer.MAX_VALUE, not WITHOUT_MAX_HEIGHT_VALUE, so the cap is off only after
        // setMaxHeight(-1).
        setMaxHeight(a.getDimensionPixelSize(
                0, Integer.MAX_VALUE));

        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            // With a cap of 300 and a parent size of 500, heightSize becomes 300; under
            // UNSPECIFIED the cap is used whatever size the parent gave.
            if (maxHeight != WITHOUT_MAX_HEIGHT_VALUE
                    && (heightSize > maxHeight || heightMode == View.MeasureSpec.UNSPECIFIED)) {
                heightSize = maxHeight;
            }
            // A MeasureSpec keeps its mode in the top two bits, so its size must fit in 30 bits;
            // (Integer.MAX_VALUE - 1) / 2 is that limit. The default Integer.MAX_VALUE cap under
            // UNSPECIFIED fails here.
            if (heightSize >= 0 && heightSize <= (Integer.MAX_VALUE - 1) / 2) {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        heightSize,
                        View.MeasureSpec.AT_MOST);
            } else {
                throw new IllegalStateException("Illegal 'heightSize': " + heightSize);
            }
        } catch (Exception e) {
            Log.w(TAG, "Error forcing height; ExceptionMsg: " + e, e);
        } finally {
            // Runs in every case; after a caught exception heightMeasureSpec still holds the
            // parent's spec.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Takes effect at the next measure pass; -1 turns the cap off.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

}
