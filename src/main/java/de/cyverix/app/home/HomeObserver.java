/*
 * Lets one Observer class serve four subscriptions in splash, athlete detail, news detail and GPS
 * tracking code. It hands the stored target and the new value to a static handler picked by type.
 * The value is cast per case to Boolean, List, InputStream or SplitResultData, so each type must
 * match the LiveData it observes or the cast fails when a value arrives.
 */
package de.cyverix.app.home;

import androidx.lifecycle.Observer;

import de.cyverix.app.common.dom.SplitResultData;
import de.cyverix.app.map.widget.AthleteDetailFragment;
import de.cyverix.app.news.NewsDetailsActivity;
import de.cyverix.app.tracking.TrackingGpsService;

import java.io.InputStream;
import java.util.List;

// Forwards the observed value to the handler selected by type.
public final class HomeObserver implements Observer {
    public final int type;
    public final Object target;

    public HomeObserver(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                SplashActivity.onMeetingInitializedChanged((SplashActivity) target, (Boolean) value);
                return;
            case 1:
                AthleteDetailFragment.onItemsChanged((AthleteDetailFragment) target, (List) value);
                return;
            case 2:
                NewsDetailsActivity.onStreamLoaded((NewsDetailsActivity) target, (InputStream) value);
                return;
            // Every type above 2 or below 0 reaches the GPS service handler.
            default:
                TrackingGpsService.onSplitResultsUpdated((TrackingGpsService) target, (SplitResultData) value);
                return;
        }
    }
}
