package de.cyverix.app.tracking

import android.content.Intent
import android.os.Bundle

import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.home.MeetingActivity

/**
 * The former My Race screen. My Race now lives in MeetingActivity (TrackingFragment); this activity
 * only forwards there: it starts MeetingActivity on the tracking module, as SplashActivity does,
 * and finishes. Its companion keeps the argument keys the tracking fragments use.
 */
class TrackingActivity : MeetingBaseActivity() {

    override fun getScreenName(): String {
        return "Tracking"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(forwardIntent())
        finish()
    }

    /**
     * MeetingActivity with the tracking module type and this screen's module name (the default
     * tracking module when none was passed).
     */
    private fun forwardIntent(): Intent {
        return Intent(this, MeetingActivity::class.java).apply {
            putExtra("intent_key_module_type", TrackingModule.TYPE)
            putExtra("intent_key_module_name", moduleName ?: TrackingModule.NAME)
            // An open meeting screen is reused (its onNewIntent routes the extras).
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
    }

    companion object {
        const val KEY_TRACKING_MODULE_CONFIG = "trackingModuleConfig"
        const val KEY_TRACKING_MY_RACE_CONFIG = "trackingMyRaceConfig"
        const val KEY_COUNTDOWN_CONFIG = "countdownConfig"
    }
}
