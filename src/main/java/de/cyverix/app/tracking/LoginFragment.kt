/*
 * Shows the tracking module's login form, where the user enters a registration ID and a last name.
 * It runs the login as unique WorkManager work and routes by the result. onCreateView sets
 * moduleName and then calls initTheme, which styles the form from the TrackingModule and wires all
 * listeners. doLogin shows a progress overlay, enqueues LoginWorker and watches its state. On
 * success it either opens LoginRelayActivity or waits for split results before navigating to
 * tracking; on failure it shows a snackbar. The help link either opens a URL or shows a dialog
 * whose views are filled in a later main-thread message.
 */
package de.cyverix.app.tracking

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseFragment
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.databinding.FragmentLoginBinding
import coil.imageLoader
import coil.request.ImageRequest
import de.cyverix.app.common.AppConstants

class LoginFragment : MeetingBaseFragment() {

    private var _binding: FragmentLoginBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws a
     * NullPointerException through the !!.
     */
    private val binding get() = _binding!!

    /**
     * Runs on the main thread and defers the FAQ dialog setup; onDestroyView drops its pending
     * posts.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        // Must be set before initTheme, which looks up the module configuration by this name.
        moduleName = "tracking"

        initTheme()

        return binding.root

    }

    private fun initTheme() {
        // When the config has no module under this name, nothing is styled and no listeners are
        // attached, so the login button does nothing.
        val module: TrackingModule? = meetingActivity.meetingConfig?.getModuleByName(moduleName) as TrackingModule?
        if (module != null) {

            // Toolbar
            initToolbar(binding.toolbar, module.getColor(28, Color.WHITE), module.lightStatusBar)
            val colorText: Int = module.getColor(29, Color.BLACK)
            binding.toolbar.navigationIcon?.setTint(colorText)
            binding.toolbar.overflowIcon?.setTint(colorText)
            binding.toolbarTitle.setTextColor(colorText);
            binding.toolbarTitle.text = viewModel.getI18nString(module.captionTile)

            // Body
            binding.root.setBackgroundColor(module.getColor(3, Color.LTGRAY))
            binding.loginDescription.setTextColor(module.getColor(4, Color.BLACK))
            binding.loginDescriptionLink.setTextColor(module.getColor(4, Color.BLACK))
            binding.loginDescription.text = viewModel.getI18nString(I18N.Key.TRACKING_LOGIN_TEXT)

            // Registration ID
            binding.loginRegistrationId.setBackgroundColor(module.getColor(5, Color.WHITE))
            binding.loginRegistrationId.setTextColor(module.getColor(7, Color.BLACK))
            binding.loginRegistrationId.setHintTextColor(module.getColor(8, -986896))
            binding.loginRegistrationId.hint = viewModel.getI18nString(I18N.Key.TRACKING_PLACEHOLDER_REGID)
            // Prefills from the fragment arguments under the companion keys, which are the same
            // keys LoginFragmentArgs writes; a missing value leaves the field empty.
            binding.loginRegistrationId.setText(arguments?.getString(INTENT_KEY_LOGIN_ID), TextView.BufferType.EDITABLE)

            // Last name
            binding.loginLastName.setBackgroundColor(module.getColor(5, Color.WHITE))
            binding.loginLastName.setTextColor(module.getColor(7, Color.BLACK))
            binding.loginLastName.setHintTextColor(module.getColor(8, -986896))
            binding.loginLastName.hint = viewModel.getI18nString(I18N.Key.TRACKING_PLACEHOLDER_LASTNAME)
            binding.loginLastName.setText(arguments?.getString(INTENT_KEY_LOGIN_LASTNAME), TextView.BufferType.EDITABLE)

            // Login button
            binding.loginButton.setBackgroundColor(module.getColor(38, Color.WHITE))
            // When the global config or its button corner radius is missing, 1000 is used before
            // conversion to pixels.
            binding.loginButton.cornerRadius = AppUtils.convertDpToPixel(meetingActivity.meetingConfig?.global?.buttonCornerRadius?:1000)
            binding.loginButton.strokeColor = ColorStateList.valueOf(module.getColor(39, Color.WHITE))
            binding.loginButton.setTextColor(module.getColor(40, -12303292))
            binding.loginButton.text = viewModel.getI18nString(I18N.Key.TRACKING_LOGIN_BUTTON)

            // Login FAQ
            binding.loginDescriptionLink.text = viewModel.getI18nString(I18N.Key.TRACKING_HELP_REGID)
            binding.loginDescriptionLink.paintFlags = binding.loginDescriptionLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // The first tap goes through showLoginFaq, which may replace this listener with one
            // that opens the FAQ link directly.
            binding.loginDescriptionLink.setOnClickListener { view -> showLoginFaq(module, view) }

            binding.loginButton.setOnClickListener { view -> doLogin(module, view) }

            // Any editor action on the last-name field triggers the login button; callOnClick
            // returns true when a click listener ran, so the action is reported as handled.
            binding.loginLastName.setOnEditorActionListener { _, _, _ ->
                binding.loginButton.callOnClick()
            }

        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openLoginFaqLink(module: TrackingModule, view2: View) {
        // The configured link is passed through getI18nString before parsing, so it is resolved
        // the same way as the other texts.
        val intent: Intent =
            Intent(Intent.ACTION_VIEW, Uri.parse(viewModel.getI18nString(module.content?.loginFaq?.link)))
        startActivity(intent)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun doLogin(module: TrackingModule, view2: View) {
        // Both fields must hold non-whitespace text; otherwise the tap has no effect and shows no
        // message.
        if (!binding.loginRegistrationId.text.toString().isBlank() &&
            !binding.loginLastName.text.toString().isBlank()) {
            // Disabling the button blocks repeated enqueues until stopLoginAnimation re-enables
            // it.
            binding.loginButton.isEnabled = false
            val fadeIn = AlphaAnimation(0f, 1f).apply { duration = 200 }
            binding.progressBarHolder.animation = fadeIn
            binding.progressBarHolder.visibility = View.VISIBLE

            val registrationId = binding.loginRegistrationId.text?.trim()?.toString() ?: return
            val lastName = binding.loginLastName.text?.trim()?.toString() ?: return

            val workManager: WorkManager = WorkManager.getInstance(requireContext())
            // The "RL" input is the module's prefixRecordLocator, or an empty string when it is
            // null, followed by the trimmed ID. For example, prefix "AB" and ID "1234" give
            // "AB1234".
            val request: OneTimeWorkRequest = OneTimeWorkRequest.Builder(LoginWorker::class.java)
                .setInputData(workDataOf("RL" to (module.prefixRecordLocator ?: "") + registrationId,
                    "lastName" to lastName))
                .build()

            // REPLACE cancels any work still queued or running under "loginRequest" and puts this
            // request in its place.
            workManager.enqueueUniqueWork("loginRequest", ExistingWorkPolicy.REPLACE, request)
            val workInfoLiveData = workManager.getWorkInfosForUniqueWorkLiveData("loginRequest")
            workInfoLiveData
                .observe(viewLifecycleOwner, { infos ->
                    val info = infos.filter { it.id == request.id }
                    if (info.isEmpty()) return@observe
                    // A finished state detaches the observer so later emissions are ignored, but
                    // the branches below still run for this emission.
                    if (info[0].state.isFinished) workInfoLiveData.removeObservers(viewLifecycleOwner)
                    if (info[0].state == WorkInfo.State.SUCCEEDED
                        && info[0].outputData.getBoolean(LoginWorker.OUTPUT_DATA_RELAY, false)) {
                        // A relay team: the runner is picked in LoginRelayActivity, which stores
                        // the login and opens My Race.
                        stopLoginAnimation()
                        // Hands on the module name plus the participant and person IDs from the
                        // worker output.
                        startActivity(Intent(requireContext(), LoginRelayActivity::class.java).apply {
                            putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
                            putExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID,
                                info[0].outputData.getString(LoginWorker.OUTPUT_DATA_PARTICIPANT_ID))
                            putExtra("personId", info[0].outputData.getString(LoginWorker.OUTPUT_DATA_PERSON_ID))
                        })
                    } else if (info[0].state == WorkInfo.State.SUCCEEDED) {
                        // Wait for the split results before navigating to tracking
                        viewModel.requestSplitCalls(viewModel.loginId)
                        viewModel.getSplitResultLiveData(viewModel.loginId!!).observe(viewLifecycleOwner, {
                            stopLoginAnimation()
                            meetingActivity.navigateTo("tracking", true)
                        })
                    } else if (info[0].state == WorkInfo.State.FAILED) {
                        stopLoginAnimation()
                        AppUtils.showSnackBar(binding.root,
                            viewModel.getI18nString(I18N.Key.TRACKING_MESSAGE_CONTENT_LOGIN_FAILED))
                    }
                })
        }
    }

    /**
     * Undoes the progress state set in doLogin and is called in each handled outcome of the login
     * work.
     */
    private fun stopLoginAnimation() {
        val fadeOut = AlphaAnimation(1f, 0f).apply { duration = 200 }
        binding.progressBarHolder.animation = fadeOut
        binding.progressBarHolder.visibility = View.GONE
        binding.loginButton.isEnabled = true
    }

    @Suppress("UNUSED_PARAMETER")
    private fun showLoginFaq(module: TrackingModule, view2: View) {
        // No FAQ config opens the localized help URL. A FAQ with a link opens it and swaps the
        // click handler. A FAQ without a link shows a dialog.
        if (module.content?.loginFaq != null) {
            // The null-safe chain treats missing content, a missing FAQ and a blank link alike, so
            // all of them take the dialog branch.
            if (!module.content?.loginFaq?.link.isNullOrBlank()) {
                openLoginFaqLink(module, view2)
                // Later taps on the link open the FAQ link
                binding.loginDescriptionLink.setOnClickListener { view -> openLoginFaqLink(module, view) }
            } else {
                // The dialog's content comes from the dialog_login layout; configureFaqPopup fills
                // in its texts and image afterwards.
                val dialogBuilder: AlertDialog.Builder =
                    AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme).setView(R.layout.dialog_login)
                // show it
                val alertDialog: AlertDialog = dialogBuilder.create()
                alertDialog.show()
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(Color.BLACK)
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(Color.BLACK)
                // Dialog views are configured in a later main-thread message, after show() has
                // returned.
                mHandler.post { configureFaqPopup(alertDialog, module) }
            }
        } else {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(viewModel.getI18nString(I18N.Key.TRACKING_HELP_REGID_URL))))
        }
    }

    private fun configureFaqPopup(alertDialog: AlertDialog, module: TrackingModule) {
        // The !! lookups require dialog_login to contain these IDs; a missing one throws.
        val textHeadline = alertDialog.findViewById<MikaTextView>(R.id.dialog_login_title)!!
        textHeadline.text = viewModel.getI18nString(module.content?.loginFaq?.textHeadline)
        textHeadline.setTypeface(textHeadline.typeface, Typeface.BOLD)
        textHeadline.textSize = 16f
        textHeadline.setTextColor(module.getColor(4, Color.BLACK))
        val textContent = alertDialog.findViewById<MikaTextView>(R.id.dialog_login_text)!!
        textContent.text = viewModel.getI18nString(module.content?.loginFaq?.textContent)
        textContent.textSize = 16f
        textContent.setTextColor(module.getColor(4, Color.BLACK))
        val imageView: ImageView = alertDialog.findViewById<ImageView>(R.id.dialog_login_dismiss)!!

        imageView.setOnClickListener { view -> dismissFaqPopup(alertDialog, view) }

        // A non-blank close-image URL is loaded with Coil into the dismiss view; a blank one hides
        // that view.
        val imageUrlClose = AppUtils.getImageUrl(module.content?.loginFaq?.imgClose)
        if (!imageUrlClose.isBlank()) {
            val loader = imageView.context.imageLoader
            val builder = ImageRequest.Builder(imageView.context)
            builder.data(imageUrlClose)
            builder.target(imageView)
            loader.enqueue(builder.build())
        } else
            imageView.visibility = View.GONE
    }

    @Suppress("UNUSED_PARAMETER")
    private fun dismissFaqPopup(alertDialog: AlertDialog, view2: View) {
        alertDialog.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears queued configureFaqPopup posts so none run after the view and binding are gone.
        mHandler.removeCallbacksAndMessages(null)
        _binding = null
    }

    /**
     * Argument keys for the prefill values; they match the keys LoginFragmentArgs uses.
     */
    companion object {
        const val INTENT_KEY_LOGIN_ID: String = "login_id"
        const val INTENT_KEY_LOGIN_LASTNAME: String = "lastname"
    }
}
