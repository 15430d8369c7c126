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

    /** True while the service records positions; the tracking start and stop set it. */
    private static volatile boolean active;

    /** Whether positions are being recorded right now (read by the upload, e.g. to keep rescheduling). */
    public static boolean isActive() {
        return active;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
