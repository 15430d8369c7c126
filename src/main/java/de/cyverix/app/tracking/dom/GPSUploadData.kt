/*
 * Holds one GPS upload payload for Gson, each field exposed under a JSON key equal to its name.
 */
package de.cyverix.app.tracking.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field is nullable and defaults to null, so any subset can be supplied. Only dateTime,
 * geoData and fileMarker are var and can change after construction. Serializable lets the object
 * be passed through Java serialization. As a data class, equality compares all fields, including
 * the geoData list.
 */
data class GPSUploadData(

	@Expose
	@SerializedName("idMeeting")
	val idMeeting: String? = null,

	@Expose
	@SerializedName("idParticipant")
	val idParticipant: String? = null,

	@Expose
	@SerializedName("idPerson")
	val idPerson: String? = null,

	@Expose
	@SerializedName("dateTime")
	var dateTime: String? = null,

	@Expose
	@SerializedName("geoData")
	var geoData: List<GeoData>? = null,

	@Expose
	@SerializedName("appName")
	val appName: String? = null,

	@Expose
	@SerializedName("appVersion")
	val appVersion: String? = null,

	@Expose
	@SerializedName("countryCode")
	val countryCode: String? = null,

	@Expose
	@SerializedName("language")
	val language: String? = null,

	@Expose
	@SerializedName("deviceInfoDeviceModel")
	val deviceInfoDeviceModel: String? = null,

	@Expose
	@SerializedName("deviceInfoName")
	val deviceInfoName: String? = null,

	@Expose
	@SerializedName("deviceInfoSystemName")
	val deviceInfoSystemName: String? = null,

	@Expose
	@SerializedName("deviceInfoSystemVersion")
	val deviceInfoSystemVersion: String? = null,

	@Expose
	@SerializedName("fileStartTime")
	val fileStartTime: String? = null,

	@Expose
	@SerializedName("fileMarker")
	var fileMarker: String? = null,

	@Expose
	@SerializedName("sharingHash")
	val sharingHash: String? = null

) : Serializable
