/*
 * Gson settings for showing the user's location: an enabled flag, a colour list read by index, a
 * logged-in-only flag that defaults to true, and a default flag.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import de.cyverix.app.common.AppUtils

import java.io.Serializable

data class UserLocation (

	@Expose
	@SerializedName("enabled")
	val enabled: Boolean=false,

	@Expose
	@SerializedName("colors")
	val colors: List<String> = listOf(),

	@Expose
	@SerializedName("loggedInOnly")
	val loggedInOnly: Boolean=true,

	@Expose
	@SerializedName("default")
	val default: Boolean=false

) : Serializable, ColorGetter {
	/**
	 * No asset is ever resolved, so any key yields null.
	 */
	override fun getAssetUrl(key: String): String? {
		return null
	}

	/**
	 * COLOR_TRACK asks for entry 1 of colors; AppUtils.extractColor resolves the entry and also
	 * receives defaultValue.
	 */
	override fun getColor(colorIndex: Int, defaultValue: Int): Int {
		return AppUtils.extractColor(colors, colorIndex, defaultValue)
	}

	companion object Color {
		const val COLOR_OVERLAY=0
		const val COLOR_TRACK=1
	}
}
