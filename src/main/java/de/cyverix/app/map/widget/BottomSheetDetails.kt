/*
 * Builds the athlete detail sheet's info grid from the meeting config's info section entries and a
 * split result. Each entry becomes a text item, a button item, an invisible placeholder or
 * nothing. The views are gathered first, then swapped into the grid in a coroutine on the
 * fragment's lifecycle scope, replacing whatever the grid held. openUrl hands a link to the system
 * through an ACTION_VIEW intent.
 */
package de.cyverix.app.map.widget

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.GridLayout

import androidx.lifecycle.lifecycleScope

import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.map.MapDetailsButtonItem
import de.cyverix.app.map.MapDetailsTextItem

import kotlinx.coroutines.launch

/**
 * Populates the bottom sheet info section with the items configured in the meeting config.
 * Button items without a static listener open their URL in a browser.
 */
fun AthleteDetailFragment.setBottomSheetDetailsContent(data: SplitResultData) {
    val detailsItems = ArrayList<View>()
    data.let { splitResultData ->
        activity.meetingConfig?.global?.screenAthleteDetail?.infoSection?.let { detailSections ->
            detailSections.forEach { detailSection ->
                var detailsItem: View? = null
                // A null type is handled as "apidata"; any type other than these two adds no view.
                when (detailSection.type) {
                    "apidata", null -> {
                        detailsItem = MapDetailsTextItem(this, detailSection)
                        detailsItem.updateData(this, detailSection, splitResultData)
                    }
                    "button" -> {
                        val onClick = activity.getStaticUrlOnClickListener(detailSection.key)
                        // Without a static listener, the button appears only when the split result
                        // holds a value starting with "http" under the entry's key. Otherwise a
                        // "hidden" setting leaves an invisible placeholder that still takes its
                        // grid cell, and any other setting adds nothing.
                        if (null == onClick) {
                            val value = splitResultData.extractStringByReflection(detailSection.key)
                            if (value==null || !value.startsWith("http")) {
                                if (detailSection.visibilityIfEmpty == "hidden") {
                                    detailsItem = View(requireContext())
                                    detailsItem.visibility = View.INVISIBLE
                                }
                            } else {
                                detailsItem = MapDetailsButtonItem(this, detailSection)
                                detailsItem.button.setOnClickListener { openUrl(value, it) }
                            }
                        } else {
                            detailsItem = MapDetailsButtonItem(this, detailSection)
                            detailsItem.button.setOnClickListener(onClick)
                        }
                    }
                }
                if(null != detailsItem) {
                    // Width 0 with column weight 1.0 makes the items share a row's width evenly.
                    val params = GridLayout.LayoutParams()
                    params.width = 0;
                    params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1.0f)
                    detailsItem.layoutParams = params
                    detailsItems.add(detailsItem)
                }
            }
        }
    }

    // The grid is reached through _binding, so if the view is gone when this runs, nothing is
    // changed.
    lifecycleScope.launch {
        _binding?.bottomSheet?.bottomSheetDetailsInfoSection?.removeAllViews()
        detailsItems.forEach{ _binding?.bottomSheet?.bottomSheetDetailsInfoSection?.addView(it) }
    }
}

fun AthleteDetailFragment.openUrl(str: String, view: View) {
    val i = Intent(Intent.ACTION_VIEW, Uri.parse(str))
    startActivity(i)
}
