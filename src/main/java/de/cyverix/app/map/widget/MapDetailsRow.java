/*
 * A row view that inflates three text views (left, middle, right) and a separator from the
 * MapDetailRow binding into itself. Each constructor reads two styleable flags first and inflates
 * second. That order matters because initializeViews reads boldText and showSeparator to set the
 * separator's visibility and the text weight. Callers reach the text views through the getters and
 * can recolor all three at once.
 */
package de.cyverix.app.map.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.cyverix.app.R;
import de.cyverix.app.databinding.MapDetailRowBinding;

public class MapDetailsRow extends LinearLayout {
    private MapDetailRowBinding binding;
    private boolean boldText;
    private boolean showSeparator;

    public MapDetailsRow(Context context) {
        super(context);
        initAttributes(null, 0);
        initializeViews(context);
    }

    public MapDetailsRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
        initializeViews(context);
    }

    public MapDetailsRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
        initializeViews(context);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MapDetailsRow, defStyle, 0);
        // Indexes 0 and 1 are positions in R.styleable.MapDetailsRow. When an attribute is absent
        // or attrs is null, bold defaults to off and the separator to shown.
        boldText = a.getBoolean(0, false);
        showSeparator = a.getBoolean(1, true);
        // The TypedArray is returned to the pool once both flags are copied into fields, so it
        // cannot be read again after this point.
        a.recycle();
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = MapDetailRowBinding.inflate(inflater, this);
        // INVISIBLE rather than GONE, so a hidden separator still takes up its layout space.
        binding.mapDetailRowSeparator.setVisibility(showSeparator ? VISIBLE : INVISIBLE);
        if (boldText) {
            // Passing the current typeface keeps each view's font family and only adds the bold
            // style.
            binding.mapDetailRowLeftText.setTypeface(binding.mapDetailRowLeftText.getTypeface(), Typeface.BOLD);
            binding.mapDetailRowMiddleText.setTypeface(binding.mapDetailRowMiddleText.getTypeface(), Typeface.BOLD);
            binding.mapDetailRowRightText.setTypeface(binding.mapDetailRowRightText.getTypeface(), Typeface.BOLD);
        }
    }

    public TextView getLeftText() {
        return binding.mapDetailRowLeftText;
    }

    public TextView getMiddleText() {
        return binding.mapDetailRowMiddleText;
    }

    public TextView getRightText() {
        return binding.mapDetailRowRightText;
    }

    public void setTextColor(int color) {
        binding.mapDetailRowLeftText.setTextColor(color);
        binding.mapDetailRowMiddleText.setTextColor(color);
        binding.mapDetailRowRightText.setTextColor(color);
    }
}
