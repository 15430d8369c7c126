/*
 * Shared base for activities that run inside one selected meeting. The meeting id, config and
 * prefs come from `mikaApplication`. Reading `meetingId` or `meetingConfig` first calls
 * `initConfigReload` when no global config is loaded. From a meeting's modules it builds
 * navigation listeners. It adds and removes favorites, keeping split-call polling and push
 * subscriptions in step with the stored favorites. It leaves the meeting, or removes it with its
 * local data, and resolves i18n strings from the meeting's strings or the defaults. Split calls
 * are requested on `onResume` and stopped on `onPause`, and `moduleName` is carried through the
 * launching intent and the saved instance state.
 */
package de.cyverix.app.common

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import de.cyverix.app.R
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.MeetingConfig
import de.cyverix.app.common.dom.MeetingModule
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.common.dom.SocialModule
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.favorites.FavoritesActivity
import de.cyverix.app.leaderboard.LeaderboardActivity
import de.cyverix.app.meetings.MeetingListActivity
import de.cyverix.app.news.NewsActivity
import de.cyverix.app.selfie.SelfieActivity
import de.cyverix.app.tracking.LoginActivity
import de.cyverix.app.tracking.TrackingActivity
import de.cyverix.app.tracking.TrackingGpsService
import de.cyverix.app.tracking.tutorial.TutorialActivity
import de.cyverix.app.webview.WebViewActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class MeetingBaseActivity : BaseActivity() {

    /**
     * Filled from the launch intent in onCreate, written to saved state only when non-blank, and
     * replaced on restore only by a non-blank saved value.
     */
    var moduleName: String? = null
    private var raceTimeParticipantId: String? = null
    private var raceTimeData: LiveData<SplitResultData>? = null
    private var raceTimeObserver: Observer<SplitResultData>? = null
    /**
     * Reading this getter can have a side effect: with no global config it calls initConfigReload
     * first. It then returns whatever id the application holds at that moment, which may still be
     * null.
     */
    open val meetingId: String?
        get() {
            if (mikaApplication.getGlobalConfig() == null) initConfigReload()
            return mikaApplication.getMeetingId()
        }
    open val meetingConfig: MeetingConfig?
        get() {
            if (mikaApplication.getGlobalConfig() == null) initConfigReload()
            return mikaApplication.getMeetingConfig()
        }
    /**
     * Null when there are no meeting prefs or no stored login. The tracking menu entry treats null
     * or blank as "not logged in".
     */
    val loginId: String?
        get() = mikaApplication.getMeetingPrefs()?.loginId
    private val hasMeetingContext: Boolean
        get() = !meetingId.isNullOrBlank()

    /**
     * Needs a non-null meetingId, because `!!` throws otherwise. The GPS service is told about the
     * change only when this activity is a TrackingActivity, and the preference is stored in every
     * case.
     */
    fun setAudioExperience(isAudioExperience: Boolean) {
        meetingPrefsRepository.setAudioExperience(meetingId!!, isAudioExperience)
        if (this is TrackingActivity) {
            TrackingGpsService.setAudioExperienceEnabled(isAudioExperience)
        }
    }

    /**
     * A null or blank id means no meeting context. This decides whether the getI18nString
     * overloads read meeting strings or default strings.
     */
    override fun hasMeetingContext(): Boolean {
        val meetingId = meetingId
        return !meetingId.isNullOrBlank()
    }

    fun newsModuleImmediatelyToDetails(newsModule: NewsModule): Boolean {
        if (!newsModule.newsCategories.isNullOrEmpty()) {
            newsModule.newsCategories?.size
        }
        // Jumping straight to the news details is currently never done
        return false
    }

    /**
     * Maps a module's type string to the listener that opens its screen, passing moduleName so the
     * target screen knows which module it serves. "text", "map" and "image" throw, and an unknown
     * type is logged and yields null. The drawer is closed while the listener is built, not when
     * it is clicked.
     */
    private fun createNavigationOnClickListener(
        module: MeetingModule,
        moduleName: String
    ): View.OnClickListener? {
        // The cast throws if the layout has no view with id drawer_layout or that view is not a
        // DrawerLayout.
        val drawerLayout =
            findViewById<View>(R.id.drawer_layout) as DrawerLayout
        drawerLayout.closeDrawers()
        return when (module.type) {
            "text", "map", "image" -> {
                throw UnsupportedOperationException("Unsupported Menu Module type: " + module.type)
            }
            "favorites" -> {
                View.OnClickListener {
                    startActivity(
                        Intent(
                            this@MeetingBaseActivity,
                            FavoritesActivity::class.java
                        ).apply {
                            putExtra(
                                AppConstants.INTENT_KEY_MODULE_NAME,
                                moduleName
                            )
                        }
                    )
                }
            }
            "leaderboard" -> {
                View.OnClickListener {
                    startActivity(
                        Intent(
                            this@MeetingBaseActivity,
                            LeaderboardActivity::class.java
                        ).apply {
                            putExtra(
                                AppConstants.INTENT_KEY_MODULE_NAME,
                                moduleName
                            )
                        })
                }
            }
            "social" -> {
                View.OnClickListener {
                    // A non-blank linkStr is treated as an i18n key and resolved; a null or blank
                    // one falls back to the SocialModule link. For example, linkStr "" skips the
                    // lookup and the cast to SocialModule is used, which throws ClassCastException
                    // if the module is a different class.
                    val urlStr = module.linkStr?.takeIf { it.isNotBlank() }
                        ?.let { getI18nString(it) } ?: (module as SocialModule).link
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlStr)))
                }
            }
            "news" -> {
                View.OnClickListener {
                    startActivity(
                        Intent(this@MeetingBaseActivity, NewsActivity::class.java).apply {
                            putExtra(
                                AppConstants.INTENT_KEY_MODULE_NAME,
                                moduleName
                            )
                        })
                }
            }
            "webview" -> {
                View.OnClickListener {
                    startActivity(
                        Intent(
                            this@MeetingBaseActivity,
                            WebViewActivity::class.java
                        ).apply {
                            putExtra(
                                AppConstants.INTENT_KEY_MODULE_NAME,
                                moduleName
                            )
                        })
                }
            }
            "tracking" -> {
                View.OnClickListener {
                    // With missing prefs or a blank login the user goes to LoginActivity.
                    // Otherwise showTutorial == true picks TutorialActivity, and false or null
                    // picks TrackingActivity. The login id is passed as the participant id.
                    if (mikaApplication.getMeetingPrefs()?.loginId.isNullOrBlank()) {
                        startActivity(
                            Intent(
                                this@MeetingBaseActivity,
                                LoginActivity::class.java
                            ).apply {
                                putExtra(
                                    AppConstants.INTENT_KEY_MODULE_NAME,
                                    moduleName
                                )
                            })
                    } else {
                        val destinationActivity =
                            if (mikaApplication.getMeetingPrefs()?.showTutorial == true) TutorialActivity::class.java else TrackingActivity::class.java
                        startActivity(Intent(this@MeetingBaseActivity, destinationActivity)
                            .apply {
                                putExtra(
                                    AppConstants.INTENT_KEY_MODULE_NAME,
                                    moduleName
                                )
                                putExtra(
                                    AppConstants.INTENT_KEY_PARTICIPANT_ID,
                                    mikaApplication.getMeetingPrefs()?.loginId
                                )
                            })
                    }
                }
            }
            "photosharing" -> {
                View.OnClickListener {
                    startActivity(
                        Intent(
                            this@MeetingBaseActivity,
                            SelfieActivity::class.java
                        ).apply {
                            putExtra(
                                AppConstants.INTENT_KEY_MODULE_NAME,
                                moduleName
                            )
                        })
                }
            }
            else -> {
                Log.w(tag, "Could not deserialize module with type: " + module.type)
                null
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so it ends only through one of its
     * two buttons. Confirming turns on timing push, and with hasPushToken also subscribes the
     * login. Declining stores timingPush = false. Both buttons need a non-null meetingId.
     * addFavorite uses the default false.
     */
    fun showFavoritePushDialog(hasPushToken: Boolean = false) {
        val builder = AlertDialog.Builder(this@MeetingBaseActivity)

        builder.setTitle(getI18nString(I18N.Key.GENERAL_MESSAGE_HEADLINE_USE_PUSH_FAVORITES))
        builder.setMessage(getI18nString(I18N.Key.GENERAL_MESSAGE_CONTENT_USE_PUSH_FAVORITES))

        builder.setPositiveButton(
            getI18nString(
                I18N.Key.GENERAL_MESSAGE_CONFIRM_USE_PUSH_FAVORITES
            )
        ) { _: DialogInterface?, _: Int ->
            initFavoritePush()
            if (hasPushToken) {
                notificationsRepository?.subscribeLogin(meetingId!!)
            }
        }
        builder.setNegativeButton(
            getI18nString(
                I18N.Key.GENERAL_MESSAGE_ABORT_USE_PUSH_FAVORITES
            )
        ) { _: DialogInterface?, _: Int ->
            meetingPrefsRepository.setTimingPush(meetingId!!, false)
        }

        builder.setCancelable(false)

        // Show the AlertDialog
        val alertDialog: AlertDialog = builder.show()
        // The dialog's buttons exist only once the dialog is shown, so the colours are set after
        // show().
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
    }

    /**
     * The notification permission is requested before subscribing. The timing-push subscription is
     * made and the true flag stored whether or not permission is granted.
     */
    private fun initFavoritePush() {
        checkAndRequestNotificationPermission()

        notificationsRepository?.subscribeTimingPush(meetingId!!)
        meetingPrefsRepository.setTimingPush(meetingId!!, true)
    }

    /**
     * Rejects the favorite while finishing or when its meetingId differs from the active one.
     * Otherwise it stores the favorite and starts split calls for that participant. When favorite
     * push is enabled in the config, a null favoritesPush opens the consent dialog; that covers
     * missing prefs or no answer yet. Any stored value, true or false, goes straight to
     * subscribeFavorite.
     */
    open fun addFavorite(favorite: FavoriteData) {
        if (isFinishing) {
            Log.w(tag, "favorite not added because current activity is in finishing process")
            return
        }

        // A plain equality check: a null active meetingId rejects every favorite whose meetingId
        // is non-null.
        if (favorite.meetingId != meetingId) {
            Log.w(
                tag,
                "favorite not added (favorite meetingId = ${favorite.meetingId} / active meetingId = $meetingId)"
            )
            return
        }

        Log.i(tag, "adding favorite ${favorite.displayNameShort} (${favorite.participantId})")

        mikaApplication.sendFirebaseEvent(
            "favorite_add",
            "participant_id" to favorite.participantId
        )

        favoritesRepository.storeFavorite(favorite)
        mikaApplication.requestSplitCalls(favorite.participantId)

        if (meetingConfig?.global?.favoritePushEnabled == true) {
            if (mikaApplication.getMeetingPrefs()
                    ?.favoritesPush == null
            ) showFavoritePushDialog() else notificationsRepository?.subscribeFavorite(
                meetingId!!,
                favorite.participantId
            )
        }
    }

    /**
     * Stops split calls for this participant only. The push unsubscription runs only when
     * favoritesPush is exactly true, while false or null leave subscriptions untouched. Needs a
     * non-null meetingId.
     */
    open fun removeFavorite(participantId: String) {
        mikaApplication.sendFirebaseEvent(
            "favorite_remove",
            "participant_id" to participantId
        )

        favoritesRepository.removeFavorite(meetingId!!, participantId)
        mikaApplication.stopSplitCalls(participantId)

        if (mikaApplication.getMeetingPrefs()?.favoritesPush == true) {
            notificationsRepository?.unsubscribeFavorite(
                meetingId!!,
                participantId
            )
        }
    }

    /**
     * Paired with onResume, so the argument-less split-call polling runs only while this activity
     * is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        mikaApplication.stopSplitCalls()
    }

    override fun onResume() {
        super.onResume()
        mikaApplication.requestSplitCalls()
    }

    /**
     * The meeting id is reset before the list starts, so the list opens without a selected
     * meeting. CLEAR_TASK with NEW_TASK empties the back stack, so Back cannot return to the
     * meeting's screens.
     */
    internal fun leaveMeeting() {
        mikaApplication.resetMeetingId()

        startActivity(Intent(this, MeetingListActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        })

        finish()
    }

    /**
     * On the IO dispatcher it checks for user data in this meeting: a login, favorites, or
     * notification records. If any exists, a confirmation dialog is posted to the lifecycle scope,
     * and confirming deletes notifications, favorites, overlay categories and prefs before
     * leaving. With none, it deletes only overlay categories and prefs and leaves without asking.
     */
    internal fun removeFromMyMeetings() {
        if (isFinishing) {
            Log.w(tag, "did not remove from MyMeetings because current activity is in finishing process")
            return
        }

        // Repository lookups run off the main thread; the dialog is shown on the lifecycle scope
        CoroutineScope(Dispatchers.IO).launch {
            // Elvis binds tighter than `>`, so a missing notifications repository becomes -1 > 0,
            // which is false. For example, a blank login, 0 favorites and no repository take the
            // silent path.
            if (!mikaApplication.getMeetingPrefs()?.loginId.isNullOrBlank()
                || favoritesRepository.countForMeetingId(meetingId!!) > 0
                || notificationsRepository?.count(meetingId!!) ?: -1 > 0
            ) {
                lifecycleScope.launch {
                    val builder = AlertDialog.Builder(this@MeetingBaseActivity)
                    builder.setTitle(getI18nString(I18N.Key.GENERAL_MESSAGE_HEADLINE_REMOVE_MYEVENTS))
                    builder.setMessage(getI18nString(I18N.Key.GENERAL_MESSAGE_CONTENT_REMOVE_MYEVENTS))

                    builder.setPositiveButton(
                        getI18nString(
                            I18N.Key.GENERAL_MESSAGE_CONFIRM_REMOVE_MYEVENTS
                        )
                    ) { _: DialogInterface?, _: Int ->
                        notificationsRepository?.unsubscribeAll(meetingId)
                        favoritesRepository.deleteAll(meetingId)
                        InjectorUtils.getOverlayCategoryRepository(this@MeetingBaseActivity).delete(meetingId)
                        meetingPrefsRepository.delete(meetingId!!)

                        leaveMeeting()
                    }
                    builder.setNegativeButton(
                        getI18nString(
                            I18N.Key.GENERAL_MESSAGE_ABORT_REMOVE_MYEVENTS
                        ),
                        null
                    )

                    // Show the AlertDialog
                    val alertDialog: AlertDialog = builder.show()
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK)
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
                }
            } else {
                InjectorUtils.getOverlayCategoryRepository(this@MeetingBaseActivity).delete(meetingId)
                meetingPrefsRepository.delete(meetingId!!)

                leaveMeeting()
            }
        }
    }

    /**
     * moduleName is read from the extras with the companion key. With no extras it keeps its
     * earlier value, which may be null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent.extras?.let {
            moduleName = it.getString(INTENT_KEY_MODULE_NAME)
        }

        Log.d(tag, "meetingId = $meetingId, moduleName = $moduleName")
    }

    /**
     * A blank name is not written, so it can never replace a non-blank name during restore.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (!moduleName.isNullOrBlank()) {
            outState.putString(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.getString(AppConstants.INTENT_KEY_MODULE_NAME)?.takeIf { it.isNotBlank() }
            ?.let {
                moduleName = it
            }
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Falls back to an empty string when the key has no translation.
     */
    fun getI18nString(key: String?): String {
        return getI18nString(key, "")
    }

    /**
     * Uses the meeting's strings inside a meeting context, otherwise the application defaults;
     * both receive defaultStr.
     */
    fun getI18nString(key: String?, defaultStr: String): String {
        if (hasMeetingContext())
            return mikaApplication.getI18nString(key, defaultStr)

        return mikaApplication.getDefaultI18nString(key, defaultStr)
    }

    fun getI18nString(key: I18N.Key): String {
        if (hasMeetingContext())
            return mikaApplication.getI18nString(key)

        return mikaApplication.getDefaultI18nString(key)
    }

    /**
     * A link starting with "http", which covers https, is used as is. A link starting with "mtapp"
     * is an i18n key resolved through getI18nString. Anything else, or null, gives no listener.
     * For example, an "mtapp" key that resolves to "" also returns null, so callers get a listener
     * only for a non-blank URL.
     */
    open fun getStaticUrlOnClickListener(link: String?): View.OnClickListener? {
        val urlStr = when {
            link?.startsWith("http") == true -> {
                link
            }
            link?.startsWith("mtapp") == true -> {
                getI18nString(link)
            }
            else -> null
        }

        return if (urlStr.isNullOrBlank()) null else View.OnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlStr)))
        }
    }

    companion object {

        /**
         * AppConstants is in this package, so the value is
         * "de.cyverix.app.common.INTENT_KEY_MODULE_NAME". A null package would give the prefix
         * "null".
         */
        val INTENT_KEY_MODULE_NAME =
            "${AppConstants::class.java.`package`?.name}.INTENT_KEY_MODULE_NAME"

    }
}
