/*
 * Open base that stores a reload deadline in epoch milliseconds; needReload is true once the clock
 * reaches it, and at once for the default 0.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class Config( @SerializedName("nextReloadTime") @Expose var nextReloadTime:Long = 0
):Serializable{

    fun needReload():Boolean{
        return System.currentTimeMillis() >= nextReloadTime
    }


}
