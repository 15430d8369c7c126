/*
 * Holds one record tying a person to a meeting, race and event, together with their personal,
 * address and contact details, as read from or written to JSON with Gson. Each property carries
 * @Expose, so it is still included when Gson is set to skip fields without that annotation.
 * @SerializedName maps JSON keys onto property names that sometimes differ, such as
 * "idParticipant" to participantId and "lastname" to lastName.
 */
package de.cyverix.app.tracking.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is nullable and defaults to null, so a missing JSON key leaves null rather than
 * failing. Because all parameters have defaults, Kotlin also generates a no-argument constructor.
 * Numeric and flag values stay strings except birthYear (Int) and relay (Boolean); active is a
 * String. Implementing Serializable lets whole instances go through Java serialization.
 */
data class RecordLocator(
    @Expose
    @SerializedName("recordLocator")
    val recordLocatorId: String? = null,

    @Expose
    @SerializedName("idParticipant")
    val participantId: String? = null,

    @Expose
    @SerializedName("idPerson")
    val personId: String? = null,

    @Expose
    @SerializedName("idMeeting")
    val meetingId: String? = null,

    @Expose
    @SerializedName("meetingTitle")
    val meetingTitle: String? = null,

    @Expose
    @SerializedName("meetingDate")
    val meetingDate: String? = null,

    @Expose
    @SerializedName("idRace")
    val idRace: String? = null,

    @Expose
    @SerializedName("raceTitle")
    val raceTitle: String? = null,

    @Expose
    @SerializedName("idEvent")
    val idEvent: String? = null,

    @Expose
    @SerializedName("eventKey")
    val eventKey: String? = null,

    @Expose
    @SerializedName("firstname")
    val firstname: String? = null,

    @Expose
    @SerializedName("lastname")
    val lastName: String? = null,

    @Expose
    @SerializedName("birthYear")
    val birthYear: Int? = null,

    @Expose
    @SerializedName("ageGroup")
    val ageGroup: String? = null,

    @Expose
    @SerializedName("addressStreetName")
    val addressStreetName: String? = null,

    @Expose
    @SerializedName("addressPostcode")
    val addressPostcode: String? = null,

    @Expose
    @SerializedName("addressCity")
    val addressCity: String? = null,

    @Expose
    @SerializedName("addressState")
    val addressState: String? = null,

    @Expose
    @SerializedName("addressCountry")
    val addressCountry: String? = null,

    @Expose
    @SerializedName("nationality")
    val nationality: String? = null,

    @Expose
    @SerializedName("sex")
    val sex: String? = null,

    @Expose
    @SerializedName("active")
    val active: String? = null,

    @Expose
    @SerializedName("comEmail")
    val comEmail: String? = null,

    @Expose
    @SerializedName("comPhonePrivate")
    val comPhonePrivate: String? = null,

    @Expose
    @SerializedName("relay")
    val relay: Boolean? = null
    ) : Serializable
