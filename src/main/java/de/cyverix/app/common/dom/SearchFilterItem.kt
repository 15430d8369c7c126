/*
 * Gson-mapped key and display name for one entry in a SearchFilter's items list.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SearchFilterItem(

    @Expose
    @SerializedName("key")
    val key: String = "",

    @Expose
    @SerializedName("name")
    val name: String = ""

) : Serializable
