/*
 * Shows the logged-in runner's most recent timed split (name and difference) in a top box, with
 * earlier splits listed as rows underneath. newInstance puts the module and race into the
 * arguments, onCreate reads them back, and onCreateView colours the views from the module before
 * starting to observe split results. Each emitted result rebuilds the bottom list from scratch
 * and, when there is nothing to show, swaps in the shared "no data" view.
 */
package de.cyverix.app.tracking.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import de.cyverix.app.R
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.MyRace
import de.cyverix.app.common.dom.Split
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.databinding.FragmentTrackingDiffBinding
import de.cyverix.app.tracking.TrackingActivity
import de.cyverix.app.tracking.widget.TrackingSplitRow

class TrackingDiffFragment : TrackingBaseFragment() {

    private lateinit var binding: FragmentTrackingDiffBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments module stays unassigned, and onCreateView then fails on its first
        // module.getColor call.
        if (arguments != null) {
            module = requireArguments().getSerializable(TrackingActivity.Companion.KEY_TRACKING_MODULE_CONFIG) as TrackingModule
            myRace = requireArguments().getSerializable(TrackingActivity.Companion.KEY_TRACKING_MY_RACE_CONFIG) as MyRace
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = FragmentTrackingDiffBinding.inflate(inflater, container, false)

        binding.root.setBackgroundColor(module.getColor(12, Color.LTGRAY))

        binding.trackingDiffBox0.setBackgroundColor(module.getColor(9, -986896))

        binding.trackingDiffTvLabel0.setTextColor(
            module.getColor(
                10,
                Color.BLACK
            )
        )
        binding.trackingDiffTvContent0.setTextColor(
            module.getColor(
                10,
                Color.WHITE
            )
        )

        binding.bottomLinearLayout.setBackgroundColor(module.getColor(12, Color.LTGRAY))

        binding.trackingInfoLabel0.text = viewModel.getI18nString(I18N.Key.TRACKING_CAPTION_DIFF)

        binding.trackingInfoLabel0.setTextColor(
            module.getColor(
                11,
                Color.BLACK
            )
        )

        // Must run after binding is assigned, because every update writes into binding views.
        subscribeUi()

        return binding.root
    }

    private fun subscribeUi() {
        // Tied to the view lifecycle, so updates stop once the view is destroyed and resume on a
        // new observer when it is recreated.
        loggedInSplitResultData.observe(viewLifecycleOwner) { x: SplitResultData? -> updateUi(x) }
    }

    private fun updateUi(splitResultData: SplitResultData?) {

        // A null result leaves whatever the screen showed before unchanged.
        if (splitResultData != null) {
            val lastTimedSplit = splitResultData.getLastTimedSplit()

            binding.trackingDiffTvLabel0.text = if (lastTimedSplit != null) lastTimedSplit.name else ""

            binding.trackingDiffTvContent0.text = if (lastTimedSplit != null) lastTimedSplit.diffStr else ""

            // Clears both the old rows and any previous no-data view, so repeated emissions don't
            // stack duplicates.
            binding.bottomLinearLayout.removeAllViews()

            val tvNoData = binding.bottomLayout.findViewById<View>(R.id.tracking_no_data)
            if (tvNoData != null) {
                binding.bottomLayout.removeView(tvNoData)
            }

            // Append the list of remaining splits
            val list = remainingSplits(splitResultData, lastTimedSplit)
            for (split in list) {
                val row = TrackingSplitRow(context)
                row.leftPart.setTextColor(module.getColor(14, -7894902))
                row.leftPart.text = split.name
                row.rightPart.setTextColor(module.getColor(13, -7894902))
                row.rightPart.text = split.diffStr
                binding.bottomLinearLayout.addView(row)
            }

            // First row: drop the leading view of its inner layout
            if (!list.isEmpty()) {
                // The casts assume the row's first child is a LinearLayout and throw otherwise.
                val row = binding.bottomLinearLayout.getChildAt(0) as TrackingSplitRow
                val innerLL = row!!.getChildAt(0) as LinearLayout
                innerLL.removeViewAt(0)
            }


            // remainingSplits returns an empty list whenever lastTimedSplit is null, so this
            // branch is taken exactly when no split has been timed yet.
            if (lastTimedSplit == null && list.isEmpty()) {

                if (binding.bottomLayout.findViewById<View>(R.id.tracking_no_data) == null) {
                    // A height of 0 in ConstraintLayout means match constraints, so the box is
                    // sized by its constraints in both branches.
                    val lp = binding.bottomLayout.layoutParams as ConstraintLayout.LayoutParams
                    lp.height = 0
                    binding.bottomLayout.layoutParams = lp
                    binding.bottomLayout.addView(createNoDateTextView())
                }
            } else {
                val lp = binding.bottomLayout.layoutParams as ConstraintLayout.LayoutParams
                lp.height = 0
                binding.bottomLayout.layoutParams = lp
            }
        }
    }

    /**
     * Returns the non-estimated splits with a positive time in reverse order,
     * except the one passed as second parameter; empty if either argument or the splits are null.
     */
    private fun remainingSplits(splitResultData: SplitResultData?, ignoreSplit: Split?): List<Split> {
        val result: MutableList<Split> = ArrayList()
        if (splitResultData != null && ignoreSplit != null && splitResultData.splits != null) {
            val li = splitResultData.splits.listIterator(splitResultData.splits.size)
            while (li.hasPrevious()) {
                val split = li.previous() as Split
                if (split.estimated != null && !split.estimated
                    && split !== ignoreSplit && split.time != null && split.time > 0
                ) {
                    result.add(split)
                }
            }
        }
        return result
    }

    companion object {
        @JvmStatic
        fun newInstance(module: TrackingModule, myRace: MyRace): TrackingDiffFragment {
            val fragment = TrackingDiffFragment()
            val args = Bundle()
            args.putSerializable(TrackingActivity.Companion.KEY_TRACKING_MODULE_CONFIG, module)
            args.putSerializable(TrackingActivity.Companion.KEY_TRACKING_MY_RACE_CONFIG, myRace)
            fragment.arguments = args
            return fragment
        }
    }


}
