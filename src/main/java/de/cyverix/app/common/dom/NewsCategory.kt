package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One RSS feed of a news module. title and pubDate are filled from the feed when it is read;
 * the Boolean options override the module's when set.
 */
data class NewsCategory(
    @Expose @SerializedName("url") val url: String = "",
    @Expose @SerializedName("title") var title: String? = null,
    @Expose @SerializedName("pubDate") var pubDate: String? = null,
    @Expose @SerializedName("showDateTime") val showDateTime: Boolean? = null,
    @Expose @SerializedName("showDetailScreen") val showDetailScreen: Boolean? = null,
    @Expose @SerializedName("followLink") val followLink: Boolean? = null,
    @Expose @SerializedName("showHeader") val showHeader: Boolean? = null
) : Serializable
