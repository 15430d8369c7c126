/*
 * Layout view holding a radio group that selects the app environment. After inflation it labels
 * the three buttons and checks the one matching the stored environment. It then forwards each
 * later selection to switchEnvironmentIfNeeded on the hosting DebugActivity. Every constructor
 * casts its context to DebugActivity, so the view can only be created inside that activity.
 */
package de.cyverix.app.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.widget.LinearLayoutCompat

import de.cyverix.app.R
import de.cyverix.app.common.AppConstants.AppEnvironmentEnum
import de.cyverix.app.common.SharedPrefsManager

/**
 * Menu for choosing the app environment
 *
 */
class EnvironmentSwitchDialog : LinearLayoutCompat {

    private lateinit var debugActivity: DebugActivity

    constructor(context: Context): super(context) {
        debugActivity = context as DebugActivity
    }

    private fun initEnvSelectionText() {
        findViewById<RadioButton>(R.id.radio_btn_test)!!.text =
            "${AppEnvironmentEnum.TEST.name} 'TEST_API_KEY'".format()
        findViewById<RadioButton>(R.id.radio_btn_stage)!!.text =
            "${AppEnvironmentEnum.STAGE.name} 'STAGE_API_KEY'".format()
        findViewById<RadioButton>(R.id.radio_btn_prod)!!.text =
            "${AppEnvironmentEnum.PROD.name} 'PROD_API_KEY'".format()
    }

    override fun onFinishInflate() {
        // This runs after the children are inflated from XML, so the findViewById lookups below
        // can find the radio group and its buttons.
        super.onFinishInflate()
        initEnvSelectionText()
        val radioGroup = findViewById<RadioGroup>(R.id.radio_btn_grp)!!
        // The stored environment only sets which button starts out checked.
        when (SharedPrefsManager.getAppEnvironment(context)) {
            AppEnvironmentEnum.TEST -> radioGroup.check(R.id.radio_btn_test)
            AppEnvironmentEnum.STAGE -> radioGroup.check(R.id.radio_btn_stage)
            AppEnvironmentEnum.PROD -> radioGroup.check(R.id.radio_btn_prod)
        }
        // Attached after the initial check, so restoring the stored environment does not trigger a
        // switch. Only later changes reach switchEnvironmentIfNeeded.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio_btn_test -> debugActivity.switchEnvironmentIfNeeded(AppEnvironmentEnum.TEST)
                R.id.radio_btn_stage -> debugActivity.switchEnvironmentIfNeeded(AppEnvironmentEnum.STAGE)
                R.id.radio_btn_prod -> debugActivity.switchEnvironmentIfNeeded(AppEnvironmentEnum.PROD)
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        debugActivity = context as DebugActivity
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        debugActivity = context as DebugActivity
    }
}
