/*
 * Lets one listener class stand in for several click handlers: the constructor keeps an integer
 * kind and two untyped objects, and onClick casts them and passes them, with the clicked view, to
 * a static handler on an activity, fragment or adapter. The objects handed in must have the types
 * that the chosen kind casts to, or the click throws ClassCastException.
 */
package de.cyverix.app.common;

import android.view.View;

import de.cyverix.app.common.dom.SearchFilterItem;
import de.cyverix.app.common.dom.TrackingModule;
import de.cyverix.app.favorites.FavoritesFragment;
import de.cyverix.app.home.HomeActivity;
import de.cyverix.app.home.HomeFragment;
import de.cyverix.app.news.NewsAdapter;
import de.cyverix.app.news.dom.NewsItem;
import de.cyverix.app.tracking.LoginActivity;

// Forwards a click to the static handler selected by kind.
public final class RouterClickListener implements View.OnClickListener {

    public final int kind;
    public final Object host;
    public final Object payload;

    public RouterClickListener(
            final int kind,
            final Object host,
            final Object payload
    ) {
        this.kind = kind;
        this.host = host;
        this.payload = payload;
    }

    @Override
    public void onClick(final View view) {
        // Kinds 0 to 4 each have their own handler. Any other value, negative or above 4, reaches
        // the LoginActivity handler, so host and payload must then be a LoginActivity and a
        // TrackingModule.
        switch (this.kind) {
            case 0:
                MeetingBaseActivity.onSelfieClick((MeetingBaseActivity) this.host, (String) this.payload, view);
                break;
            case 1:
                FavoritesFragment.onSearchFilterClicked((FavoritesFragment) this.host, (SearchFilterItem) this.payload, view);
                break;
            case 2:
                HomeActivity.onLinkClick((HomeActivity) this.host, (String) this.payload, view);
                break;
            case 3:
                HomeFragment.onLinkClick((HomeFragment) this.host, (String) this.payload, view);
                break;
            case 4:
                // The roles swap here: payload must be the NewsAdapter and host the NewsItem.
                NewsAdapter.openNewsLink((NewsAdapter) this.payload, (NewsItem) this.host, view);
                break;
            default:
                LoginActivity.onTrackingModuleClick((LoginActivity) this.host, (TrackingModule) this.payload, view);
                break;
        }
    }
}
