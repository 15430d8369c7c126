/*
 * Gson model of one tutorial screen: the same four text fields as Tutorial, plus an Android filter
 * string and five action strings, one of which holds a link URL.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; Gson uses it,
 * which leaves a field null when its JSON key is absent.
 */
data class TutorialScreen(
	@Expose
	@SerializedName("textHeader")
	val textHeader: String? = null,

	@Expose
	@SerializedName("textContent")
	val textContent: String? = null,

	@Expose
	@SerializedName("argsFromApiHeader")
	val argsFromApiHeader: List<String>? = null,

	@Expose
	@SerializedName("argsFromApiContent")
	val argsFromApiContent: List<String>? = null,

	@Expose
	@SerializedName("filterAndroid")
	val filterAndroid: String? = null,

	@Expose
	@SerializedName("actionEnergySettings")
	val actionEnergySettings: String? = null,

	@Expose
	@SerializedName("actionLink")
	val actionLink: String? = null,

	@Expose
	@SerializedName("actionLinkUrl")
	val actionLinkUrl: String? = null,

	@Expose
	@SerializedName("actionDownloadAudioExperience")
	val actionDownloadAudioExperience: String? = null,

	@Expose
	@SerializedName("actionPushSettings")
	val actionPushSettings: String? = null

) : Serializable
