/*
 * Fetches age groups for one meeting across a list of event keys on a background thread, making
 * one blocking API call per key in list order. Each usable response is parsed with Gson and its
 * age groups go to the partial-loader callback on the UI thread as soon as that event is done. The
 * final-loader callback then reports overall success. The constructor injects ApiClient and Gson
 * from the application component, so the activity passed in must belong to a MikaApplication.
 */
package de.cyverix.app.leaderboard.task.api;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import de.cyverix.app.MikaApplication;
import de.cyverix.app.common.ApiClient;
import de.cyverix.app.common.AppConstants;
import de.cyverix.app.common.dom.AgeGroup;
import de.cyverix.app.leaderboard.dom.AgeGroups;

import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class AgeGroupAsyncTask
extends AsyncTask<Void, AgeGroup, Boolean>
{
	private final static String TAG = "MIKA-VCM-1823-AgeGroupAsyncTask";

	private final AgeGroupsPartialLoader partialLoader;
	private final AgeGroupsFinalLoader finalLoader;
	private final String meetingId;
	private final List<String> eventKeyList;



	/* INJECT ApiClient Instance START */
	@Inject
	ApiClient apiClient;

	@Inject
	Gson gson;

	public AgeGroupAsyncTask(Activity activity, String meetingId, List<String> eventKeyList,
													 AgeGroupsPartialLoader partialLoader, AgeGroupsFinalLoader finalLoader)
	{
		this.partialLoader = partialLoader;
		this.finalLoader = finalLoader;
		this.meetingId = meetingId;
		this.eventKeyList = eventKeyList;

		// inject members into this task
		((MikaApplication) activity.getApplication()).getComponent().inject(this);
	}

	/* INJECT ApiClient Instance END */


	@Override
	public Boolean doInBackground(Void... nothing)
	{
		Log.d(TAG, String.format("Load AgeGroups for meetingId='%s'; eventKeys='%s'", meetingId, eventKeyList));
		
		try {
			// A bad status for one event is only logged and the loop moves to the next key, while
			// any exception ends the loop and yields false; so true means no exception was thrown,
			// not that every event returned data.
			for (String currentEventKey : eventKeyList) {
				Response<ResponseBody> response = this.apiClient
						.getEventAgeGroups(meetingId, currentEventKey, AppConstants.PARAM_USER_LANG).execute();

				// check for errors
				if (response == null || response.body() == null || response.code() != 200) {
					String statusCode;
					if (response == null) {
						statusCode = "null";
					} else {
						statusCode = "" + response.code();
					}
					Log.w(TAG, String.format(
							"Could not process Get-AgeGroups for meetingId: %s and eventKey: %s; Response code: %s",
							meetingId, currentEventKey, statusCode));
				}
				// we got api response
				else {
					String agResponse = response.body().string();
					if (agResponse != null) {
						AgeGroups ageGroups = this.gson.fromJson(agResponse, AgeGroups.class);
						// A response missing the event definition or its age-group list publishes
						// nothing for that event.
						if (ageGroups != null && ageGroups.getEventDefinition() != null && ageGroups.getEventDefinition().getAgeGroups() != null) {
							final List<AgeGroup> currentList = ageGroups.getEventDefinition().getAgeGroups();
							// publishProgress hands the array to onProgressUpdate on the UI
							// thread; three keys with data therefore produce three separate
							// partial callbacks.
							publishProgress(currentList.toArray(new AgeGroup[currentList.size()]));
						}
					}
				}
			}
			return true;
		} catch (Exception e) {
			Log.e(TAG, String.format(
					"Could not process Get-AgeGroups for meetingId: %s and eventKeys: %s; ExceptionMsg: %s",
							meetingId, eventKeyList, e),
					e);
			return false;
		}
	}


	@Override
	public void onPostExecute(Boolean result)
	{
		// A null result is reported as failure.
		finalLoader.onAgeGroupsLoadFinished(result != null && result.booleanValue());
	}


	@Override
	public void onProgressUpdate(AgeGroup... currentAgeGroupList)
	{
		partialLoader.onAgeGroupsPartiallyLoaded(currentAgeGroupList);
	}


	public interface AgeGroupsPartialLoader
	{
		void onAgeGroupsPartiallyLoaded(AgeGroup... ageGroups);
	}

	public interface AgeGroupsFinalLoader
	{
		void onAgeGroupsLoadFinished(boolean wasSuccessful);
	}
}
