/*
 * Observes a LiveData of work results and passes each list to
 * SplashActivity.onGlobalConfigWorkResult, together with the activity and work manager stored at
 * construction.
 */
package de.cyverix.app.home;

import androidx.lifecycle.Observer;
import androidx.work.v_2;

import java.util.List;

import work.WorkManagerInstance;

public final class SplashObserver implements Observer {
    public final SplashActivity activity;
    public final v_2 workManager;

    /**
     * The WorkManagerInstance is stored in a field typed v_2, so the handler receives it through
     * that type.
     */
    public SplashObserver(SplashActivity splashActivity, WorkManagerInstance workManager) {
        this.activity = splashActivity;
        this.workManager = workManager;
    }

    @Override
    public final void onChanged(Object value) {
        List list = (List) value;
        SplashActivity.onGlobalConfigWorkResult(this.activity, this.workManager, list);
    }
}
