/*
 * Click listener for a section overlay button in the POI menu. It stores the fragment, a title,
 * the overlay category, the button, the options map and the section. On each click it hands all of
 * them, plus the clicked view, to PoiMenuFragment.handleSectionOverlayClick.
 */
package de.cyverix.app.map.fragments;

import android.view.View;

import de.cyverix.app.common.data.OverlayCategoryData;
import de.cyverix.app.common.dom.MapOptionsSection;
import de.cyverix.app.map.widget.MapPoiButton;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PoiSectionClickListener implements View.OnClickListener {
    public final PoiMenuFragment fragment;
    public final String title;
    public final OverlayCategoryData category;
    public final MapPoiButton button;
    public final Map options;
    public final MapOptionsSection section;

    public PoiSectionClickListener(PoiMenuFragment fragment, String title, OverlayCategoryData category, MapPoiButton button, LinkedHashMap options, MapOptionsSection section) {
        this.fragment = fragment;
        this.title = title;
        this.category = category;
        this.button = button;
        this.options = options;
        this.section = section;
    }

    @Override
    public final void onClick(View view) {
        // The arguments are passed in a different order from the constructor: the section comes
        // after the options map.
        PoiMenuFragment.handleSectionOverlayClick(fragment, title, this.category, this.button, this.options, this.section, view);
    }
}
