/*
 * Lets one Observer class serve three LiveData subscriptions. The type chosen at construction
 * picks which static handler receives the target, the extra and the new value. Each case casts all
 * three arguments, so a type paired with a target, extra or value of another class throws
 * ClassCastException when a value arrives.
 */
package de.cyverix.app.favorites;

import androidx.lifecycle.Observer;
import androidx.work.v_2;

import de.cyverix.app.common.dom.FavoritesModule;
import de.cyverix.app.home.SplashActivity;
import de.cyverix.app.meetings.MeetingListAdapter;

import java.util.List;

// Forwards the observed value, with an extra argument, to the handler selected by type.
public final class DataObserver implements Observer {
    public final int type;
    public final Object target;
    public final Object extra;

    public DataObserver(int type, Object target, Object extra) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onChanged(Object value) {
        int type = this.type;
        Object extra = this.extra;
        Object target = this.target;
        // Any type other than 0 or 1 takes the default branch, so both 2 and 7 call
        // MeetingListAdapter.onMeetingLoaded.
        switch (type) {
            case 0:
                FavoritesFragment.onFavoriteIdsChanged((FavoritesFragment) target, (FavoritesModule) extra, (List) value);
                return;
            case 1:
                SplashActivity.onMeetingListWorkResult((SplashActivity) target, (v_2) extra, (List) value);
                return;
            default:
                MeetingListAdapter.onMeetingLoaded((MeetingListAdapter) target, (String) extra, (Boolean) value);
                return;
        }
    }
}
