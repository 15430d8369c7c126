/*
 * Gson model of login help content: headline, body text, the imgClose value and a link. Every
 * field is nullable, so a missing JSON key leaves that field null.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LoginFaq (
        @Expose @SerializedName("textHeadline")
        val textHeadline: String? = null,

        @Expose @SerializedName("textContent")
        val textContent: String? = null,

        @Expose @SerializedName("imgClose")
        val imgClose: String? = null,

        @Expose @SerializedName("link")
        val link: String? = null):Serializable
