/*
 * Works the same way as the routing listener beside it, but with nine handlers: a kind and two
 * untyped objects are stored, then onClick casts them and calls a static handler on a meeting,
 * home, map, settings, login, tracking or tutorial class, together with the clicked view. The
 * handlers take their arguments in differing orders, so each case decides which stored object
 * becomes which parameter.
 */
package de.cyverix.app.common;

import ab.x_2;

import android.view.View;

import de.cyverix.app.common.dom.TrackingModule;
import de.cyverix.app.common.dom.TutorialScreen;
import de.cyverix.app.home.HomeActivity;
import de.cyverix.app.map.fragments.PoiMenuFragment;
import de.cyverix.app.meetings.MeetingListAdapter;
import de.cyverix.app.meetings.dom.MeetingItem;
import de.cyverix.app.news.NewsAdapter;
import de.cyverix.app.news.dom.NewsItem;
import de.cyverix.app.settings.SettingsActivity;
import de.cyverix.app.tracking.LoginFragment;
import de.cyverix.app.tracking.fragment.TrackingInfoFragment;
import de.cyverix.app.tracking.tutorial.TutorialPagerFragment;

// Forwards a click to the static handler selected by kind.
public final class ScreenClickListener implements View.OnClickListener {

    public final int kind;
    public final Object host;
    public final Object payload;

    public ScreenClickListener(
        final int kind,
        final Object host,
        final Object payload
    ) {
        this.kind = kind;
        this.host = host;
        this.payload = payload;
    }

    /**
     * Sets the same three fields as the constructor above, with the parameters in reverse order.
     * Because kind is the last argument here and the first above, the position of the int decides
     * which overload a call binds to.
     */
    public ScreenClickListener(
        final Object payload,
        final Object host,
        final int kind
    ) {
        this.kind = kind;
        this.payload = payload;
        this.host = host;
    }

    @Override
    public void onClick(final View view) {
        // Kinds 0 to 7 are matched explicitly. 8 and every other value, negatives included, fall
        // to the tutorial handler.
        switch (this.kind) {
            case 0:
                MeetingBaseActivity.onWebViewClick((MeetingBaseActivity) this.host, (String) this.payload, view);
                break;
            case 1:
                HomeActivity.onMenuLinkClick((HomeActivity) this.host, (String) this.payload, view);
                break;
            case 2:
                PoiMenuFragment.handleFavoritesClick((PoiMenuFragment) this.host, (x_2) this.payload, view);
                break;
            case 3:
                // Host and payload are not always the screen and the data. Case 3 needs a
                // MeetingItem as host, case 5 a SettingsActivity as payload, and cases 6 to 8 put
                // the screen on the other side too, so each kind must be built with its own
                // argument layout.
                MeetingListAdapter.onItemClicked((MeetingItem) this.host, (MeetingListAdapter) this.payload, view);
                break;
            case 4:
                NewsAdapter.openNewsDetails((NewsAdapter) this.host, (NewsItem) this.payload, view);
                break;
            case 5:
                SettingsActivity.onVersionClick((SettingsActivity) this.payload, (MeetingBaseActivity) this.host, view);
                break;
            case 6:
                LoginFragment.showLoginFaq((TrackingModule) this.host, (LoginFragment) this.payload, view);
                break;
            case 7:
                TrackingInfoFragment.openUrlOnClick((String) this.payload, (TrackingInfoFragment) this.host, view);
                break;
            default:
                TutorialPagerFragment.onTutorialScreenClick((TutorialScreen) this.payload, (TutorialPagerFragment) this.host, view);
                break;
        }
    }
}
