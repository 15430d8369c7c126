package de.cyverix.app.tracking.tutorial

import de.cyverix.app.tracking.LoginActivity

/**
 * The former tracking tutorial screen. The tutorial now lives in MeetingActivity
 * (TutorialFragment); this activity forwards there as LoginActivity does. MeetingActivity shows
 * the tutorial while it is enabled for the login.
 */
class TutorialActivity : LoginActivity() {

    override fun getScreenName(): String {
        return "Tutorial"
    }
}
