/*
 * Click listener for a map-style entry in the POI menu. It keeps the fragment, the containing
 * layout, the chosen item, its section and the options map. On each click it forwards them, with
 * the clicked view, to PoiMenuFragment.handleMapStyleClick, which does all the work.
 */
package de.cyverix.app.map.fragments;

import android.view.View;
import android.widget.LinearLayout;

import de.cyverix.app.common.dom.MapOptionsItem;
import de.cyverix.app.common.dom.MapOptionsSection;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PoiItemClickListener implements View.OnClickListener {
    public final PoiMenuFragment fragment;
    public final LinearLayout container;
    public final MapOptionsItem item;
    public final MapOptionsSection section;
    public final Map options;

    /**
     * Only a LinkedHashMap is accepted here, although the field holding it is typed as Map.
     */
    public PoiItemClickListener(PoiMenuFragment fragment, LinearLayout container, MapOptionsItem item, MapOptionsSection section, LinkedHashMap options) {
        this.fragment = fragment;
        this.container = container;
        this.item = item;
        this.section = section;
        this.options = options;
    }

    @Override
    public final void onClick(View view) {
        PoiMenuFragment.handleMapStyleClick(fragment, this.container, this.item, this.section, this.options, view);
    }
}
