/*
 * Inflates the leaderboard layout through view binding, sets the inherited moduleName to
 * "tracking" and drops the binding again when the view is destroyed.
 */
package de.cyverix.app.leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.cyverix.app.common.MeetingBaseFragment
import de.cyverix.app.databinding.FragmentLeaderboardBinding

class LeaderboardFragment : MeetingBaseFragment() {

    private var _binding: FragmentLeaderboardBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    private fun initTheme() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentLeaderboardBinding.inflate(inflater, container, false)
        moduleName = "tracking"

        // hier die einzelnen Bestandteile (Theme, Elemente) der View laden
        initTheme()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference stops the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

}
