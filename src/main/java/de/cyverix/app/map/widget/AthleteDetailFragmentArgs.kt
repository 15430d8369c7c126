/*
 * Holds the two optional string arguments of the athlete detail screen and converts them to and
 * from a Bundle or a SavedStateHandle under the keys "participantId" and "previousDestination".
 * The to-methods write both keys even when a value is null. The from-methods treat a missing key
 * the same as a stored null, so a round trip keeps both values.
 */
package de.cyverix.app.map.widget

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle

data class AthleteDetailFragmentArgs(
  val participantId: String? = null,
  val previousDestination: String? = null
) {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("participantId", this.participantId)
    result.putString("previousDestination", this.previousDestination)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("participantId", this.participantId)
    result.set("previousDestination", this.previousDestination)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AthleteDetailFragmentArgs {
      // Set before any read, so unparcelling uses this class's loader.
      bundle.classLoader = AthleteDetailFragmentArgs::class.java.classLoader
      // A missing key yields null, the same as the constructor default.
      val __participantId : String?
      if (bundle.containsKey("participantId")) {
        __participantId = bundle.getString("participantId")
      } else {
        __participantId = null
      }
      val __previousDestination : String?
      if (bundle.containsKey("previousDestination")) {
        __previousDestination = bundle.getString("previousDestination")
      } else {
        __previousDestination = null
      }
      return AthleteDetailFragmentArgs(__participantId, __previousDestination)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AthleteDetailFragmentArgs {
      val __participantId : String?
      if (savedStateHandle.contains("participantId")) {
        __participantId = savedStateHandle["participantId"]
      } else {
        __participantId = null
      }
      val __previousDestination : String?
      if (savedStateHandle.contains("previousDestination")) {
        __previousDestination = savedStateHandle["previousDestination"]
      } else {
        __previousDestination = null
      }
      return AthleteDetailFragmentArgs(__participantId, __previousDestination)
    }
  }
}
