/*
 * Gson model of a news module's settings on top of the common MeetingModule fields. Without JSON
 * values, date/time and the detail screen are shown, links are not followed and both push options
 * are off. newsCategories stays null, not empty, when absent. intervals always gets a default
 * Intervals object.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A news module: its RSS categories and how items are shown.
 */
data class NewsModule(
    @Expose @SerializedName("newsCategories") val newsCategories: List<NewsCategory>? = null,
    @Expose @SerializedName("showDateTime") val showDateTime: Boolean = true,
    @Expose @SerializedName("showDetailScreen") val showDetailScreen: Boolean = true,
    @Expose @SerializedName("followLink") val followLink: Boolean = false,
    @Expose @SerializedName("pushEnabled") val pushEnabled: Boolean = false,
    @Expose @SerializedName("participantPushEnabled") val participantPushEnabled: Boolean = false,
    @Expose @SerializedName("catNavBarStyle") val catNavBarStyle: String? = null,
    @Expose @SerializedName("intervals") val intervals: Intervals = Intervals()
) : MeetingModule() {
    /**
     * TYPE is the type string of a news module, declared the same way as MapModule and
     * FavoritesModule declare theirs.
     */
    companion object {
        const val TYPE = "news"
    }
}
