/*
 * Lets one Observer class serve two splash work-result subscriptions and one map setting. The type
 * picks a static handler, which receives the target, the extra and the new value. Cases 0 and 1
 * both expect a List value but differ in the extra, a v_2 for type 0 and a String for type 1. The
 * default case expects a MapHandle and a Boolean.
 */
package de.cyverix.app.home;

import androidx.lifecycle.Observer;
import androidx.work.v_2;

import de.cyverix.app.map.fragments.GoogleMapsFragment;

import java.util.List;

import maps.MapHandle;

// Forwards the observed value, with an extra argument, to the handler selected by type.
public final class HomeDataObserver implements Observer {
    public final int type;
    public final Object target;
    public final Object extra;

    public HomeDataObserver(int type, Object target, Object extra) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onChanged(Object value) {
        int type = this.type;
        Object extra = this.extra;
        Object target = this.target;
        switch (type) {
            case 0:
                SplashActivity.onDefaultMeetingConfigResult((SplashActivity) target, (v_2) extra, (List) value);
                return;
            case 1:
                SplashActivity.onSelectedMeetingWorkResult((SplashActivity) target, (String) extra, (List) value);
                return;
            // Every type other than 0 and 1 reaches this case.
            default:
                GoogleMapsFragment.onMyLocationEnabledChanged((GoogleMapsFragment) target, (MapHandle) extra, (Boolean) value);
                return;
        }
    }
}
