/*
 * Shows a bottom sheet for a countdown whose Countdown config travels in the fragment arguments:
 * newInstance stores it under TrackingActivity.KEY_COUNTDOWN_CONFIG and onCreate reads it back.
 * onCreateView inflates the binding, then initTheme applies colours and texts from the countdown
 * and from the host MeetingActivity's config and view model, and then startCountdown starts the
 * timer if one was assigned. The cancel button posts an event on the default EventBus, cancels the
 * timer and dismisses the sheet. The binding exists only between onCreateView and onDestroyView.
 */
package de.cyverix.app.tracking.widget

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.cyverix.app.R
import de.cyverix.app.common.dom.Countdown
import de.cyverix.app.databinding.FragmentTrackingCountdownBinding
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.tracking.TrackingActivity
import org.greenrobot.eventbus.EventBus

class CountdownDialogFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentTrackingCountdownBinding? = null
    /**
     * Throws if read outside the view lifetime, because onDestroyView sets the backing field back
     * to null.
     */
    val binding: FragmentTrackingCountdownBinding get() = _binding!!
    /**
     * Casts the attached context, so the host must be a MeetingActivity or every access throws
     * ClassCastException.
     */
    private val meetingActivity: MeetingActivity get() = context as MeetingActivity

    private lateinit var countdown: Countdown
    /**
     * Public and not assigned in this class, so it must be set from outside before the view is
     * created if it is to start.
     */
    lateinit var timer: CountDownTimer

    override fun getTheme() = R.style.Theme_MikaBottomSheetDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Without arguments, countdown stays uninitialized and the first read in initTheme
            // throws UninitializedPropertyAccessException.
            this.countdown = requireArguments().getSerializable(TrackingActivity.KEY_COUNTDOWN_CONFIG) as Countdown
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTrackingCountdownBinding.inflate(inflater, container, false)

        initTheme()
        startCountdown()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view tree be collected while the fragment instance
        // itself lives on.
        _binding = null
    }

    private fun initTheme() {
        // ----------- SHEET CLR
        val rootBackground = this.countdown.getColor(0, Color.BLUE)
        binding.root.setBackgroundColor(rootBackground)
        // the global config is only read when the dialog has a window
        this.dialog?.window?.navigationBarColor = meetingActivity.globalConfig!!.getColor(19, Color.BLACK)

        // ----------- TITLE+MESSAGE CLR
        val messageColor = this.countdown.getColor(2, Color.WHITE)
        binding.countdownText.setTextColor(messageColor)
        val message =
            meetingActivity.viewModel.getI18nString(this.countdown.message).replace("\\n", "\n")
        binding.countdownText.text = message

        // ----------- DURATION CLR
        val durationColor = this.countdown.getColor(2, Color.WHITE)
        binding.countdownDuration.setTextColor(durationColor)
        // Shows the starting seconds once; nothing in this class refreshes the value while time
        // passes.
        val duration = this.countdown.startSeconds.toString()
        binding.countdownDuration.text = duration

        // ----------- CANCEL+BUTTON CLR
        binding.countdownCancelButton.setBackgroundColor(this.countdown.getColor(3, Color.WHITE))
        binding.countdownCancelButton.strokeColor =
            ColorStateList.valueOf(this.countdown.getColor(4, Color.WHITE))
        binding.countdownCancelButton.setTextColor(this.countdown.getColor(5, Color.BLACK))
        // ----------- BUTTON TEXT
        binding.countdownCancelButton.text =
            meetingActivity.viewModel.getI18nString(
                this.countdown.button,
                "*** CANCEL COUNTDOWN ***"
            )
        // ----------- BUTTON ONCLICK
        binding.countdownCancelButton.setOnClickListener {
            // Posts a plain String, so any subscriber to String events receives it.
            EventBus.getDefault().post("_onCancelCountdown")
            timer.cancel()
            this.dismiss()
        }
    }

    // ----------- TIMER
    private fun startCountdown() {
        // Starting an unassigned lateinit timer would throw, so creating the view without a timer
        // simply skips the start.
        if (this::timer.isInitialized) {
            this.timer.start()
        }
    }

    companion object {
        fun newInstance(countdown: Countdown): CountdownDialogFragment {
            val fragment = CountdownDialogFragment()
            val bundle = Bundle()
            // The Countdown must be Serializable for this and the cast in onCreate to work.
            bundle.putSerializable(TrackingActivity.KEY_COUNTDOWN_CONFIG, countdown)
            fragment.arguments = bundle
            return fragment
        }
    }

}
