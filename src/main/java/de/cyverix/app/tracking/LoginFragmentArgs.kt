/*
 * Carries the two optional login prefill values. It converts them to and from a Bundle or a
 * SavedStateHandle under the keys "login_id" and "lastname", the same keys LoginFragment reads. A
 * missing key always yields null rather than an error.
 */
package de.cyverix.app.tracking

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle

data class LoginFragmentArgs(
  val loginId: String? = null,
  val lastname: String? = null
) {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Null values are still stored under their keys, so reading them back gives the same nulls.
    result.putString("login_id", this.loginId)
    result.putString("lastname", this.lastname)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("login_id", this.loginId)
    result.set("lastname", this.lastname)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): LoginFragmentArgs {
      // The class loader is set on the bundle before any value is read from it.
      bundle.setClassLoader(LoginFragmentArgs::class.java.classLoader)
      val __loginId : String?
      if (bundle.containsKey("login_id")) {
        __loginId = bundle.getString("login_id")
      } else {
        __loginId = null
      }
      val __lastname : String?
      if (bundle.containsKey("lastname")) {
        __lastname = bundle.getString("lastname")
      } else {
        __lastname = null
      }
      return LoginFragmentArgs(__loginId, __lastname)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LoginFragmentArgs {
      val __loginId : String?
      if (savedStateHandle.contains("login_id")) {
        __loginId = savedStateHandle["login_id"]
      } else {
        __loginId = null
      }
      val __lastname : String?
      if (savedStateHandle.contains("lastname")) {
        __lastname = savedStateHandle["lastname"]
      } else {
        __lastname = null
      }
      return LoginFragmentArgs(__loginId, __lastname)
    }
  }
}
