/*
 * Gson models of the My Race pages. Each page has a type, flags for default selection and
 * tracking, an action and optional info sections. Keep action fifth among the constructor
 * properties, since callers read it positionally as component5().
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One My Race page. The fifth property, action, is read as component5() ("logout" pages).
 */
data class MyRace(
    @Expose @SerializedName("default") val default: Boolean = false,
    @Expose @SerializedName("defaultTrackingActive") val defaultTrackingActive: Boolean = false,
    @Expose @SerializedName("subtitle") val subtitle: String? = null,
    @Expose @SerializedName("type") val type: MyRaceType = MyRaceType.INFO,
    @Expose @SerializedName("action") val action: String = "",
    @Expose @SerializedName("infoSection") val infoSection: List<InfoSection>? = null
) : Serializable {

    /**
     * One section of a page. img defaults to the empty string and linkTemplates to an empty list;
     * every other field defaults to null.
     */
    data class InfoSection(
        @Expose @SerializedName("key") val key: String? = null,
        @Expose @SerializedName("caption") val caption: String? = null,
        @Expose @SerializedName("text") val text: String? = null,
        @Expose @SerializedName("img") val img: String = "",
        @Expose @SerializedName("action") val action: String? = null,
        @Expose @SerializedName("buttonText") val buttonText: String? = null,
        @Expose @SerializedName("buttonOptions") val buttonOptions: ButtonOptions? = null,
        @Expose @SerializedName("linkTemplates") val linkTemplates: List<String> = emptyList(),
        @Expose @SerializedName("raceStatus") val raceStatus: String? = null
    ) : Serializable
}

enum class MyRaceType {
    @SerializedName("info") INFO,
    @SerializedName("splits") SPLITS,
    @SerializedName("diffs") DIFFS,
    @SerializedName("predicted") PREDICTED
}
