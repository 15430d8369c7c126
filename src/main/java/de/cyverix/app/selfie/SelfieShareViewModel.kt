/*
 * Holds the upload toggle state so it outlives activity recreation.
 */
package de.cyverix.app.selfie

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SelfieShareViewModel : ViewModel() {

    /**
     * Created lazily with no initial value, so observers are not called until the first set.
     */
    val isUploadActivated: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

}
