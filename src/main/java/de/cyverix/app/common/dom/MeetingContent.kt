package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Holds the (standard) content of a meeting or event.
 */
data class MeetingContent(

    @SerializedName("eventLogo")
    @Expose
    val eventLogo : String? = null,

    ) : Serializable
