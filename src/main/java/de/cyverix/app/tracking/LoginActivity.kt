package de.cyverix.app.tracking

import android.content.Intent
import android.os.Bundle

import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.home.MeetingActivity

/**
 * The former My Race login screen. The login now lives in MeetingActivity (LoginFragment); this
 * activity only forwards there: it starts MeetingActivity on the tracking module, as
 * SplashActivity does, and finishes. MeetingActivity shows the login while nobody is logged in.
 */
open class LoginActivity : MeetingBaseActivity() {

    override fun getScreenName(): String {
        return "Login"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, MeetingActivity::class.java).apply {
            putExtra("intent_key_module_type", TrackingModule.TYPE)
            putExtra("intent_key_module_name", moduleName ?: TrackingModule.NAME)
            // An open meeting screen is reused (its onNewIntent routes the extras).
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        })
        finish()
    }
}
