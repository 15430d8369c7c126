/*
 * Fills the athlete detail bottom sheet for the participant currently selected on the map, using
 * that participant's latest split result from viewModel and the meeting configuration held by
 * activity. updateBottomSheetDetails first sets up the favorite button and a rotating sponsor
 * image for the result's event. It then rebuilds the top info section as text views and sets the
 * race-time label. It starts the race-time updates, launches the splits loader on a background
 * dispatcher, and rebuilds the split rows as a vertical chain in a ConstraintLayout. The function
 * reads and replaces views through _binding, so it has to run on the main thread, and it can be
 * called again whenever the selection or its result changes.
 */
package de.cyverix.app.map.widget

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import coil.imageLoader
import coil.request.ImageRequest
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.widget.MikaTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.random.Random

/**
 * Nothing in the sheet changes when the selected participant has no entry in latestSplitResults.
 * When the result's event is missing from the config, the favorite button and sponsor image keep
 * their previous state, but the info sections are still rebuilt.
 */
internal fun AthleteDetailFragment.updateBottomSheetDetails() {
    val result: SplitResultData? = viewModel.latestSplitResults[mapViewModel.selectedParticipantId]

    if (result != null) {
        // The observer from an earlier update no longer applies to the sheet.
        viewModel.favoriteIdsLiveData.removeObservers(viewLifecycleOwner)
        val meetingConfig = activity.meetingConfig
        val events = meetingConfig?.global?.events
        val event = events?.get(result.eventKey)

        if (event != null) {
            // The user's own entry gets no favorite button, and no observer is registered for it.
            if (result.idParticipant == viewModel.loginId) {
                _binding?.bottomSheet?.bottomSheetSetFavoriteButton?.visibility = View.GONE
            } else {
                // Each emission of the favorite ids picks the icon and click action again, so the
                // button follows later additions and removals while the fragment's view lifecycle
                // is active.
                viewModel.favoriteIdsLiveData.observe(
                    viewLifecycleOwner
                ) { favoriteIds: List<String> ->
                    _binding?.bottomSheet?.bottomSheetSetFavoriteButton?.visibility =
                        View.VISIBLE

                    // A participant already in the list gets the active icon, and a click on it
                    // removes that participant.
                    if (viewModel.loginId == result.idParticipant || favoriteIds.contains(
                            result.idParticipant
                        )
                    ) {
                        _binding?.bottomSheet?.bottomSheetSetFavoriteButton?.let {
                            val imgUrl =
                                event.getAssetUrl("imgFavoriteActive").let { assetUrl: String? ->
                                    AppUtils.getImageUrl(assetUrl)
                                }
                            it.context.imageLoader.enqueue(
                                ImageRequest.Builder(it.context)
                                    .data(imgUrl)
                                    .target(it)
                                    .build()
                            )
                        }

                        _binding?.bottomSheet?.bottomSheetSetFavoriteButton?.setOnClickListener {
                            removeFavorite(result)
                        }
                    } else {
                        _binding?.bottomSheet?.bottomSheetSetFavoriteButton?.let {
                            val imgUrl =
                                event.getAssetUrl("imgFavorite").let { assetUrl: String? ->
                                    AppUtils.getImageUrl(assetUrl)
                                }
                            it.context.imageLoader.enqueue(
                                ImageRequest.Builder(it.context)
                                    .data(imgUrl)
                                    .target(it)
                                    .build()
                            )
                        }

                        _binding?.bottomSheet?.bottomSheetSetFavoriteButton?.setOnClickListener {
                            // The limit falls back to 25 when the config gives none. The check
                            // uses the list from the emission that set this listener; for example,
                            // with 25 ids and the default, 25 < 25 is false, so the toast appears
                            // instead of an add.
                            val maxFavorites = activity.meetingConfig?.global?.maxFavorites ?: 25
                            if (favoriteIds.size < maxFavorites) {
                                // meetingId must be set by the time of the click, since the !!
                                // throws on null.
                                activity.addFavorite(
                                    FavoriteData(
                                        result.idParticipant,
                                        viewModel.meetingId!!,
                                        result.displayName,
                                        result.displayNameShort,
                                        result.club,
                                        result.eventKey
                                    )
                                )
                            } else {
                                // The maximum count is formatted into the localized message.
                                Toast.makeText(
                                    requireContext(),
                                    AppUtils.formatString(
                                        viewModel.getI18nString(I18N.Key.FAVORITES_MESSAGE_CONTENT_MAX_FAVOURITES),
                                        maxFavorites
                                    ),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                }
            }

            // Cancelling the previous rotation keeps two timers from switching the same image view
            // after a reselection.
            sponsorImageJob?.cancel()
            val sponsorLinks = event.sponsorLinks

            if (sponsorLinks != null && sponsorLinks.isNotEmpty()) {
                // The first sponsor is chosen at random. With 3 links and index 2, the next index
                // wraps to 0.
                val index = Random.nextInt(sponsorLinks.size)
                val sponsorLink = sponsorLinks[index]
                _binding?.bottomSheet?.bottomSheetDetailsSponsorImage?.let {
                    val imgUrl = AppUtils.getImageUrl(sponsorLink.imgDetailScreen)
                    it.context.imageLoader
                        .enqueue(
                            ImageRequest.Builder(it.context)
                                .data(imgUrl)
                                .target(it)
                                .build()
                        )
                }
                val linkURL = sponsorLink.link
                // A sponsor without a link gets no click listener set here.
                if (linkURL != null) {
                    _binding?.bottomSheet?.bottomSheetDetailsSponsorImage?.setOnClickListener {
                        val i = Intent(Intent.ACTION_VIEW, Uri.parse(linkURL))
                        activity.startActivity(i)
                    }
                }

                // Rotation only starts with at least two links. The timer receives the shown
                // link's duration and the index of the one to show next.
                if (sponsorLinks.size > 1) {
                    val nextIndex = if (index + 1 >= sponsorLinks.size) 0 else index + 1
                    startSponsorImageTimer(
                        sponsorLink.durationMs,
                        sponsorLinks,
                        nextIndex
                    )
                }
                _binding?.bottomSheet?.bottomSheetDetailsSponsorImage?.visibility = View.VISIBLE
            } else {
                _binding?.bottomSheet?.bottomSheetDetailsSponsorImage?.visibility = View.GONE
            }
        }
    }

    // Stops here when there is no result, before any layout work.
    if (result == null) {
        return
    }

    /*
    Initialize the bottom sheet views
     */

    _binding?.bottomSheet?.bottomSheetInfoSectionTop?.removeAllViews()
    // Without a screenAthleteDetail config, the function stops after clearing the top section. The
    // race time, splits and premium lock are then left untouched.
    val screenAthleteDetail = activity.meetingConfig?.global?.screenAthleteDetail ?: return

    // An empty field list still shows the name, styled the same way as the "displayName" field
    // below.
    if (screenAthleteDetail.infoSectionTop.isEmpty()) {
        // add just the displayName
        val fieldTextView = MikaTextView(requireContext())
        val p2 = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        p2.setMargins(
            0,
            resources.getDimension(R.dimen.default_content_margin).toInt(), 0, 0
        )
        fieldTextView.textSize = 26f
        fieldTextView.maxLines = 5
        fieldTextView.setTypeface(fieldTextView.typeface, Typeface.BOLD)
        fieldTextView.setTextColor(screenAthleteDetail.getColor(1, Color.BLACK))
        fieldTextView.text = result.displayName
        fieldTextView.layoutParams = p2
        _binding?.bottomSheet?.bottomSheetInfoSectionTop?.addView(fieldTextView)
    } else {
        for (field in screenAthleteDetail.infoSectionTop) {
            val fieldTextView = MikaTextView(requireContext())
            val p = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // A key that matches none of these branches still adds an empty text view with default
            // layout params.
            when (field.key) {
                "displayName" -> {
                    p.setMargins(
                        0,
                        resources.getDimension(R.dimen.default_content_margin)
                            .toInt(), 0, 0
                    )
                    fieldTextView.textSize = 26f
                    fieldTextView.maxLines = 5
                    fieldTextView.setTypeface(fieldTextView.typeface, Typeface.BOLD)
                    fieldTextView.setTextColor(screenAthleteDetail.getColor(1, Color.BLACK))
                    fieldTextView.text = result.displayName
                }

                "club" -> {
                    // A blank club keeps its view in the section but hides it with GONE.
                    if (result.club.isNullOrBlank()) {
                        fieldTextView.visibility = View.GONE
                    } else {
                        fieldTextView.maxLines = 5
                        fieldTextView.setTextColor(screenAthleteDetail.getColor(1, Color.GRAY))
                        fieldTextView.text = result.club
                    }
                }

                "eventTitle" -> {
                    p.setMargins(
                        0,
                        resources.getDimension(R.dimen.default_content_margin)
                            .toInt(), 0, 0
                    )
                    val event = activity.meetingConfig?.global?.events?.get(result.eventKey)
                    if (event != null) {
                        // The event's configured name takes precedence over the title carried in
                        // the result. Without an event, the view stays empty but still gets the
                        // horizontal padding.
                        val eventTitle = event.name ?: result.eventTitle
                        fieldTextView.text = eventTitle
                        _binding?.bottomSheet?.bottomSheetDetailsNameView?.setBackgroundColor(
                            event.getColor(26, Color.LTGRAY)
                        )
                        fieldTextView.setTextColor(
                            event.getColor(14, Color.WHITE)
                        )
                        val bg = AppUtils.getEventLabelBackground(
                            event.getColor(12, Color.BLUE),
                            AppUtils.convertDpToPixel(event.eventLabelCornerRadius ?: 8),
                            event.getColor(13, Color.DKGRAY),
                            event.eventLabelBorderWidth
                        )
                        fieldTextView.background = bg
                    }
                    val pad = AppConstants.UI.EVENT_LABEL_PADDING
                    fieldTextView.setPadding(pad, 0, pad, 0)
                }
            }
            fieldTextView.layoutParams = p
            _binding?.bottomSheet?.bottomSheetInfoSectionTop?.addView(fieldTextView)
        }
    }

    // Only status "F" switches the label to finish time. Every other status, null included, shows
    // race time.
    if (result.status == "F") {
        _binding?.bottomSheet?.bottomSheetDetailsRaceTimeViewLabel?.text =
            viewModel.getI18nString(I18N.Key.SCREENATHLETEDETAIL_FINISH_TIME)
    } else {
        _binding?.bottomSheet?.bottomSheetDetailsRaceTimeViewLabel?.text =
            viewModel.getI18nString(I18N.Key.SCREENATHLETEDETAIL_RACE_TIME)
    }

    _binding?.bottomSheet?.bottomSheetDetailsRaceTime?.startRaceTimeUpdates(result.idParticipant)
    _binding?.bottomSheet?.bottomSheetDetailsRaceTime?.setTextColor(Color.BLACK)
    // The loader object is the coroutine body and runs on Dispatchers.Default. Because it runs in
    // lifecycleScope, it is cancelled when the fragment's lifecycle is destroyed.
    lifecycleScope.launch(
        Dispatchers.Default,
        block = AthleteDetailFragmentSplitsLoader(this, result)
    )

    _binding?.bottomSheet?.bottomSheetDetailsSplitView?.removeAllViews()
    val splits = result.splits

    if (splits != null) {
        val rows = mutableListOf<MapDetailsRow>()
        for (split in splits) {
            // Destructuring is positional. The 2nd, 5th, 7th and 9th components are taken as name,
            // gross time, penalty time and isZieleinlauf, so reordering SplitResultData's
            // components changes what lands here.
            val (_, splitName, _, _, grossTime, _, penaltyTime, _, isZieleinlauf) = split

            val row = MapDetailsRow(requireContext())
            // Each row needs a unique id, because ConstraintSet constrains views by id.
            row.id = View.generateViewId()

            // Only isZieleinlauf == true uses the secondary colour. Both null and false use the
            // primary colour.
            row.setTextColor(if (isZieleinlauf == true) colorSecondaryText else colorPrimaryText)
            row.leftText.text = splitName
            if (penaltyTime.isNullOrBlank()) {
                row.middleText.setTextColor(colorEmptyTextValue)
                row.middleText.text = "–"
            } else {
                row.middleText.text = penaltyTime
            }

            if (grossTime.isNullOrBlank()) {
                row.rightText.setTextColor(colorEmptyTextValue)
                row.rightText.text = "-"
            } else {
                row.rightText.text = grossTime
            }

            rows.add(row)
            _binding?.bottomSheet?.bottomSheetDetailsSplitView?.addView(row)
        }

        // Stack the split rows vertically and chain them inside the split view.
        val set = ConstraintSet()
        // Cloning after the rows are added copies the split view's current constraints, including
        // those of the new children.
        set.clone(_binding?.bottomSheet?.bottomSheetDetailsSplitView)

        var previousId: Int? = null
        // In ConstraintSet, 3 is TOP, 4 is BOTTOM and 0 is PARENT_ID. With a single row, only that
        // row's top is tied to the parent, because the last-row bottom link happens only in the
        // else branch.
        rows.map { row ->
            val isLast = rows.indexOf(row) == rows.size - 1
            if (previousId == null) {
                // connect the first element's top to parent's top
                set.connect(row.id, 3, 0, 3)
            } else {
                set.connect(row.id, 3, previousId!!, 4)
                if (isLast) {
                    set.connect(row.id, 4, 0, 4)
                }
            }
            // update previousId, for the next iteration
            previousId = row.id
        }

        val ids = rows.map { it.id }.toIntArray()

        // Two or more rows form a chain linked in both directions, using chain style 0
        // (CHAIN_SPREAD). For ids a, b, c the links are a top to parent top, b top to a bottom, a
        // bottom to b top, c top to b bottom, b bottom to c top, and c bottom to parent bottom.
        if (rows.size > 1) {
            // This check holds here because ids has one entry per row.
            require(ids.size >= 2) { "must have 2 or more widgets in a chain" }
            set.setVerticalChainStyle(ids[0], 0)
            set.connect(ids[0], 3, 0, 3, 0)
            for (j in 1 until ids.size) {
                set.connect(ids[j], 3, ids[j - 1], 4, 0)
                set.connect(ids[j - 1], 4, ids[j], 3, 0)
            }
            set.connect(ids[ids.size - 1], 4, 0, 4, 0)
        }

        // Nothing is repositioned until the set is applied to the split view.
        set.applyTo(_binding?.bottomSheet?.bottomSheetDetailsSplitView)

        // The premium lock is only re-decided when the result has splits. With null splits, the
        // lock keeps whatever state it had before.
        if (mapViewModel.needPremiumLock(result.idParticipant)) {
            enablePremiumLock()
        } else {
            disablePremiumLock()
        }
    }
}

/**
 * Only the participant id is passed to the activity. The other result fields are not used for
 * removal.
 */
private fun AthleteDetailFragment.removeFavorite(result: SplitResultData) {
    activity.removeFavorite(result.idParticipant)
}
