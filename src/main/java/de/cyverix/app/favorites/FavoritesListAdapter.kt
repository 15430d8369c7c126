/*
 * Binds each favorite row in two stages: first static text, colors and the circle image taken from
 * the participant's event in the meeting config, then a split-result observer that keeps the time,
 * last split, progress ring and donate label current. The observer is attached to the row's
 * LifecycleOwner and is also handed to the view model through addSplitResultObserver, so a later
 * updateList can drop it. Holders are recycled while observers stay attached, so each observer
 * checks the holder's participantId before touching any view.
 */
package de.cyverix.app.favorites

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.squareup.picasso.Picasso

import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.SimpleTarget
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.dom.Event
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.SplitResultData

class FavoritesListAdapter(fragment: FavoritesFragment, participants: List<FavoriteData>
) : FavoritesBaseAdapter(fragment, participants) {

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val data: FavoriteData = participants[position]
        holder.participantId = data.participantId

        val eventsMap = activity.meetingConfig?.global?.events
        // A participant whose eventKey has no event in the config gets no styling and no observer,
        // and its recycled views keep what an earlier bind left.
        val event = eventsMap?.get(data.eventKey) ?: return

        // Colors come from numbered slots of the event, with the second argument passed as the
        // fallback.
        val defaultTextColor = event.getColor(7, Color.BLACK)
        holder.name.setTextColor(defaultTextColor)
        // A null displayName leaves the name blank, so the observer may then fill it from the
        // split result.
        holder.name.text = data.displayName ?: ""
        holder.cardView.setCardBackgroundColor(event.getColor(6, Color.WHITE))
        holder.cardView.setOnClickListener { initMap(data.participantId) }
        val imgLeftTextColor = event.getColor(15, Color.WHITE)
        holder.imgLeft.participantId = data.participantId
        holder.imgLeft.eventKey = data.eventKey
        holder.imgLeft.setInitials(data.displayNameShort)
        holder.imgLeft.setTextColor(imgLeftTextColor)
        holder.imgLeft.setProgressColor(imgLeftTextColor)
        val runnerImgUrl: String = AppUtils.getImageUrl(event.getAssetUrl("imgCircleList"))
        if (runnerImgUrl.isNotBlank()) {
            val target = object: SimpleTarget(runnerImgUrl, holder.imgLeft) {
                override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                    holder.imgLeft.background = BitmapDrawable(activity.resources, bitmap)
                }
            }
            // Picasso holds targets only weakly, so the tag keeps this one reachable until the
            // load finishes.
            holder.imgLeft.tag = target
            val request = Picasso.with(activity).load(runnerImgUrl)
            request.noPlaceholder()
            request.into(target)
        }
        // INVISIBLE rather than GONE keeps the club line's space in the layout.
        holder.club.visibility = View.INVISIBLE
        holder.time.setTextColor(defaultTextColor)
        holder.time.visibility = View.VISIBLE
        holder.split.setTextColor(event.getColor(8, Color.DKGRAY))
        holder.split.visibility = View.VISIBLE

        // Name and event label are taken from the split result only while they are still blank.
        // Time, split name and progress are always replaced, and a missing result clears them to
        // empty text and 0.0 progress.
        // Room gives null while no split result is stored for the participant.
        val splitObserver = Observer<SplitResultData?> { splitResult ->
            if (holder.participantId != data.participantId) return@Observer
            if (holder.name.text.isNullOrBlank()) holder.name.text = splitResult?.displayName ?: holder.name.text
            if (holder.event.text.isNullOrBlank()) holder.event.text = splitResult?.eventTitle
            holder.event.visibility = if (holder.event.text.isNullOrBlank()) View.GONE else View.VISIBLE
            holder.time.text = splitResult?.getLastTimedSplit()?.timeStr ?: ""
            holder.split.text = splitResult?.getLastTimedSplit()?.name ?: ""
            // Without a result the ring shows 0.0 km against calculateTrackLengthKM(null).
            holder.imgLeft.setProgress(splitResult?.calculateCurrentEstimatedKm() ?: 0.0, AppUtils.calculateTrackLengthKM(splitResult?.toSplitResult()))
            holder.donate.visibility = if (donateActive && !splitResult?.additionalFields?.get(0).isNullOrBlank()) {
                // Donate colors fall back in three steps: the event's slot, then the _default
                // event's slot, then red or white. For example, if neither event sets slot 22, the
                // background is Color.RED.
                val defEvent: Event? = eventsMap["_default"]
                val defaultHighlightBackground = defEvent?.getColor(22, Color.RED) ?: Color.RED
                val defaultBorderColor = defEvent?.getColor(23, Color.RED) ?: Color.RED
                holder.donate.background = AppUtils.getRoundBackground(
                    event.getColor(22, defaultHighlightBackground),
                    event.getColor(23, defaultBorderColor)
                )
                val defaultHighlightTextColor: Int = defEvent?.getColor(24, Color.WHITE) ?: Color.WHITE
                val topDonateTextColor = event.getColor(24, defaultHighlightTextColor)
                holder.donate.setTextColor(topDonateTextColor)
                holder.donate.text = fragment.viewModel.getI18nString(I18N.Key.GLOBAL_LABEL_DONATE)
                holder.donate.setPadding(AppConstants.UI.EVENT_LABEL_PADDING, 0, AppConstants.UI.EVENT_LABEL_PADDING, 0)
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        // The cast fails if the row's context is not a LifecycleOwner, and the observer stays
        // attached until that owner is destroyed, not until the holder is recycled.
        fragment.viewModel.getSplitResultLiveData(data.participantId).observe(holder.itemView.context as LifecycleOwner, splitObserver)
        @Suppress("UNCHECKED_CAST")
        fragment.viewModel.addSplitResultObserver(data.participantId, splitObserver as Observer<SplitResultData>)

        //set event name and colors
        holder.event.text = event.name ?: ""
        holder.event.setPadding(AppConstants.UI.EVENT_LABEL_PADDING, 0, AppConstants.UI.EVENT_LABEL_PADDING, 0)
        holder.event.setTextColor(event.getColor(11, Color.WHITE))
        holder.event.background = AppUtils.getEventLabelBackground(
            event.getColor(9, Color.BLUE), event.eventLabelCornerRadius,
            event.getColor(10, Color.DKGRAY), event.eventLabelBorderWidth)
    }

}
