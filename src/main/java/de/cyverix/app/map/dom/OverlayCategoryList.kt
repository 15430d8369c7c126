/*
 * Wraps the overlayCategories JSON array of OverlayCategoryData for Gson. The Kotlin default is an
 * empty list.
 */
package de.cyverix.app.map.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import de.cyverix.app.common.data.OverlayCategoryData

data class OverlayCategoryList(
    @Expose @SerializedName("overlayCategories") val overlayCategories: List<OverlayCategoryData> = emptyList()
)
