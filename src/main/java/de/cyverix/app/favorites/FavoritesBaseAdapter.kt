/*
 * Supplies the shared parts of the favorites list adapters: it inflates list_item_favorite rows
 * into holders that look up their child views once, and turns row positions into actions on the
 * hosting MeetingActivity or FavoritesFragment, such as adding, removing or opening a participant
 * on the map. Subclasses bind the rows. The participants list is the only data source, and
 * updateList swaps it, first clearing the split-result observers that binds register with the view
 * model and then rebinding every row.
 */
package de.cyverix.app.favorites

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.widget.InitialsButton
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.home.MeetingActivity

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Base adapter class for favorites lists.
 */
abstract class FavoritesBaseAdapter(val fragment: FavoritesFragment, var participants: List<FavoriteData>) : RecyclerView.Adapter<FavoritesBaseAdapter.ItemViewHolder>() {

    /**
     * Read through the fragment on every access, so it follows whatever meetingActivity the
     * fragment holds at that moment.
     */
    val activity: MeetingActivity
        get() = fragment.meetingActivity

    var donateActive: Boolean = false
        private set

    fun addFavorite(adapterPosition: Int) {
        // Without a meeting config or its global section the limit is 25; for example, with 25
        // stored ids the check 25 < 25 fails and the hint is shown.
        val maxFavorites = activity.meetingConfig?.global?.maxFavorites ?: 25
        // The login's own entry is never added. With maxFavorites already stored, or an unknown
        // favorites count (maxFavorites + 1), the check fails and the limit hint shows instead.
        if (participants[adapterPosition].participantId != fragment.viewModel.loginId
                && (fragment.viewModel.favoriteIdsLiveData.value?.size ?: maxFavorites + 1) < maxFavorites) {
            activity.addFavorite(participants[adapterPosition])
        } else {
            // the limit hint is shown from the main scope
            MainScope().launch {
                val msg: String = activity.viewModel.getI18nString(I18N.Key.FAVORITES_MESSAGE_CONTENT_MAX_FAVOURITES)
                // The localized text is formatted with the same limit that was just checked.
                Toast.makeText(activity, AppUtils.formatString(msg, maxFavorites), Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun removeFavorite(adapterPosition: Int) {
        fragment.removeFavoriteAndShowOverlay(participants[adapterPosition])
    }

    override fun getItemCount(): Int {
        return participants.size
    }

    fun initMap(adapterPosition: Int) {
        initMap(participants[adapterPosition].participantId)
    }

    fun initMap(participantId: String) {
        activity.navigateToMap(participantId, "favorites")
    }

    @SuppressLint("NotifyDataSetChanged")
    open fun updateList(update: List<FavoriteData>) {
        // Called before the list swap because the full rebind below registers a fresh split-result
        // observer for every row again.
        activity.viewModel.removeSplitResultObservers()
        this.participants = update
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.list_item_favorite, parent, false)
        return ItemViewHolder(view)
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * requireViewById throws if list_item_favorite lacks the id, so a layout mismatch surfaces
         * when the holder is created.
         */
        val cardView: CardView = ViewCompat.requireViewById(view, R.id.listItemFavListCard)
        val imgLeft: InitialsButton = ViewCompat.requireViewById(view, R.id.listItemFavListImgLeft)
        val name: MikaTextView = ViewCompat.requireViewById(view, R.id.listItemFavListName)
        val club: MikaTextView = ViewCompat.requireViewById(view, R.id.listItemFavListClub)
        val time: MikaTextView = ViewCompat.requireViewById(view, R.id.listItemFavListTime)
        val gps: ImageView = ViewCompat.requireViewById(view, R.id.listItemFavListGps)
        val donate: MikaTextView = ViewCompat.requireViewById(view, R.id.listItemFavListDonate)
        val split: MikaTextView = ViewCompat.requireViewById(view, R.id.listItemFavListSplit)
        val event: MikaTextView = ViewCompat.requireViewById(view, R.id.listItemFavListEvent)
        /**
         * Set on each bind; observers from earlier binds compare against it to ignore results once
         * the holder is recycled for another participant.
         */
        var participantId: String = ""
    }

}
