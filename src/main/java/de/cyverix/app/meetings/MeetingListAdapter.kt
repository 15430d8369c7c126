/*
 * Backs a RecyclerView of meeting rows and category header rows, and opens a meeting when a row is
 * tapped. initData swaps in a new item list and redraws every row. onBindViewHolder styles a
 * recycled holder as either a header or a meeting row, reading colours and asset URLs from the
 * activity's and the application's global config and loading images with Picasso. A tap on a
 * meeting row starts the activity's loading process, asks the application to initialise that
 * meeting, and watches the application's isMeetingInitialized LiveData. The single pending watcher
 * is kept in meetingInitObserver, and MeetingActivity starts once that LiveData reports true.
 */
package de.cyverix.app.meetings

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import de.cyverix.app.MikaApplication
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.dom.GlobalConfig
import de.cyverix.app.common.dom.GlobalConfigGlobal
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.Meeting
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.meetings.dom.MeetingItem
import java.text.DateFormat
import java.util.Locale

class MeetingListAdapter(private val activity: MeetingListActivity) : RecyclerView.Adapter<MeetingListAdapter.ViewHolder>() {
    private val tag = "APP-VCM-1823-MeetingListAdapter"
    private val mikaApplication: MikaApplication = activity.mikaApplication
    /**
     * Backing list for the rows; an adapter position is a direct index into it, and header items
     * sit in it next to meeting items.
     */
    private var data: MutableList<MeetingItem> = ArrayList()
    private val meetingCategoryTitleSize = AppUtils.convertDpToPixel(46)
    private val myMeetingStatusLabelMargin = AppUtils.convertDpToPixel(8)
    /**
     * Holds the ids of the non-header items whose meetingId is non-blank; being a set, duplicate
     * ids are stored once.
     */
    private val meetingIdSet: MutableSet<String> = HashSet()
    /**
     * The one observer currently waiting on isMeetingInitialized, kept so that a later tap can
     * detach it before registering its own.
     */
    private var meetingInitObserver: Observer<Boolean>? = null

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Replaces the contents wholesale rather than merging, and clears the id set first so that ids
     * from the previous list do not remain.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun initData(meetings: List<MeetingItem>) {
        data.clear()
        meetingIdSet.clear()
        data.addAll(meetings)
        notifyDataSetChanged()
        addToMeetingIdSet(meetings)
    }

    private fun addToMeetingIdSet(meetingItems: List<MeetingItem>) {
        val it: Iterator<MeetingItem> = meetingItems.iterator()
        // The outer loop runs once: the inner loop drains the iterator and the break then leaves.
        while (true) {
            while (it.hasNext()) {
                val meetingItem: MeetingItem = it.next()
                if (!meetingItem.isCategoryNameItem() && !meetingItem.meetingId.isNullOrBlank()) {
                    meetingIdSet.add(meetingItem.meetingId!!)
                }
            }
            break
        }
    }

    /**
     * Holders are recycled between header and meeting rows, so each branch resets height, text
     * size, visibility, images and the click listener; otherwise one row's state would show on
     * another. With missingConfig set, the holder is left unbound.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val missingConfig: Boolean = activity.missingConfig
        if (missingConfig) return
        val item = data[position]
        // Header rows get a fixed 46dp title height, 16sp bold text and colours from slots 5 and 4
        // of the activity config; every other view is hidden and emptied, and the click listener
        // is removed so headers do not react to taps.
        if (item.isCategoryNameItem()) {
            holder.title.text = item.categoryName
            holder.title.textSize = 16f
            val layoutParams: ViewGroup.LayoutParams = holder.title.layoutParams
            layoutParams.height = meetingCategoryTitleSize
            holder.title.layoutParams = layoutParams
            holder.title.setTypeface(holder.title.typeface, Typeface.BOLD)
            // The non-null assertion throws if the activity has no globalConfig when a row is
            // bound.
            holder.title.setTextColor(activity.globalConfig!!.getColor(5, Color.DKGRAY))
            holder.view.setBackgroundColor(activity.globalConfig!!.getColor(4, Color.GRAY))
            holder.shortContent.visibility = View.GONE
            holder.arrow.visibility = View.GONE
            holder.bottomSpace.visibility = View.GONE
            holder.statusBox.visibility = View.GONE
            holder.statusBox.removeAllViews()
            holder.itemImage.visibility = View.GONE
            holder.itemImage.setImageResource(0)
            holder.view.setOnClickListener(null)
        } else {
            val meeting = item.meeting
            if (meeting != null) {
                holder.title.text = meeting.titleText
                holder.title.textSize = 18f
                val layoutParams: ViewGroup.LayoutParams = holder.title.layoutParams
                // Undoes the fixed header height in case this holder last showed a category row.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                holder.title.layoutParams = layoutParams
                holder.title.setTypeface(holder.title.typeface, Typeface.BOLD)
                holder.title.setTextColor(activity.globalConfig!!.getColor(2, Color.BLACK))
                holder.title.setBackgroundColor(Color.TRANSPARENT)
                val shortContent = createShortContent(meeting)
                holder.shortContent.text = shortContent
                holder.shortContent.setTextColor(activity.globalConfig!!.getColor(3, Color.BLACK))
                holder.shortContent.visibility = View.VISIBLE
                // Status labels are shown only for the user's own meetings; other rows hide the
                // box without clearing it.
                if (item.isMyMeeting()) {
                    initStatusLabel(item, holder.statusBox)
                    holder.statusBox.visibility = View.VISIBLE
                } else {
                    holder.statusBox.visibility = View.GONE
                }
                // The logo is looked up by meeting.idMeeting. A missing entry, a blank logo or a
                // blank resolved URL hides the image and clears it, so a recycled holder never
                // shows another meeting's logo.
                val meetingContent = activity.globalConfig!!.meetingContent[meeting.idMeeting]
                if (meetingContent != null && !meetingContent.eventLogo.isNullOrBlank()) {
                    val url = AppUtils.getImageUrl(meetingContent.eventLogo)
                    if (!url.isBlank()) {
                        holder.itemImage.visibility = View.VISIBLE
                        val requestCreator = Picasso.with(activity).load(url)
                        // No placeholder drawable is set while the logo is loading.
                        requestCreator.noPlaceholder()
                        requestCreator.into(holder.itemImage)
                    } else {
                        holder.itemImage.visibility = View.GONE
                        holder.itemImage.setImageResource(0)
                    }
                } else {
                    holder.itemImage.visibility = View.GONE
                    holder.itemImage.setImageResource(0)
                }
                holder.arrow.visibility = View.VISIBLE
                val arrowUrl = activity.globalConfig!!.getAssetUrl("imgForwardArrow")
                val imageUrl = AppUtils.getImageUrl(arrowUrl)
                // With a blank arrow URL no load is started, and the arrow view keeps whatever
                // drawable it already had.
                if (!imageUrl.isBlank()) {
                    val creator = Picasso.with(activity).load(imageUrl)
                    creator.noPlaceholder()
                    creator.into(holder.arrow)
                }
                holder.bottomSpace.visibility = View.VISIBLE
                holder.view.setBackgroundColor(activity.globalConfig!!.getColor(0, Color.WHITE))
            } else {
                // A null meeting is only logged, so the holder's views are not reset here,
                // although the click listener below is still set.
                Log.e(tag, "Meeting inside MeetingItem is not initialized yet, on position $position")
            }
            // The listener captures this item; taps on items without a meetingId do nothing.
            holder.view.setOnClickListener {
                val meetingId = item.meetingId
                if (meetingId != null) {
                    openMeetingClickListener(meetingId)
                }
            }
        }
    }

    /**
     * Builds two lines, dates with an optional description and then the place. Dates use the SHORT
     * format of the default locale, so two timestamps on the same day collapse into one date.
     */
    private fun createShortContent(meeting: Meeting): String {
        val dateFormat: DateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault())
        var startDateString = ""
        if (meeting.dateStart != null) {
            startDateString = dateFormat.format(meeting.dateStart)
        }
        var endDateString = ""
        if (meeting.dateEnd != null) {
            endDateString = dateFormat.format(meeting.dateEnd)
        }
        // Start S with end E gives "S - E"; a missing end gives "S"; a missing start with end E
        // gives " - E", because the empty start string differs from E.
        var shortContent: String? = if (startDateString == endDateString) {
            startDateString
        } else if (endDateString.isBlank()) {
            startDateString
        } else startDateString + " - " + endDateString
        if (!meeting.descriptionText.isNullOrBlank()) {
            shortContent = shortContent + " (" + meeting.descriptionText + ")"
        }
        // City C, state T and country K give "C, T (K)"; a blank city with state T gives ", T".
        var addressCity: String? = ""
        if (!meeting.addressCity.isNullOrBlank()) {
            addressCity = meeting.addressCity
        }
        if (!meeting.addressState.isNullOrBlank()) {
            addressCity += ", " + meeting.addressState
        }
        if (!meeting.addressCountry.isNullOrBlank()) {
            addressCity = addressCity + " (" + meeting.addressCountry + ")"
        }
        if (!addressCity.isNullOrBlank()) {
            // The place goes on its own line after the dates and description.
            shortContent = shortContent + AppUtils.LINE_SEPARATOR + addressCity
        }
        // Every branch above assigns a non-null string, so this assertion does not throw.
        return shortContent!!
    }

    /**
     * Rebuilds the label row from scratch, because a recycled box may still hold the previous
     * meeting's labels.
     */
    private fun initStatusLabel(item: MeetingItem, statusBox: LinearLayout) {
        statusBox.removeAllViews()
        var createdLabel = false
        if (item.favoritesCount > 0) {
            val tv = MikaTextView(activity)
            val defaultI18nString: String? = mikaApplication.getDefaultI18nString(I18N.Key.GLOBAL_LABEL_ONEFAVORITE)
            // A count of 1 uses the one-favourite string and a count of 3 uses the N-favourites
            // string; in both cases the count is passed to formatString as text.
            val countText: String? =
                    if (item.favoritesCount > 1) mikaApplication.getDefaultI18nString(I18N.Key.GLOBAL_LABEL_NFAVORITES) else defaultI18nString
            tv.text = AppUtils.formatString(countText, item.favoritesCount.toString())
            tv.setPadding(AppConstants.UI.LABEL_PADDING, AppConstants.UI.LABEL_PADDING_SMALL, AppConstants.UI.LABEL_PADDING,
                    AppConstants.UI.LABEL_PADDING_SMALL)
            // Unlike createRecentViewedLabel, these lines assert that both globalConfig and its
            // global section are non-null, and they throw otherwise.
            tv.setTextColor(mikaApplication.globalConfig!!.global.getColor(9, Color.LTGRAY))
            tv.background = AppUtils.getLabelBackground(mikaApplication.globalConfig!!.global.getColor(8, Color.DKGRAY))
            val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, 0, myMeetingStatusLabelMargin, 0)
            tv.layoutParams = layoutParams
            statusBox.addView(tv)
            createdLabel = true
        }
        if (item.isLoggedIn) {
            val tv = MikaTextView(activity)
            tv.text = mikaApplication.getDefaultI18nString(I18N.Key.GLOBAL_LABEL_MYRACE)
            tv.setPadding(AppConstants.UI.LABEL_PADDING, AppConstants.UI.LABEL_PADDING_SMALL, AppConstants.UI.LABEL_PADDING,
                    AppConstants.UI.LABEL_PADDING_SMALL)
            tv.setTextColor(mikaApplication.globalConfig!!.global.getColor(11, Color.LTGRAY))
            tv.background = AppUtils.getLabelBackground(mikaApplication.globalConfig!!.global.getColor(10, Color.DKGRAY))
            val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, 0, myMeetingStatusLabelMargin, 0)
            tv.layoutParams = layoutParams
            statusBox.addView(tv)
            createdLabel = true
        }
        // The push icon is added only when its asset URL resolves to a non-blank URL. It does not
        // set createdLabel, so it can appear together with the recently-viewed label.
        if (item.isNotificationEnabled) {
            val iconUrl: String = mikaApplication.globalConfig?.global?.getAssetUrl("imgIconPush") ?: ""
            val url = AppUtils.getImageUrl(iconUrl)
            if (!url.isBlank()) {
                val iv = ImageView(activity)
                val creator = Picasso.with(activity).load(url)
                creator.noPlaceholder()
                creator.into(iv)
                statusBox.addView(iv)
            }
        }
        // "Recently viewed" appears only when neither text label was added above.
        if (!createdLabel && item.isRecentlyViewed) {
            statusBox.addView(createRecentViewedLabel())
        }
    }

    private fun createRecentViewedLabel(): TextView {
        val tv = MikaTextView(activity)
        tv.text = mikaApplication.getDefaultI18nString(I18N.Key.GLOBAL_LABEL_RECENTLYVIEWED)
        tv.setPadding(AppConstants.UI.LABEL_PADDING, AppConstants.UI.LABEL_PADDING_SMALL, AppConstants.UI.LABEL_PADDING,
                AppConstants.UI.LABEL_PADDING_SMALL)
        // Null-safe: when the config or its global section is missing, the label keeps
        // MikaTextView's default colours and background.
        val globalConfig: GlobalConfig? = mikaApplication.globalConfig
        if (globalConfig != null) {
            val globalColors: GlobalConfigGlobal? = globalConfig.global
            if (globalColors != null) {
                tv.setTextColor(globalColors.getColor(7, Color.LTGRAY))
                tv.background = AppUtils.getLabelBackground(globalColors.getColor(6, Color.DKGRAY))
            }
        }
        val param: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        param.setMargins(0, 0, myMeetingStatusLabelMargin, 0)
        tv.layoutParams = param
        return tv
    }

    /**
     * Each lookup is asserted non-null, so constructing a holder throws at once if the layout
     * lacks any of these ids.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val itemImage: ImageView = view.findViewById<ImageView>(R.id.meetingsItemImage)!!
        val title: TextView = view.findViewById<TextView>(R.id.meetingsItemTitle)!!
        val shortContent: TextView = view.findViewById<TextView>(R.id.meetingsItemShortContent)!!
        val statusBox: LinearLayout = view.findViewById<LinearLayout>(R.id.meetingsItemStatusBox)!!
        val arrow: ImageView = view.findViewById<ImageView>(R.id.meetingsItemOpenMeetingImage)!!
        val bottomSpace: Space = view.findViewById<Space>(R.id.meetingsItemBottomSpace)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_meetings, parent, false)
        return ViewHolder(view)
    }

    /**
     * Nothing happens when initLoadingProcess returns false. Otherwise any earlier observer is
     * detached first, so that repeated taps leave only the latest meeting's observer waiting. The
     * meeting is requested before observing starts.
     */
    private fun openMeetingClickListener(meetingId: String) {
        val ready: Boolean = activity.initLoadingProcess()
        if (ready) {
            meetingInitObserver?.let { o -> mikaApplication.isMeetingInitialized.removeObserver(o) }
            meetingInitObserver = null
            mikaApplication.initMeetingId(meetingId)
            // False values are ignored. On the first true, the observer removes itself, ends the
            // loading process and starts MeetingActivity.
            val observer = Observer<Boolean> {
                if (it) {
                    meetingInitObserver?.let { o -> mikaApplication.isMeetingInitialized.removeObserver(o) }
                    meetingInitObserver = null
                    // Used only for logging; a meeting missing from the list logs a null title.
                    Log.d(tag, "starting " + mikaApplication.meetingList?.getMeetingById(meetingId)
                            ?.titleText + " - MeetingActivity (" + meetingId + ")")
                    activity.terminateLoadingProcess()
                    val intent = Intent(activity, MeetingActivity::class.java)
                    activity.startActivity(intent)
                }
            }
            meetingInitObserver = observer
            // Observing with the activity as lifecycle owner means the observer is also removed
            // when the activity is destroyed.
            mikaApplication.isMeetingInitialized.observe(activity, observer)
        }
    }
}
