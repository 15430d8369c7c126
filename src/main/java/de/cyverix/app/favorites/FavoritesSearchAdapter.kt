/*
 * Binds favorite search results into list rows and loads the next page of results as the user
 * nears the end of the list. Each bind resets the row, colors it from the meeting config event
 * matching the participant's event key, and attaches a favorite-ids observer that sets the
 * favorite icon and its click action. Each holder's current observer is kept in a map, so a
 * recycled holder drops its old observer before it gets a new one. updateList asks the view model
 * to remove the favorites observers before the list is replaced.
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

class FavoritesSearchAdapter(
  fragment: FavoritesFragment,
  participants: List<FavoriteData>
) :
  FavoritesBaseAdapter(fragment, participants) {

  /**
   * Keyed by holder, not by position, because holders are recycled across positions and only the
   * latest observer per holder must stay attached.
   */
  private val holderObservers = mutableMapOf<ItemViewHolder, Observer<List<String>>>()

  override fun updateList(update: List<FavoriteData>) {
    // Runs before super.updateList, so the observers registered for the old rows are detached
    // before the rows are bound to new data.
    fragment.viewModel.removeFavoritesObservers()
    super.updateList(update)
  }

  override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
    /**
     * Update item when list changes
     */
    val participant = participants[position]

    // The swipe callback reads this id to choose the allowed swipe directions and whether a right
    // swipe adds or removes a favorite.
    holder.participantId = participant.participantId

    val remaining = fragment.viewModel.countParticipants - fragment.viewModel.nextResultIndex

    // Triggers on only one position, six rows from the end. Example: itemCount 50,
    // countParticipants 120, nextResultIndex 50 gives remaining 70, so binding row 44 loads from
    // index 50. Lists shorter than six rows never trigger.
    if (position == itemCount - 6 && remaining > 0) {
      fragment.initParticipantSearch(fragment.viewModel.nextResultIndex)
    }

    // The observer from this holder's previous bind no longer applies to the row.
    holderObservers.remove(holder)?.let { fragment.viewModel.favoriteIdsLiveData.removeObserver(it) }

    // Rows whose event key is missing from the meeting config stop here, after name, default
    // colors and click action are reset, before icon, observer and labels are set.
    val event = activity.meetingConfig?.global?.events?.get(participant.eventKey) ?: run {
      holder.name.setTextColor(Color.BLACK)
      holder.name.text = participant.displayName ?: ""
      holder.cardView.setCardBackgroundColor(Color.WHITE)
      holder.cardView.setOnClickListener(null)
      holder.imgLeft.setOnClickListener(null)
      return
    }
    // This color is used again for the club text further down.
    val color = event.getColor(7, Color.BLACK)
    holder.name.setTextColor(color)
    if (participant.displayName != null) {
      holder.name.text = participant.displayName!!
    } else {
      holder.name.text = ""
    }

    holder.cardView.apply {
      setCardBackgroundColor(
        event.getColor(6, Color.WHITE)
      )
      setOnClickListener {
        initMap(participant.participantId)
      }
    }

    holder.imgLeft.participantId = participant.participantId
    holder.imgLeft.eventKey = participant.eventKey
    holder.imgLeft.setInitials("")
    holder.imgLeft.setProgress(0f)
    // INVISIBLE rather than GONE keeps the row layout the same for the logged-in participant's own
    // row.
    holder.imgLeft.visibility =
      if (participant.participantId == fragment.viewModel.loginId) View.INVISIBLE else View.VISIBLE

    holder.donate.visibility = View.GONE

    /**
     * Update the favorite icon and its click action when the favorites change
     * and register the observer for later removal
     */
    val favoritesObserver = Observer<List<String>> { update ->
      var assetUrl: String?
      if (update.contains(participant.participantId)) {
        // The click actions capture the position from this bind, not the holder's current
        // position.
        holder.imgLeft.setOnClickListener { removeFavorite(adapterPosition = position) }
        assetUrl = event.getAssetUrl("imgFavoriteActive")
      } else {
        holder.imgLeft.setOnClickListener { addFavorite(adapterPosition = position) }
        assetUrl = event.getAssetUrl("imgFavorite")
      }

      assetUrl = AppUtils.getImageUrl(assetUrl)

      if (assetUrl.isNotBlank()) {
        val target = object : SimpleTarget(assetUrl, holder.imgLeft) {
          override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            holder.imgLeft.background = BitmapDrawable(activity.resources, bitmap)
          }
        }
        // Picasso holds targets only weakly, so the tag keeps a strong reference until the bitmap
        // arrives.
        holder.imgLeft.tag = target

        Picasso.with(activity).load(assetUrl).noPlaceholder().into(target)
      }
    }

    // The cast requires the row's context to be a LifecycleOwner and throws otherwise. The
    // observer is also handed to the view model so updateList can remove it in bulk.
    fragment.viewModel.favoriteIdsLiveData.observe(
      holder.itemView.context as LifecycleOwner,
      favoritesObserver
    )
    fragment.viewModel.addFavoritesObserver(favoritesObserver)
    holderObservers[holder] = favoritesObserver

    holder.time.visibility = View.INVISIBLE

    holder.split.visibility = View.INVISIBLE

    // Rows whose event has no name show the literal "empty".
    holder.event.text = event.name ?: "empty"
    holder.event.setPadding(
      AppConstants.UI.EVENT_LABEL_PADDING,
      0,
      AppConstants.UI.EVENT_LABEL_PADDING,
      0
    )
    holder.event.setTextColor(event.getColor(11, Color.WHITE))
    holder.event.background = AppUtils.getEventLabelBackground(
      event.getColor(9, Color.BLUE),
      event.eventLabelCornerRadius,
      event.getColor(10, Color.DKGRAY),
      event.eventLabelBorderWidth
    )

    holder.club.setTextColor(color)
    holder.club.text = participant.club
    holder.club.visibility = View.VISIBLE
  }
}
