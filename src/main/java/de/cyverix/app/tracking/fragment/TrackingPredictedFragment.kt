/*
 * Shows a header box with one predicted split and, below it, a list of further predicted splits.
 * The tracking module and race travel as serialized fragment arguments built by newInstance and
 * are read back in onCreate. onCreateView colours the views and then subscribes to
 * loggedInSplitResultData. Each emitted SplitResultData is drawn by onPredictedSplitData, which
 * rebuilds the list from scratch, so repeated updates leave only the current rows.
 */
package de.cyverix.app.tracking.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import de.cyverix.app.R
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.MyRace
import de.cyverix.app.common.dom.Split
import de.cyverix.app.common.dom.SplitResult
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.databinding.FragmentTrackingPredictedBinding
import de.cyverix.app.tracking.TrackingActivity
import de.cyverix.app.tracking.widget.TrackingSplitRow

public class TrackingPredictedFragment : TrackingBaseFragment() {
   /**
    * Assigned in onCreateView before subscribeUi runs, so every observer callback can reach the
    * views.
    */
   private lateinit var binding: FragmentTrackingPredictedBinding

   private fun subscribeUi() {
      // Bound to viewLifecycleOwner, so updates stop when the view is destroyed, and a recreated
      // view gets the latest value replayed to its new observer.
      loggedInSplitResultData.observe(viewLifecycleOwner, Observer<SplitResultData?> { data -> onPredictedSplitData(data) })
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      if (arguments != null) {
         // A missing or null argument fails at the !! with a NullPointerException; with no
         // arguments at all, module and myRace are left untouched here.
         val trackingModule = requireArguments().getSerializable(TrackingActivity.KEY_TRACKING_MODULE_CONFIG) as TrackingModule?
         module = trackingModule!!
         val race = requireArguments().getSerializable(TrackingActivity.KEY_TRACKING_MY_RACE_CONFIG) as MyRace?
         myRace = race!!
      }
   }

   public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
      binding = FragmentTrackingPredictedBinding.inflate(inflater, container, false)
      binding.root.setBackgroundColor(module.getColor(12, Color.LTGRAY))
      binding.trackingPredictBox0.setBackgroundColor(module.getColor(9, -986896))
      binding.trackingPredictTvLabel0.setTextColor(module.getColor(10, Color.BLACK))
      binding.trackingPredictTvContent0.setTextColor(module.getColor(10, Color.WHITE))
      binding.bottomLinearLayout.setBackgroundColor(module.getColor(12, Color.LTGRAY))
      binding.trackingInfoLabel0.setText(viewModel.getI18nString(I18N.Key.TRACKING_CAPTION_PREDICTED))
      binding.trackingInfoLabel0.setTextColor(module.getColor(11, Color.BLACK))
      // Subscribing last means the first rendered data lands on views that are already styled.
      subscribeUi()
      return binding.root
   }

   /**
    * Collects, in list order, the splits flagged estimated that have a positive time, skipping
    * ignoreSplit. Returns an empty list when either argument is null, so there are never list rows
    * without a header split. Example: A(estimated, 12.0), B(estimated, 0.0), C(estimated, 30.0),
    * D(not estimated, 40.0) with ignoreSplit A gives [C].
    */
   private fun remainingPredicted(data: SplitResult?, ignoreSplit: Split?): List<Split> {
      val splits = data?.splits
      if (ignoreSplit != null && splits != null) {
         val result = ArrayList<Split>()
         for (split in splits) {
            val time = split.time
            // estimated == true leaves out both null and false flags; !== compares references, so
            // an equal but distinct copy of ignoreSplit is still kept.
            if (split.estimated == true && split !== ignoreSplit && time != null && time > 0.0) {
               result.add(split)
            }
         }
         return result
      }
      return emptyList()
   }

   companion object {
      @JvmStatic
      public fun newInstance(module: TrackingModule, myRace: MyRace): TrackingPredictedFragment {
         val fragment = TrackingPredictedFragment()
         val bundle = Bundle()
         bundle.putSerializable(TrackingActivity.KEY_TRACKING_MODULE_CONFIG, module)
         bundle.putSerializable(TrackingActivity.KEY_TRACKING_MY_RACE_CONFIG, myRace)
         fragment.setArguments(bundle)
         return fragment
      }
   }

   /**
    * Null data is ignored, which leaves the previous content on screen.
    */
   private fun onPredictedSplitData(data: SplitResultData?) {
      if (data != null) {
         val firstPredictedSplit = data.getFirstPredictedSplit()
         binding.trackingPredictTvLabel0.setText(if (firstPredictedSplit != null) firstPredictedSplit.name else "")
         binding.trackingPredictTvContent0.setText(if (firstPredictedSplit != null) firstPredictedSplit.timeStr else "")
         // Clearing the old rows and any earlier no-data view first keeps repeated updates from
         // piling up.
         binding.bottomLinearLayout.removeAllViews()
         val noDataView = binding.bottomLayout.findViewById<View>(R.id.tracking_no_data)
         if (noDataView != null) {
            binding.bottomLayout.removeView(noDataView)
         }

         val remaining = remainingPredicted(data.toSplitResult(), firstPredictedSplit)
         for (split in remaining) {
            // Takes the second and fifth components of Split for the two row texts.
            val (_, leftText, _, _, rightText) = split
            val row = TrackingSplitRow(context)
            row.leftPart.setTextColor(module.getColor(14, -7894902))
            row.leftPart.setText(leftText)
            row.rightPart.setTextColor(module.getColor(13, -7894902))
            row.rightPart.setText(rightText)
            binding.bottomLinearLayout.addView(row)
         }

         if (!remaining.isEmpty()) {
            // Remove the first child of the first row's inner layout
            val firstRow = binding.bottomLinearLayout.getChildAt(0) as TrackingSplitRow
            (firstRow.getChildAt(0) as LinearLayout).removeViewAt(0)
         }

         // The no-data view is added only when there is neither a header split nor any list row,
         // and only if one is not already present.
         if (firstPredictedSplit == null && remaining.isEmpty()) {
            if (binding.bottomLayout.findViewById<View>(R.id.tracking_no_data) == null) {
               val layoutParams = binding.bottomLayout.layoutParams as ConstraintLayout.LayoutParams
               layoutParams.height = 0
               binding.bottomLayout.addView(createNoDateTextView())
            }
         } else {
            // A height of 0 in ConstraintLayout params means the bottom layout takes its size from
            // its constraints.
            val layoutParams = binding.bottomLayout.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.height = 0
            binding.bottomLayout.setLayoutParams(layoutParams)
         }
      }
   }
}
