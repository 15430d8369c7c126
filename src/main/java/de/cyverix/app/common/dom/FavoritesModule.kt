package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import de.cyverix.app.common.AppUtils

/**
 * The favorites module: its search filters and the list style ("searchbar" shows the search first).
 */
data class FavoritesModule(
    @Expose @SerializedName("searchFilters") val searchFilters: List<SearchFilter> = emptyList(),
    @Expose @SerializedName("maxFavorites") val maxFavorites: Int? = null,
    @Expose @SerializedName("style") val style: String = ""
) : MeetingModule() {

    override fun getColor(property: Int, colorDefault: Int): Int =
        AppUtils.extractColor(colors, property, colorDefault)

    companion object {
        const val TYPE = "favorites"
    }
}
