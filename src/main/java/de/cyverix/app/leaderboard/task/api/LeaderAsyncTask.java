package de.cyverix.app.leaderboard.task.api;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import de.cyverix.app.MikaApplication;
import de.cyverix.app.common.ApiClient;
import de.cyverix.app.common.AppConstants;
import de.cyverix.app.leaderboard.dom.Leaders;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Fetches one page of leaders. The result, or null on any failure, goes to the callback on the UI
 * thread.
 */
public class LeaderAsyncTask
extends AsyncTask<String, Void, Leaders>
{
	private final static String TAG = "MIKA-VCM-1823-LeaderAsyncTask";

	private final LeaderLoader leaderLoader;


	@Inject
	ApiClient apiClient;

	@Inject
	Gson gson;

	/**
	 * Loads leaders asynchronously and informs the given callback when finished.
	 */
	public LeaderAsyncTask(Activity activity, LeaderLoader leaderLoader) {
		this.leaderLoader = leaderLoader;
		// inject members into this task
		((MikaApplication) activity.getApplication()).getComponent().inject(this);
	}

	/**
	 * Extract integer value from string, returns default value, when extraction fails.
	 * @param stringInt integer string
	 * @param defaultValue default value
	 * @return integer value
	 */
	private int extractInt(String stringInt, int defaultValue) {
		// Integer.valueOf throws NumberFormatException for null, empty or non-numeric text, so
		// those cases get the default. "15" gives 15, and "abc" gives the default.
		try {
			// extract int value
            return Integer.valueOf(stringInt);
        } catch (RuntimeException e) {
			// log problem and provide default value
			Log.w(TAG, "Could not parse stringInt: " + stringInt);
			return defaultValue;
        }
	}


	@Override
	public Leaders doInBackground(String... params)
	{
		// Expects seven params: meetingId, eventKey, splitKey, sex, ageGroupKey, offset and limit.
		// Fewer throw before the try, so the error is not caught.
		String meetingId = params[0];
		String eventKey = params[1];
		// use placeholder when no event key is given
		if(eventKey == null) {
			eventKey = "undefined";
		}
		String splitKey = params[2];
		// use placeholder when no split key is given
		if(splitKey == null) {
			splitKey = "undefined";
		}

		String sex = params[3];
		String ageGroupKey = params[4];

		// extract int ageGroupOffset and ageGroupLimit from string if possible
		int ageGroupOffset = extractInt(params[5], 0);
		// Offset defaults to 0 and limit to 20. For example, params[5]="x" and params[6]=null
		// request the first 20 entries.
		int ageGroupLimit = extractInt(params[6], 20);

		Log.d(TAG,
				String.format("Load Leaders for meetingId='%s'; eventKey='%s'; splitKey='%s', sex='%s'; ageGroupKey='%s'",
						meetingId, eventKey, splitKey, sex, ageGroupKey));

		try {
			// consume api endpoint
			Response<ResponseBody> response;
			response = this.apiClient.getLeader(meetingId, eventKey, splitKey, sex, ageGroupKey,
					ageGroupOffset, ageGroupLimit, AppConstants.PARAM_USER_LANG).execute();
			// if no errors and response available, handle result
			if (response != null && response.body() != null && response.code() == 200) {
				String responseStr = response.body().string();
				// Gson returns null for an empty body, so the loader can get null even after a
				// successful response.
				return this.gson.fromJson(responseStr, Leaders.class);
			} else {
				// we received an error
				String statusCode;
				if (response == null) {
					statusCode = "null";
				} else {
					statusCode = "" + response.code();
				}
				Log.w(TAG,
                        String.format("Could not process Get-Leaders for meetingId: %s and eventKey: %s and splitKey='%s' and sex='%s'; Response code: %s",
                                meetingId, eventKey, splitKey, sex, statusCode));
			}
        } catch (Exception e) {
            Log.e(TAG,
                    String.format("Could not process Get-Leaders for meetingId: %s and eventKey: %s and splitKey='%s' and sex='%s'; ExceptionMsg: %s",
                            meetingId, eventKey, splitKey, sex, e),
                    e);
        }
		return null;
	}


	@Override
	public void onPostExecute(Leaders result)
	{
		// result is null whenever the request or the parsing failed, so the loader must handle
		// null.
		leaderLoader.onLeaderLoaded(result);
	}


	public interface LeaderLoader
	{
		void onLeaderLoaded(Leaders leaders);
	}
}
