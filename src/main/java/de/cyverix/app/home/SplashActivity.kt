package de.cyverix.app.home

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.content.Intent.ACTION_VIEW
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.cyverix.app.MikaApplication
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.task.AppInitWorker
import de.cyverix.app.meetings.MeetingListActivity
import de.cyverix.app.push.AWSUtils

@SuppressLint("CustomSplashScreen")
class SplashActivity : AppCompatActivity() {

    private val tag = "MIKA-VCM-1823-SplashActivity"


    /**
     * -- INTERNAL CLASS FIELDS --
     */

    private lateinit var mikaApplication : MikaApplication

    /**
     * Read once, on first use in onCreate; later changes to the intent do not update it.
     */
    private val targetMeetingId : String? by lazy {
        intent.getStringExtra(AppConstants.INTENT_KEY_MEETING_ID)
    }


    /**
     * -- CONSTANTS --
     */

    companion object {
        /**
         * Compared against path segment 1 of an ACTION_VIEW deep link.
         */
        const val INTENT_ACTION_PHOTO_SHARING : String = "photosharing"
        const val INTENT_ACTION_MY_RACE : String = "myrace"
    }


    /**
     * -- SPLASH SCREEN HANDLER (PUBLIC) --
     */

    /**
     * Initialization screen (aka splash screen).
     * - opens an already configured meeting directly
     * - checks the Google Play Services availability
     * - starts the app initialization workers
     * - monitors the worker results and acts accordingly
     *     > navigates to the meeting (list) activity when initialization was successful
     *     > finishes with a hint when Google Play Services are not available
     *     > notifies the user when initialization fails
     *
     **/
    override fun onCreate (savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        mikaApplication = application as MikaApplication

        Log.v(tag, "-- CREATED -- SplashActivity (TASK ID: $taskId) --")

        // meeting config is already loaded: skip the config reload
        if (!targetMeetingId.isNullOrBlank() && mikaApplication.allMeetingConfigs.containsKey(targetMeetingId)) {
            Log.d(tag, "found meetingId: $targetMeetingId - skipping config reload")
            // The blank check above makes !! non-null here. Returning skips the Play Services
            // check and all init workers, because this meeting's config is already in memory.
            showSingleMeetingActivity(targetMeetingId!!)
            return
        }

        // checks the availability of Google Play Services
        GoogleApiAvailability.getInstance()
            .makeGooglePlayServicesAvailable(this)
            .addOnSuccessListener { onGooglePlayServicesReady(it) }
            .addOnFailureListener { onGooglePlayServicesError(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.v(tag, "-- DESTROYED -- SplashActivity (TASK ID: $taskId) --")
    }


    /**
     * -- SPLASH SCREEN HANDLER (PRIVATE) --
     */

    private fun getDeepLinkMeetingId () : String? {
        val action  : String? = intent.action
        val extras  : Bundle? = intent.extras

        Log.d(tag, "intent.action: $action / intent.actionExtras: $extras")

        return when (action) {
            ACTION_VIEW        -> {
                if (null != intent.data) {
                    // The last path segment is taken as the meeting ID. For example, path
                    // "/a/b/42" gives "42".
                    intent.data!!.lastPathSegment

                } else {
                    null
                }
            }

            "intent_action_news",
            "intent_action_athlete_details" -> intent.getStringExtra(AppConstants.INTENT_KEY_MEETING_ID)

            else             -> null
        }
    }

    private fun getSelectedMeetingId (deepLinkMeetingId : String?) : String? {
        // A null or blank deep link ID falls back to the saved selection, which defaults to null.
        val meetingId: String? = if (deepLinkMeetingId.isNullOrBlank()) {
            Log.d(tag, "Skipping deepLinkMeetingId...")

            SharedPrefsManager.get(this, SharedPrefsManager.Key.SELECTED_MEETING, null)

        } else {
            deepLinkMeetingId
        }

        // find it in local meetingList
        val meetingList = mikaApplication.meetingList

        // A null meeting list counts as empty, so no ID is found and null is returned.
        val notNullMeetings = meetingList?.meetings.orEmpty()
        val wasFound = notNullMeetings.any { meeting -> meeting.idMeeting == meetingId }

        return if (wasFound) {
            Log.d(tag, "Found meetingId = $meetingId")
            meetingId
        } else {
            Log.e(tag, "MeetingId not found in meetingList!")
            null
        }
    }


    /**
     * -- WORK ERROR HANDLER --
     */

    /**
     * Shows an error alert dialog offering a retry or exit.
     *
     * @param text is an error code text to comprise.
     */
    private fun notifyAndExit(text: String?) {
        // Skips the dialog when the activity is finishing, since a dialog cannot be attached to a
        // window that is going away.
        if (!isFinishing) {
            AlertDialog.Builder(
                this, R.style.AlertDialogTheme
            ).setTitle(
                R.string.title_alert_network_error
            ).setMessage(
                "${getString(R.string.message_alert_network_error)}\nErrorCode: $text"
            ).setPositiveButton(
                R.string.message_alert_retry
            ) { dialog, which ->
                onNotifyRetryClick(dialog, which)
            }.setNegativeButton(
                android.R.string.cancel
            ) { dialog, which ->
                onNotifyExitClick(dialog, which)
            }.setOnCancelListener {
                // Back or a touch outside retries; the buttons have their own actions.
                startAppInit()
            }.show().apply {
                // Dialog buttons exist only after show(), which is why the colors are set here.
                getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
                getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
            }
        }
    }

    /**
     * Executes a retrial for app initialization.
     *
     * @param d is a [DialogInterface] object.
     * @param i is a integer value representing the button in the dialog.
     */
    private fun onNotifyRetryClick (d: DialogInterface?, i: Int) {
        startAppInit()
    }

    /**
     * Closes and finishes the activity.
     *
     * @param d is a [DialogInterface] object.
     * @param i is a integer value representing the button in the dialog.
     */
    private fun onNotifyExitClick (d: DialogInterface?, i: Int) {
        finish()
    }


    /**
     * -- GOOGLE PLAY SERVICES CALLBACKS
     */

    /**
     * Starts the app initialization once the Google Play Services are available.
     *
     * @param result is an unused task result.
     */
    private fun onGooglePlayServicesReady (result: Void?) {
        startAppInit()
    }

    /**
     * Informs the user and finishes the activity when the Google Play Services are not available.
     *
     * @param exception is a [java.lang.Exception] object on this failure.
     */
    private fun onGooglePlayServicesError (exception: Exception) {
        Log.e(tag, "Google PlayServices are not available: ${exception.message}", exception)

        // The toast stays on screen after finish() below.
        Toast.makeText(this, getString(R.string.missing_google_play_services), Toast.LENGTH_LONG).apply {
            setGravity(Gravity.CENTER, 0, 0)
        }.show()

        // Without Play Services, initialization never starts.
        finish()
    }


    /**
     * -- NAVIGATION --
     */

    /**
     * Starts the *Meeting List Activity* and finishes the current Activity.
     */
    private fun showMeetingListActivity () {
        startActivity(
            Intent(
                this, MeetingListActivity::class.java
            )
        )

        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish()
    }

    /**
     * Initializes the given meeting and starts the *Meeting Activity* once it is ready.
     */
    private fun showSingleMeetingActivity (meetingId: String?) {
        with(mikaApplication) {
            isMeetingInitialized().setValue(
                false)

            // Navigation happens only when this reports true; see onMeetingInitializedChanged.
            isMeetingInitialized().observe(
                this@SplashActivity,
                Observer { initialized -> onMeetingInitializedChanged(initialized) }
            )

            // Called after the observer is registered, so the first state change after the reset
            // is observed.
            initMeetingId(meetingId)
        }
    }

    /**
     * Starts the *Meeting Activity* and finishes the current Activity once the meeting is initialized.
     */
    private fun onMeetingInitializedChanged (isMeetingInitialized: Boolean) {
        if(isMeetingInitialized) {
            if (null != intent.extras) {
                Log.d(tag, "EXTRAS: ${intent.extras}")
                Log.d(tag, "ACTION: ${intent.action}")
                Log.d(tag, "PATH_SEGMENTS: ${intent.data?.pathSegments}")

            } else {
                // Crashlytics keeps these log lines and attaches them to the next crash report.
                FirebaseCrashlytics.getInstance().log("actionExtra (push body) is null")
                FirebaseCrashlytics.getInstance().log("action is ${intent.action}")
            }

            val meetingActivityIntent = Intent(
                this@SplashActivity,
                MeetingActivity::class.java
            )

            when (intent.action) {
                ACTION_VIEW                  -> {
                    // path segment 1: module (photosharing|myrace)
                    // path segment 2: "login" for myrace
                    if (intent.data?.pathSegments?.size ?: 0 > 1) {
                        when (intent.data!!.pathSegments!![1]) {
                            INTENT_ACTION_MY_RACE      -> {
                                meetingActivityIntent.also {
                                    it.putExtra("intent_key_module_type", "tracking")

                                    // The login extras are added only when a third segment equals
                                    // "login".
                                    if (intent.data!!.pathSegments.size > 2) {
                                        if (intent.data!!.pathSegments!![2] == "login") {
                                            try {
                                                val lastname = intent.data!!.getQueryParameter("lastname")!!
                                                val loginId = intent.data!!.getQueryParameter("registrationId")!!
                                                meetingActivityIntent.putExtra("lastname", lastname)
                                                meetingActivityIntent.putExtra("login_id", loginId)

                                            } catch (exception: NullPointerException) {
                                                Log.w(tag, "On Intent 'myrace' a query parameter is missing")
                                            }
                                        }
                                    }
                                }
                            }

                            INTENT_ACTION_PHOTO_SHARING -> {
                                meetingActivityIntent.also {
                                    it.putExtra("intent_key_module_type", "photosharing")
                                }
                            }
                        }
                    }
                }

                "intent_action_athlete_details",
                "intent_action_news"           -> {
                    // Both actions share this branch; the action is checked again to pick the
                    // module.
                    if (intent.action == "intent_action_news") {
                        val newsId = intent.extras?.getString("intent_extra_news")

                        // The news module type is set only for a non-blank news ID. The module
                        // name extra is put even when the ID is null.
                        if (!newsId.isNullOrBlank()) {
                            meetingActivityIntent.putExtra("intent_key_module_type", "news")
                        }

                        meetingActivityIntent.putExtra("intent_key_module_name", newsId)
                    } else {
                        meetingActivityIntent.also {
                            it.putExtra("intent_key_module_type", "map")
                            val participantID = intent.extras?.getString("intent_key_participant_id")
                            // The participant extra is passed only when it is non-blank.
                            if (!participantID.isNullOrBlank()) {
                                it.putExtra("intent_key_participant_id", participantID)
                            }
                        }
                    }
                }
            }

            // Finishing removes the splash from the back stack, so Back does not return to it.
            startActivity(meetingActivityIntent)
            finish()
        }
    }


    /**
     * -- APP INITIALIZATION HANDLER --
     */

    /**
     * Starts the application initialization.
     */
    private fun startAppInit () {
        mikaApplication.apply {
            sendFirebaseEvent("open_app")

            val appInitManager = WorkManager.getInstance(this@SplashActivity)

            // pruneWork deletes finished work records, so the observed lists do not hold results
            // from an earlier launch.
            appInitManager.pruneWork()

            startGlobalConfigWorker()
            startMeetingListWorker()
            uploadPositions()

            // Only the global config request is watched here. The later requests are watched only
            // after the one before them succeeds, so failures are reported in order: GC01, then
            // ML01, then MC00/MC01. LiveData gives the current value to a new observer, so a state
            // reached before this line is still delivered.
            appInitManager.getWorkInfosForUniqueWorkLiveData("globalConfigRequest").observeUntilFinished(
                this@SplashActivity,
                Observer { onGlobalConfigWorkResult(appInitManager, it) }
            )
        }
    }

    /**
     * Observes a unique work until its first finished state, so that the step after it runs once
     * even when the work's LiveData reports the finished state again.
     */
    private fun LiveData<List<WorkInfo>>.observeUntilFinished(owner: LifecycleOwner, observer: Observer<List<WorkInfo>>) {
        observe(owner, object : Observer<List<WorkInfo>> {
            override fun onChanged(value: List<WorkInfo>) {
                if (value.firstOrNull()?.state?.isFinished == true) removeObserver(this)
                observer.onChanged(value)
            }
        })
    }

    /**
     * Handles the result of the global configuration work request.
     *
     * @param appInitManager is a [WorkManager] object for all tasks initiated during app initialization.
     * @param workStates is the list of work infos of the request.
     */
    private fun onGlobalConfigWorkResult (appInitManager: WorkManager, workStates: List<WorkInfo>) {
        // Reads only the first entry's state; an empty list (work pruned, not yet enqueued again) waits.
        when (workStates.firstOrNull()?.state) {
            WorkInfo.State.SUCCEEDED -> {
                Log.d(tag, "GlobalConfig work request succeeded")

                WorkManager.getInstance(this@SplashActivity).also {
                    // KEEP drops this request while "appInit" is still pending or running, so
                    // repeated SUCCEEDED callbacks do not stack AppInitWorker runs.
                    it.enqueueUniqueWork("appInit", ExistingWorkPolicy.KEEP,
                        OneTimeWorkRequest.Builder (
                            AppInitWorker::class.java

                        ).build()
                    )
                }

                mikaApplication.apply {
                    startMeetingDataWorker(
                        defaultMeetingId) // initialize with DEFAULT meeting ID, possibly switch later on

                    // Billing is set up only when the flag is true. A null config or flag leaves
                    // it uninitialized.
                    globalConfig?.run {
                        if (global?.iapEnabled == true) {
                            initBillingClient()
                        }
                    }

                    // Push is set up only when the flag is true. A null config or flag leaves it
                    // uninitialized.
                    globalConfig?.run {
                        if (global?.pushEnabled == true) {
                            AWSUtils.init(this@SplashActivity)
                        }
                    }
                }

                appInitManager.getWorkInfosForUniqueWorkLiveData("meetingListRequest").observeUntilFinished(
                    this@SplashActivity,
                    Observer { onMeetingListWorkResult(appInitManager, it) }
                )
            }

            WorkInfo.State.FAILED    -> {
                Log.d(tag, "GlobalConfig work request failed")
                notifyAndExit("GC01")
            }

            else -> {
                // still pending: wait for the next state
            }
        }
    }

    /**
     * Handles the result of the meeting list work request.
     *
     * @param appInitManager is a [WorkManager] object for all tasks initiated during app initialization.
     * @param workStates is the list of work infos of the request.
     */
    private fun onMeetingListWorkResult (appInitManager: WorkManager, workStates: List<WorkInfo>) {
        when (workStates.firstOrNull()?.state) {
            WorkInfo.State.SUCCEEDED -> {
                Log.d(tag, "MeetingList work request succeeded")

                // The request name ends with the meeting ID, so each meeting's config work is
                // watched under its own name. For example, ID "42" gives "meetingConfigRequest42".
                appInitManager.getWorkInfosForUniqueWorkLiveData("meetingConfigRequest" + mikaApplication.defaultMeetingId).observeUntilFinished(
                    this@SplashActivity,
                    Observer {
                        onDefaultMeetingConfigResult(appInitManager, it) }
                )
            }

            WorkInfo.State.FAILED    -> {
                Log.d(tag, "MeetingList work request failed")
                notifyAndExit("ML01")
            }

            else -> {
                // still pending: wait for the next state
            }
        }
    }

    /**
     * Handles the result of the default meeting config work request.
     *
     * @param appInitManager is a [WorkManager] object for all tasks initiated during app initialization.
     * @param workStates is the list of work infos of the request.
     */
    private fun onDefaultMeetingConfigResult (appInitManager: WorkManager, workStates: List<WorkInfo>) {
        when (workStates.firstOrNull()?.state) {
            WorkInfo.State.SUCCEEDED -> {
                Log.d(tag, "MeetingConfig (default) work request succeeded")

                // With a single meeting, deep links and the saved selection are never consulted;
                // the default meeting always opens.
                if (!mikaApplication.hasMultipleMeetings) {
                    showSingleMeetingActivity(mikaApplication.defaultMeetingId)

                } else {
                    // A deep link ID takes precedence over the saved selection. Either one counts
                    // only if it appears in the loaded meeting list.
                    val selectedMeetingId = getSelectedMeetingId(
                        getDeepLinkMeetingId()
                    )

                    // Null means no candidate ID was found in the meeting list, so the user picks
                    // from the list screen.
                    if (selectedMeetingId.isNullOrBlank()) {
                        showMeetingListActivity()

                    } else {
                        mikaApplication.startMeetingDataWorker (
                            selectedMeetingId)

                        appInitManager.getWorkInfosForUniqueWorkLiveData("meetingConfigRequest" + selectedMeetingId).observeUntilFinished(
                            this@SplashActivity,
                            Observer {
                                onSelectedMeetingWorkResult(selectedMeetingId, it) }
                        )
                    }
                }
            }

            WorkInfo.State.FAILED    -> {
                Log.d(tag, "MeetingConfig (default) work request failed")
                notifyAndExit("MC00")
            }

            else -> {
                // still pending: wait for the next state
            }
        }
    }

    /**
     * Handles the result of the selected meeting config work request.
     *
     * @param meetingId is a meeting ID to initialize the app with.
     * @param workStates is the list of work infos of the request.
     */
    private fun onSelectedMeetingWorkResult (meetingId: String?, workStates: List<WorkInfo>) {
        when (workStates.firstOrNull()?.state) {
            WorkInfo.State.SUCCEEDED -> {
                Log.d(tag, "MeetingConfig (selected) work request succeeded")
                showSingleMeetingActivity(meetingId)
            }

            WorkInfo.State.FAILED    -> {
                Log.d(tag, "MeetingConfig (selected) work request failed")
                notifyAndExit("MC01")
            }

            else -> {
                // still pending: wait for the next state
            }
        }
    }
}
