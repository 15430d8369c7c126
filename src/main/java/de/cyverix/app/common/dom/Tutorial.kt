/*
 * Holds a tutorial's header and content texts plus two string lists, argsFromApiHeader and
 * argsFromApiContent, that Gson maps under the same JSON names; every field may be null.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Tutorial(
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
) : Serializable
