/*
 * Carries the optional moduleName argument of the news fragment and converts it to and from a
 * SavedStateHandle or a Bundle, both under the "moduleName" key. When reading, a missing key gives
 * a null moduleName.
 */
package de.cyverix.app.news

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle

data class NewsFragmentArgs(
    val moduleName: String? = null
) {
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["moduleName"] = this.moduleName
        return result
    }

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("moduleName", this.moduleName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NewsFragmentArgs {
            val __moduleName : String?
            if (savedStateHandle.contains("moduleName")) {
                __moduleName = savedStateHandle["moduleName"]
            } else {
                __moduleName = null
            }
            return NewsFragmentArgs(__moduleName)
        }

        @JvmStatic
        fun fromBundle(bundle: Bundle): NewsFragmentArgs {
            // The class loader is assigned before any value is read from the bundle.
            bundle.classLoader = NewsFragmentArgs::class.java.classLoader
            val __moduleName : String?
            if (bundle.containsKey("moduleName")) {
                __moduleName = bundle.getString("moduleName")
            } else {
                __moduleName = null
            }
            return NewsFragmentArgs(__moduleName)
        }
    }
}
