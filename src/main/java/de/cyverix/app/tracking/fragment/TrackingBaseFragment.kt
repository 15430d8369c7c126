/*
 * Shared base for the tracking fragments. It gives them the colour module and race they are
 * configured with, and builds a full-size "no data" text view. It also offers getters that reach
 * the hosting meeting activity, its view model, application and repositories. Subclasses must
 * assign module before calling createNoDateTextView, and the getters work only while the fragment
 * is attached to a MeetingActivity.
 */
package de.cyverix.app.tracking.fragment

import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

import de.cyverix.app.MikaApplication
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.data.RaceInfoData
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.MyRace
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.home.MeetingViewModel

abstract class TrackingBaseFragment : Fragment() {
    /**
     * Both are lateinit, so reading them before a subclass assigns them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var module: TrackingModule
    lateinit var myRace: MyRace

    /**
     * Builds a centred view that fills its parent, with text and background colours taken from
     * module slots 13 and 12 and fallbacks when unset. Its fixed id lets callers find and remove
     * it again.
     */
    fun createNoDateTextView(): TextView {

        val viewModel = viewModel

        val tvNoData = MikaTextView(context)
        tvNoData.text = viewModel.getI18nString(I18N.Key.TRACKING_NODATA)
        tvNoData.setTextColor(module.getColor(13, -7894902))
        tvNoData.setBackgroundColor(module.getColor(12, Color.LTGRAY))
        tvNoData.textSize = 22f
        tvNoData.setPadding(
            AppConstants.UI.SIMPLE_TEXT_PADDING,
            AppConstants.UI.SIMPLE_TEXT_PADDING,
            AppConstants.UI.SIMPLE_TEXT_PADDING,
            AppConstants.UI.SIMPLE_TEXT_PADDING
        )
        tvNoData.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        tvNoData.gravity = Gravity.CENTER
        tvNoData.id = R.id.tracking_no_data
        return tvNoData
    }

    /**
     * Evaluated on every access, so each read asks the repository again, and it throws if the view
     * model's loginId is null.
     */
    val loggedInSplitResultData: LiveData<SplitResultData>
        get() = meetingActivity.splitResultRepository.getSplitResult(meetingActivity.viewModel.loginId!!)

    val raceInfoData: LiveData<RaceInfoData>
        get() = meetingActivity.raceInfoRepository.getRaceInfoData(meetingActivity.viewModel.loginId!!)

    open fun cleanUp() {}

    /**
     * Cast of the current context, which fails when detached (null) or hosted by any other
     * activity type.
     */
    val meetingActivity: MeetingActivity
        get() = context as MeetingActivity

    val viewModel: MeetingViewModel
        get() = meetingActivity.viewModel

    val mikaApplication: MikaApplication
        get() = meetingActivity.mikaApplication
}
