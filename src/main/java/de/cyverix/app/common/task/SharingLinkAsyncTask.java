/*
 * Builds a sharing link on a background thread and passes it to the observer on the main thread.
 * The application object, taken from the activity once, supplies the base URL and meeting id.
 */
package de.cyverix.app.common.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import de.cyverix.app.MikaApplication;
import de.cyverix.app.common.AppUtils;
import de.cyverix.app.common.Observer;

public class SharingLinkAsyncTask extends AsyncTask<String, Void, String> {
    private Observer<String> observer;
    private MikaApplication application;

    public SharingLinkAsyncTask(Activity context, Observer<String> observer) {
        this.observer = observer;
        this.application = (MikaApplication) context.getApplication();
    }

    @Override
    public String doInBackground(String... params) {
        // Exactly two parameters are expected; the second is used as the event key, and any other
        // count produces null, which onPostExecute then drops.
        if (params == null || params.length != 2) {
            return null;
        }
        String meetingId = params[0];
        String eventKey = params[1];
        return AppUtils.getSharingLink(application.getBaseURL(), application.getMeetingId(), eventKey, "");
    }

    @Override
    public void onPostExecute(String link) {
        // Only a link that was built is delivered.
        if (!TextUtils.isEmpty(link)) {
            observer.update(link);
        }
    }

}
