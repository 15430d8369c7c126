/*
 * Loads the split configuration of one event for a given meeting, sex and age group on a
 * background thread and delivers it to a callback on the UI thread. doInBackground makes one
 * blocking API call and parses a 200 response with Gson. Any other status, a missing body or an
 * exception is logged and results in null. onPostExecute turns null, or a result without split
 * configs, into an empty list, so the callback always receives a non-null list.
 */
package de.cyverix.app.leaderboard.task.api;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import de.cyverix.app.MikaApplication;
import de.cyverix.app.common.ApiClient;
import de.cyverix.app.common.AppConstants;
import de.cyverix.app.leaderboard.dom.EventSplitConfig;
import de.cyverix.app.leaderboard.dom.EventSplits;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class EventSplitsAsyncTask
extends AsyncTask<String, Void, EventSplits>
{
	private static final String TAG = "MIKA-VCM-1823-EventSplitsAsyncTask";

	private final EventSplitsLoader eventSplitsLoader;


	/* INJECT ApiClient Instance START */
	@Inject
	ApiClient apiClient;

	@Inject
	Gson gson;

	/**
	 * Loads Event splits asynchronously and informs the given callback when finished.
	 */
	public EventSplitsAsyncTask(Activity activity, EventSplitsLoader eventSplitsLoader) {
		this.eventSplitsLoader = eventSplitsLoader;
		// inject members into this task
		((MikaApplication) activity.getApplication()).getComponent().inject(this);
	}

	/* INJECT ApiClient Instance END */


	@Override
	public EventSplits doInBackground(String... params) {

		// params must hold at least four values in the order meetingId, eventKey, sex,
		// ageGroupKey; fewer throws ArrayIndexOutOfBoundsException here, outside the try below.
		String meetingId = params[0];
		String eventKey = params[1];
		String sex = params[2];
		String ageGroupKey = params[3];

		Log.d(TAG,
				String.format("Load EventSplits for meetingId='%s'; eventKey='%s'; sex='%s'; ageGroupKey='%s'",
						meetingId, eventKey, sex, ageGroupKey));

		try {
			// consume api endpoint
			Response<ResponseBody> response;
			response = this.apiClient.getEventSplits(meetingId, eventKey, sex, ageGroupKey, AppConstants.PARAM_USER_LANG)
					.execute();
			// if no errors and response available, handle result
			if (response != null && response.body() != null && response.code() == 200) {
				String responseStr = response.body().string();
				// A Gson parse error thrown here is caught below and ends in null, just like an
				// HTTP error.
				return this.gson.fromJson(responseStr, EventSplits.class);
			} else {
				// we received an error
				String statusCode;
				if (response == null) {
					statusCode = "null";
				} else {
					statusCode = "" + response.code();
				}
				Log.w(TAG,
						String.format("Could not process Get-EventSplits for meetingId: %s and eventKey: %s; Response code: %s",
								meetingId, eventKey, statusCode));
			}
		} catch (Exception e) {
			Log.e(TAG,
					String.format("Could not process Get-EventSplits for meetingId: %s and eventKey: %s; ExceptionMsg: %s",
							meetingId, eventKey, e),
					e);
		}
		return null;
	}


	@Override
	public void onPostExecute(EventSplits result) {
		if (result != null && result.getSplitConfigs() != null) {
			eventSplitsLoader.onEventSplitsLoaded(result.getSplitConfigs());
		} else {
			// Both a failed request and an event without splits arrive at the callback as this
			// empty list, so the callback cannot tell them apart.
			eventSplitsLoader.onEventSplitsLoaded(Collections.emptyList());
		}
	}


	public interface EventSplitsLoader
	{
		void onEventSplitsLoaded(List<EventSplitConfig> splitConfigs);
	}
}
