/*
 * Click listener for a POI category toggle. It captures the menu fragment, overlay category,
 * button and options map at construction. On each click it passes them, with the clicked view, to
 * PoiMenuFragment.handleOverlayToggleClick, where all the toggle logic runs.
 */
package de.cyverix.app.map.fragments;

import android.view.View;

import de.cyverix.app.common.data.OverlayCategoryData;
import de.cyverix.app.map.widget.MapPoiButton;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PoiCategoryClickListener implements View.OnClickListener {
    public final PoiMenuFragment fragment;
    public final OverlayCategoryData category;
    public final MapPoiButton button;
    public final Map options;

    /**
     * The field is declared as Map, but this constructor accepts only a LinkedHashMap.
     */
    public PoiCategoryClickListener(PoiMenuFragment fragment, OverlayCategoryData category, MapPoiButton button, LinkedHashMap options) {
        this.fragment = fragment;
        this.category = category;
        this.button = button;
        this.options = options;
    }

    @Override
    public final void onClick(View view) {
        PoiMenuFragment.handleOverlayToggleClick(fragment, this.category, this.button, this.options, view);
    }
}
