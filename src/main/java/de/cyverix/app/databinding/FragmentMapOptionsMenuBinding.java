/*
 * Inflates or wraps the fragment_map_options_menu layout and keeps typed references to three child
 * views: a close button, a scroll view and a linear layout. inflate delegates to bind, which finds
 * each view by ID in order and either builds the object or throws a NullPointerException naming
 * the first ID it could not find.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.cyverix.app.R;

public final class FragmentMapOptionsMenuBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton mapOptionsMenuClose;

    /**
     * Bound to R.id.poi_menu_scroll_view, an ID spelled differently from this field.
     */
    @NonNull
    public final ScrollView poiMenuScrollView;

    @NonNull
    public final LinearLayout sectionList;

    private FragmentMapOptionsMenuBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton mapOptionsMenuClose, @NonNull ScrollView poiMenuScrollView,
            @NonNull LinearLayout sectionList) {
        this.rootView = rootView;
        this.mapOptionsMenuClose = mapOptionsMenuClose;
        this.poiMenuScrollView = poiMenuScrollView;
        this.sectionList = sectionList;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMapOptionsMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMapOptionsMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflated root is attached by hand only when asked, and the parent otherwise serves
        // only for layout params.
        View root = inflater.inflate(R.layout.fragment_map_options_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMapOptionsMenuBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id tracks the current lookup, so a break leaves it pointing at the missing view.
            id = R.id.mapOptionsMenuClose;
            ImageButton mapOptionsMenuClose = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.mapOptionsMenuClose);
            if (mapOptionsMenuClose == null) {
                break missingId;
            }

            id = R.id.poi_menu_scroll_view;
            ScrollView poiMenuScrollView = (ScrollView) ViewBindings.findChildViewById(rootView, R.id.poi_menu_scroll_view);
            if (poiMenuScrollView == null) {
                break missingId;
            }

            id = R.id.sectionList;
            LinearLayout sectionList = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.sectionList);
            if (sectionList == null) {
                break missingId;
            }

            // The root is cast only after all three lookups succeed. A root that is not a
            // ConstraintLayout throws ClassCastException here.
            return new FragmentMapOptionsMenuBinding((ConstraintLayout) rootView, mapOptionsMenuClose,
                    poiMenuScrollView, sectionList);
        }
        // Example: if sectionList is missing, id is R.id.sectionList and getResourceName turns it
        // into the full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
