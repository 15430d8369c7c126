/*
 * Holds the Android settings that block old app builds: the minimum supported build, plus the
 * headline, text, button labels and link shown to unsupported users.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * JSON keys carry an _android suffix that the property names drop, and minSupportedBuild is kept
 * as a String, not a number.
 */
data class Compatibility( @SerializedName("minSupportedBuild_android")   @Expose val minSupportedBuild: String? = null,
                          @SerializedName("notSupportedHeadline_android")    @Expose val titleText: String? = null,
                          @SerializedName("notSupportedText_android")             @Expose val descriptionText: String? = null,
                          @SerializedName("notSupportedCloseButtonText_android")  @Expose val closeButtonText: String? = null,
                          @SerializedName("notSupportedLinkButtonText_android")   @Expose val linkButtonText: String? = null,
                          @SerializedName("notSupportedLink_android")             @Expose val linkUrl: String? = null
):Serializable
