package de.cyverix.app.tracking;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The bound foreground location service of My Race tracking.
 */
public class TrackingGpsService extends Service {

    /** A race status that replaces the API's while this device tracks the race (e.g. after a manual stop). */
    public static String overwriteRaceStatus;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
