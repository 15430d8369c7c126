/*
 * Click listener for a track group's visibility button in the POI menu. It keeps the fragment, a
 * title, a map entry, the button, the options map and the section. Each click forwards them, with
 * the clicked view, to PoiMenuFragment.handleTrackGroupClick, which holds all the visibility
 * logic.
 */
package de.cyverix.app.map.fragments;

import android.view.View;

import de.cyverix.app.common.dom.MapOptionsSection;
import de.cyverix.app.map.widget.TrackVisibilityButton;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TrackVisibilityClickListener implements View.OnClickListener {
    public final PoiMenuFragment fragment;
    public final String title;
    public final Map.Entry entry;
    public final TrackVisibilityButton button;
    public final Map options;
    public final MapOptionsSection section;

    /**
     * The entry is stored as a raw Map.Entry, and the options map must be a LinkedHashMap even
     * though its field is typed as Map.
     */
    public TrackVisibilityClickListener(PoiMenuFragment fragment, String title, Map.Entry entry, TrackVisibilityButton button, LinkedHashMap options, MapOptionsSection section) {
        this.fragment = fragment;
        this.title = title;
        this.entry = entry;
        this.button = button;
        this.options = options;
        this.section = section;
    }

    @Override
    public final void onClick(View view) {
        PoiMenuFragment.handleTrackGroupClick(fragment, title, this.entry, this.button, this.options, this.section, view);
    }
}
