/*
 * Hands out the host activity's ViewModelStore, so view models obtained through it outlive the
 * fragment.
 */
package de.cyverix.app.map.widget

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(
    private val fragment: Fragment
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore

}
