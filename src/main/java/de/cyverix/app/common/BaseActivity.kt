/*
 * Base activity shared by the app's screens. It hands out lazily built repositories from
 * InjectorUtils, reads the application's global config, and sends the user through SplashActivity
 * for a reload whenever that config is absent. It also runs the notification-permission flow with
 * an attempt counter kept in shared prefs, reports screen views to Google Analytics, and keeps the
 * application's current-activity reference in step with resume, pause and destroy. Any
 * getGlobalConfig call can start that reload and finish the screen, and onCreate (through
 * missingConfig) and onStart both make such a call.
 */
package de.cyverix.app.common

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.net.toUri
import de.cyverix.app.MikaApplication
import de.cyverix.app.R
import de.cyverix.app.common.data.FavoritesRepository
import de.cyverix.app.common.data.MeetingPrefsRepository
import de.cyverix.app.common.data.NotificationsRepository
import de.cyverix.app.common.data.RaceInfoRepository
import de.cyverix.app.common.data.SplitResultRepository
import de.cyverix.app.common.dom.GlobalConfigGlobal
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.home.SplashActivity
import de.cyverix.app.settings.DebugActivity
import kotlin.math.ceil
import androidx.core.view.WindowCompat
import com.google.android.gms.analytics.HitBuilders

abstract class BaseActivity : AppCompatActivity(), NamedScreen {

    companion object {
        const val PERMISSION_REQUEST_CODE_CAMERA = 10
        const val PERMISSION_REQUEST_CODE_READ_EXTERNAL_STORAGE = 11
        const val PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 12
        const val PERMISSION_REQUEST_CODE_POST_NOTIFICATIONS = 22
    }

    /**
     * Built from the runtime subclass name, so each screen logs under its own tag.
     */
    val tag: String = "MIKA-VCM-1823-${this.javaClass.simpleName}"

    val mikaApplication: MikaApplication get() = application as MikaApplication

    private val contentView: View get() = findViewById<View>(android.R.id.content)!!

    val favoritesRepository: FavoritesRepository by lazy { InjectorUtils.getFavoritesRepository(this) }
    val splitResultRepository: SplitResultRepository by lazy { InjectorUtils.getSplitResultRepository(this) }
    val raceInfoRepository: RaceInfoRepository by lazy { InjectorUtils.getRaceInfoRepository(this) }
    val meetingPrefsRepository: MeetingPrefsRepository by lazy { InjectorUtils.getMeetingPrefsRepository(this) }
    /**
     * Null when the config is missing or push is disabled. Because it is lazy, the first answer
     * sticks even if the config changes later, and the first read can itself trigger a config
     * reload.
     */
    val notificationsRepository: NotificationsRepository? by lazy {
        if (this.getGlobalConfig()?.pushEnabled == true) {
            InjectorUtils.getNotificationsRepository(this)
        } else {
            Log.w(tag, "BaseActivity: Notification Repository requested, but globalPush is not enabled")
            null
        }
    }

    // property for checking for missing config
    val missingConfig: Boolean by lazy { getGlobalConfig() == null }

    /**
     * To be overridden in subclasses to determine if module has a meeting context or not.
     * Base Implementation returns false (default).
     */
    open fun hasMeetingContext(): Boolean {
        return false
    }

    /**
     * Falls back to 24dp converted to pixels when the platform dimension is not found; for
     * example, density 2.75 gives ceil(66.0) = 66px.
     */
    fun calcStatusBarHeightPx(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            ceil(24 * resources.displayMetrics.density).toInt()
        }
    }

    fun hasTopNotch(): Boolean {
        // A status bar taller than 24dp is taken as a sign of a top notch.
        return calcStatusBarHeightPx() > AppUtils.convertDpToPixel(24)
    }

    fun initRssFeedWorker(moduleName: String) {
        mikaApplication.startRssFeedWorker(moduleName)
    }

    /**
     * The counter is also incremented in onRequestPermissionsResult, so each answered request
     * counts twice.
     */
    fun checkAndRequestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // Trace: with 0 attempts the system prompt is shown and the count becomes 1, then
                // 2 after the answer. On the next call 2 > 1, so only the settings dialog appears.
                val numberOfPreviousAttempts = SharedPrefsManager.get(
                    this,
                    SharedPrefsManager.Key.NOTIFICATION_PERMISSION_ATTEMPTS,
                    0
                ) ?: 0
                if (numberOfPreviousAttempts > 1)
                    showNotificationPermissionMissingDialog()
                else {
                    requestPermissions(
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        PERMISSION_REQUEST_CODE_POST_NOTIFICATIONS
                    )
                    SharedPrefsManager.addNotificationPermissionAttempt(this)
                }

            }
        } else if (!AppUtils.areAppNotificationsEnabled(this, "de.cyverix.viennamarathon.push")) {
            // Below API 33 there is no runtime permission, so only the named notification
            // channel's state is checked.
            showNotificationPermissionMissingDialog()
        }
    }

    fun initConfigReload() {
        // A finishing screen (e.g. one leaving its meeting) reloads nothing; its last ticks may still
        // read the cleared meeting.
        if (isFinishing) return
        // Starts SplashActivity with requestDB set and then finishes this screen. After that,
        // isFinishing makes any further calls return early.
        intent = Intent(this, SplashActivity::class.java)
        intent.putExtra("requestDB", true)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
        finish()
    }

    fun getGlobalConfig(): GlobalConfigGlobal? {
        // Returns null while a reload is pending; every call made while the config is null goes
        // through initConfigReload.
        if (mikaApplication.globalConfig == null) {
            initConfigReload()
        }
        return mikaApplication.globalConfig?.global
    }

    /**
     * Property form of getGlobalConfig(), with the same side effect; both forms are used.
     */
    @get:JvmName("getGlobalConfigProp")
    val globalConfig: GlobalConfigGlobal?
        get() = getGlobalConfig()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.v(tag, "-- CREATED -- ${javaClass.toString().substringAfterLast('.')} (TASK ID: $taskId) --")

        // Reading missingConfig evaluates the lazy value once. Its getGlobalConfig call has
        // already started the reload when the config is null, so this only logs it.
        if (missingConfig) {
            Log.d(tag, "App might have been killed by OS. Initializing ConfigReload...")
        }
    }

    override fun onStart() {
        super.onStart()
        Log.v(tag, "-- STARTED -- ${javaClass.toString().substringAfterLast('.')} (TASK ID: $taskId) --")

        // Sets the "&cd" screen-name field on the shared tracker, then sends a screen-view hit
        // that carries the name. screenName comes from NamedScreen.
        if (getGlobalConfig()?.useGA == true) {
            val screenName = screenName
            val tracker = mikaApplication.defaultTracker
            tracker.set(
                "&cd",
                String.format(
                    "Screen~%s",
                    screenName
                )
            ) // Track that we are in the screen named <we are in>
            val screenNameEvent = HitBuilders.ScreenViewBuilder().build() // Build the event
            tracker.send(screenNameEvent) // Send the event
            Log.v(tag, String.format("Google Analytics Logging activity start: %s", screenName))
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with setCurrentActivity in onResume, so the application stops pointing at this
        // screen while it is not in front.
        mikaApplication.clearCurrentActivity(this)
        Log.v(tag, "-- PAUSED -- ${javaClass.toString().substringAfterLast('.')} (TASK ID: $taskId) --")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is inspected; an empty array, as from an interrupted request,
        // counts as denied.
        var isPermissionGranted = false

        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            isPermissionGranted = true
        }

        when (requestCode) {
            PERMISSION_REQUEST_CODE_POST_NOTIFICATIONS -> {
                // Second increment for the same request; see
                // checkAndRequestNotificationPermission.
                SharedPrefsManager.addNotificationPermissionAttempt(this)
                Log.d(tag, "${SharedPrefsManager.get(this, SharedPrefsManager.Key.NOTIFICATION_PERMISSION_ATTEMPTS, 0)}x requested notification permission request yet")
                if (!isPermissionGranted)
                    showNotificationPermissionMissingDialog()
            }
        }
    }

    fun showNotificationPermissionMissingDialog() {
        val dlgBuilder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        dlgBuilder.setTitle(
            mikaApplication.getI18nString(
                I18N.Key.SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_TITLE
            )
        )
        dlgBuilder.setMessage(
            mikaApplication.getI18nString(
                I18N.Key.SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_CONTENT
            )
        )
        dlgBuilder.setPositiveButton(
            mikaApplication.getI18nString(
                I18N.Key.SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_SETTINGS
            )
        ) { _, _ -> openAppSettings() }
        dlgBuilder.setNegativeButton(
            mikaApplication.getI18nString(
                I18N.Key.SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_CONTINUE
            ),
            null
        )
        // show() comes first because getButton returns the buttons only once the dialog has been
        // created.
        val dialog =
            dlgBuilder.show()
        val positiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        positiveBtn.setTextColor(Color.BLACK)
        val negativeBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        negativeBtn.setTextColor(Color.BLACK)
    }

    fun openAppSettings() {
        // Opens the system app-details page for this package, where the user can turn
        // notifications on.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri =
            "package:$packageName".toUri()
        intent.data = uri
        startActivity(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (SharedPrefsManager.get(this, SharedPrefsManager.Key.DEBUG_ENABLED, false) == true) {
            if (javaClass == DebugActivity::class.java) {
                menuInflater.inflate(R.menu.mem_stat_menu, menu)
            } else {
                menuInflater.inflate(R.menu.debug_menu, menu)
            }

        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Both debug items are consumed here; everything else goes to the superclass.
        return when (item.itemId) {
            R.id.actionDebug -> {
                startActivity(
                    Intent(
                        this,
                        DebugActivity::class.java
                    )
                )
                true
            }
            R.id.menu_mem_stat -> {
                AppUtils.logMemoryStatistics()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        Log.v(tag, "-- RESUMED -- ${javaClass.toString().substringAfterLast('.')} (TASK ID: $taskId) --")
        // update "currentActivity" in our global Application class
        mikaApplication.setCurrentActivity(this)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Routes Up through the back dispatcher, so registered back callbacks also handle toolbar
        // Up.
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    override fun onStop() {
        super.onStop()
        Log.v(tag, "-- STOPPED -- ${javaClass.toString().substringAfterLast('.')} (TASK ID: $taskId) --")
    }



    override fun onDestroy() {
        super.onDestroy()
        // Cleared again here in case the screen is destroyed without passing through onPause.
        mikaApplication.clearCurrentActivity(this)
        Log.v(tag, "-- DESTROYED -- ${javaClass.toString().substringAfterLast('.')} (TASK ID: $taskId) --")
    }

    fun setAppBarColors(statusBarColor: Int, isStatusBarColorDark: Boolean) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = statusBarColor
        // With no config the navigation bar is black.
        window.navigationBarColor = getGlobalConfig()?.getColor(19, Color.BLACK) ?: Color.BLACK
        // makes sure the decor view is installed
        window.decorView
        // The decor view is read first so that it exists before the insets controller is
        // requested.
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        // light status bar icons on dark backgrounds
        windowInsetsController.setAppearanceLightStatusBars(!isStatusBarColorDark)
        // When lightStatusBar is true or the config is missing, the argument is false, so the
        // navigation bar gets light icons. Each getGlobalConfig call here carries the reload side
        // effect.
        windowInsetsController.setAppearanceLightNavigationBars(!(getGlobalConfig()?.lightStatusBar ?: true))
    }
}
