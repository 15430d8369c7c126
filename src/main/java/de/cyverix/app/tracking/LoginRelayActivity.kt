/*
 * Lets a user who signed in with a relay team's record locator choose which team member is
 * running, then stores that login and moves on. onCreate reads the team's participant and person
 * ids from the intent and starts a split-results load. It also fetches a checkmark image that
 * marks the chosen row. The load's callback builds one tappable row per member, and each row's
 * click handler keeps selectedUserItem and selectedSplitResult in step. The apply button proceeds
 * only when a result is selected, and openTrackingScreen then writes the login and opens the
 * tutorial or the tracking screen.
 */
package de.cyverix.app.tracking

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.squareup.picasso.Picasso

import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.SimpleTarget
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.SplitResult
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.common.task.api.SplitsAsyncTask
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.databinding.ActivityLoginRelayBinding
import de.cyverix.app.databinding.ToolbarBinding
import de.cyverix.app.tracking.tutorial.TutorialActivity

class LoginRelayActivity : MeetingBaseActivity(), SplitsAsyncTask.MultiSplitResultsLoader {
    private var participantId: String? = null
    private var personId: String? = null
    /**
     * Set and cleared together with selectedUserItem by the row click handler; the apply button
     * checks it before proceeding.
     */
    private var selectedSplitResult: SplitResult? = null
    private var selectedUserItem: TextView? = null
    /**
     * Stays null until the Picasso load succeeds; a row tapped before then is still selected but
     * shows no checkmark.
     */
    private var checkMarker: Drawable? = null

    private lateinit var binding: ActivityLoginRelayBinding
    private lateinit var toolbarBinding: ToolbarBinding
    private lateinit var module: TrackingModule

    override fun getScreenName(): String {
        return "LoginRelay"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLoginRelayBinding.inflate(layoutInflater)
        toolbarBinding = ToolbarBinding.bind(binding.mainScreen)
        setContentView(binding.root)

        setSupportActionBar(toolbarBinding.toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.show()

        // The cast throws if meetingConfig is null or the module for moduleName is not a
        // TrackingModule, so this screen needs a tracking module name.
        module = meetingConfig?.getModuleByName(moduleName) as TrackingModule

        // read participant data
        participantId = intent.extras?.getString(AppConstants.INTENT_KEY_PARTICIPANT_ID)
        // Both ids may be null when the intent has no extras; a null participantId is then passed
        // on to the split task and to setLogin.
        personId = intent.extras?.getString("personId")

        // The activity is also the loader, so the results arrive in onSplitResultsLoaded, which
        // fills the member list.
        val task = SplitsAsyncTask.createForMultiLoaderWithNoFilter(this, this)
        task.execute(participantId)

        binding.loginRelayApplyButton.setOnClickListener {     // login button click
            if (selectedSplitResult != null) {
                openTrackingScreen()
            } else {
                AppUtils.showSnackBar(binding.root, getI18nString(I18N.Key.TRACKING_LOGIN_RELAY_FAILED))
            }
        }

        // A null or empty image URL skips the load entirely and leaves checkMarker null.
        val imagePath = module.getAssetUrl("imgCheckmark")
        val target = AppUtils.getImageUrl(imagePath)
        if (!target.isNullOrEmpty()) {
            // keep a strong reference to the target while the image loads
            val simpleTarget: SimpleTarget = object : SimpleTarget(target, this) {
                override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                    checkMarker = BitmapDrawable(resources, bitmap)
                }
            }
            // Storing the target as the button's tag ties its lifetime to the button view.
            binding.loginRelayApplyButton.setTag(simpleTarget)

            val rc = Picasso.with(this).load(target)
            rc.noPlaceholder()
            rc.into(simpleTarget)
        }

        initTheme()
    }

    /**
     * Runs after onCreate, so these values replace the ids that onCreate read from the intent.
     */
    override fun onRestoreInstanceState(state: Bundle) {
        participantId = state.getString(AppConstants.INTENT_KEY_PARTICIPANT_ID)
        personId = state.getString("personId")
        super.onRestoreInstanceState(state)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Both ids are saved only when a participant id exists; a personId on its own is never
        // saved.
        if (participantId != null) {
            outState.putSerializable(AppConstants.INTENT_KEY_PARTICIPANT_ID, participantId)
            outState.putSerializable("personId", personId)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * An empty list adds no items and leaves eventName empty in the intro text. With several
     * results the last displayName wins.
     */
    override fun onSplitResultsLoaded(results: List<SplitResult>) {
        var eventName = ""
        for (result in results) {
            // Every result must have a non-null displayName, or the !! throws.
            eventName = result.displayName!!
            val listItem = MikaTextView(this)
            // The first and last name are joined by one space; a null part prints as the text
            // null.
            val itemName = String.format("%s %s", result.firstname, result.lastname)
            listItem.setText(itemName)
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LIST_ITEM_HEIGHT)
            lp.setMargins(0, 0, 0, LIST_ITEM_MARGIN_BOTTOM)
            listItem.setLayoutParams(lp)
            listItem.setGravity(Gravity.CENTER_VERTICAL or Gravity.FILL_HORIZONTAL)
            // -0x1 is 0xFFFFFFFF, opaque white.
            listItem.setBackgroundColor(-0x1)
            listItem.setTypeface(listItem.getTypeface(), Typeface.BOLD)
            listItem.setPadding(LIST_ITEM_PADDING, LIST_ITEM_PADDING, LIST_ITEM_PADDING, LIST_ITEM_PADDING)

            // Tapping the selected row clears the selection. Tapping another row clears the old
            // checkmark first and then marks the new row, so at most one row is selected.
            listItem.setOnClickListener { textView ->
                var deselected = false
                val selectedView = textView as TextView
                if (selectedUserItem != null) {
                    if (selectedUserItem === selectedView) {
                        deselected = true
                    }
                    // deselect selected item
                    selectedUserItem!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    selectedUserItem = null
                    selectedSplitResult = null
                    if (deselected) {
                        return@setOnClickListener
                    }
                }
                // select new item
                selectedUserItem = selectedView
                // result is captured separately for each row, so each listener selects its own
                // member.
                selectedSplitResult = result
                selectedView.setCompoundDrawablesWithIntrinsicBounds(null, null, checkMarker, null)
            }
            binding.loginRelayUserList.addView(listItem)
        }

        // The I18N format string receives eventName as its only argument.
        val introductionText = String
            .format(getI18nString(I18N.Key.TRACKING_LOGIN_RELAY_TEXT), eventName)
        binding.loginRelayIntroductionText.text = introductionText
    }

    private fun openTrackingScreen() {
        val repository = meetingPrefsRepository
        // "(relay)" goes where LoginWorker stores the record locator id. The team's participant id
        // is stored with the person of the member picked (the team's person id if it has none).
        repository.setLogin(meetingId!!, participantId, selectedSplitResult!!.idPerson ?: personId, "(relay)")

        // Logs the member's idPerson, which may be null even when the fallback personId was
        // stored.
        Log.i(tag, String.format("Logged in Participant: '%s'; Person: '%s'", participantId, selectedSplitResult!!.idPerson))

        // if tracking tutorial screen is checked then show the tutorial otherwise open the tracking screen
        val prefs = mikaApplication.meetingPrefs
        // A missing meetingPrefs falls through to the tracking screen.
        val intent: Intent = if (prefs != null && prefs.showTutorial) {
            Intent(this, TutorialActivity::class.java)
        } else {
            Intent(this, TrackingActivity::class.java)
        }
        // The module name passed on is the config's first tracking module, which need not be this
        // screen's moduleName.
        intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, meetingConfig!!.getFirstModuleNameByType("tracking"))
        intent.putExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID, participantId)
        startActivity(intent)
        // finish removes this screen from the back stack, so Back does not return to member
        // selection.
        finish()
    }

    private fun initTheme() {
        // toolbar and action bar colors
        binding.mainScreen.setBackgroundColor(module.getColor(3, Color.LTGRAY))
        // Same index and default as the screen background, so the action bar and the background
        // share one color.
        val color = module.getColor(3, Color.LTGRAY)
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(color))
        toolbarBinding.toolbarTitle.text = getI18nString(module.captionTile, "*** RelayLogin ***")
        toolbarBinding.toolbarTitle.setTextColor(module.getColor(4, Color.DKGRAY))

        binding.loginRelayApplyButton.text = getI18nString(I18N.Key.TRACKING_LOGIN_RELAY_BUTTON)
        binding.loginRelayApplyButton.setTextColor(module.getColor(4, Color.DKGRAY))

        binding.loginRelayHelpLink.text = getI18nString(I18N.Key.TRACKING_LOGIN_RELAY_HELP_TEXT)
        binding.loginRelayHelpLink.setTextColor(module.getColor(4, Color.DKGRAY))
        binding.loginRelayHelpLink.paintFlags = binding.loginRelayHelpLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // Opens the help URL from I18N in whatever app handles ACTION_VIEW for it.
        binding.loginRelayHelpLink.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getI18nString(I18N.Key.TRACKING_LOGIN_RELAY_HELP_URL))))
        }

        binding.loginRelayIntroductionText.setTextColor(module.getColor(4, Color.DKGRAY))

        // status bar color
        val statusBar = module.getColor(28, Color.LTGRAY)
        setAppBarColors(statusBar, module.lightStatusBar)
    }

    companion object {
        /**
         * Converted once, when the companion object is first initialized.
         */
        private val LIST_ITEM_HEIGHT = AppUtils.convertDpToPixel(50)
        private val LIST_ITEM_PADDING = AppUtils.convertDpToPixel(12)
        private val LIST_ITEM_MARGIN_BOTTOM = AppUtils.convertDpToPixel(1)
    }
}
