/*
 * Debug page that lists item IDs from the application's billing source through IAPListAdapter,
 * where each item can be consumed on its own. It also has a button that calls consumeIAP with
 * null.
 */
package de.cyverix.app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import de.cyverix.app.databinding.FragmentDebugIapBinding

class DebugIAPFragment : Fragment() {
    private lateinit var binding: FragmentDebugIapBinding
    private val debugActivity by lazy { activity as DebugActivity }

    private fun initTheme() {
        binding.debugBtnConsumeAllIAP.setOnClickListener {
            debugActivity.consumeIAP(null)
        }
        // toMutableList copies the list, so the adapter can remove rows without changing the
        // billing source's list. A missing source or list gives an empty page.
        val skuList = debugActivity.mikaApplication.billingDataSource?.skuList?.toMutableList() ?: mutableListOf()
        binding.debugIapRecyclerView.adapter = IAPListAdapter(debugActivity, skuList)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentDebugIapBinding.inflate(layoutInflater)

        initTheme()

        return binding.root
    }
}
