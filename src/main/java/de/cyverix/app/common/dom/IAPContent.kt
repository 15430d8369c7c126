/*
 * Gson model for purchase setup: the Android product id, unlocked features, meeting ids and
 * lockscreen strings. Every constructor parameter has a default, so Kotlin generates a no-argument
 * constructor; when Gson uses it, JSON keys that are absent keep their empty defaults instead of
 * becoming null.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class IAPContent(
    @Expose @SerializedName("productID_android")
    val productID: String = "",
    @Expose @SerializedName("features")
    val features: List<IAPFeatures> = emptyList(),
    @Expose @SerializedName("meetings")
    val meetings: List<String> = emptyList(),
    @Expose @SerializedName("strings")
    val strings: IAPStrings = IAPStrings()
) {

    data class IAPStrings(
        @Expose @SerializedName("lockscreen_title_android")
        val lockscreenTitle: String = "",
        @Expose @SerializedName("lockscreen_description_android")
        val lockscreenDescription: String = "",
        @Expose @SerializedName("lockscreen_placeholder_packagename_android")
        val placeholderPackageName: String = "",
        @Expose @SerializedName("lockscreen_placeholder_price_android")
        val placeholderPrice: String = "",
        @Expose @SerializedName("button_buy_title_android")
        val lockscreenButtonBuyTitle: String = ""
    )

    /**
     * The JSON values "map", "splitstable" and "favoritepush" select these constants through
     * SerializedName, so renaming a constant does not change the JSON it reads.
     */
    enum class IAPFeatures {
        @Expose @SerializedName("map")
        MAP,
        @Expose @SerializedName("splitstable")
        SPLITS_TABLE,
        @Expose @SerializedName("favoritepush")
        FAVORITE_PUSH
    }
}
