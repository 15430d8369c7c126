/*
 * Turns each race entry of a tracking module into a ViewPager2 page, picking the fragment class by
 * the entry's type.
 */
package de.cyverix.app.tracking

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import de.cyverix.app.common.dom.MyRaceType
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.tracking.fragment.TrackingBaseFragment
import de.cyverix.app.tracking.fragment.TrackingDiffFragment
import de.cyverix.app.tracking.fragment.TrackingInfoFragment
import de.cyverix.app.tracking.fragment.TrackingPredictedFragment
import de.cyverix.app.tracking.fragment.TrackingSplitsFragment

/**
 * One page per entry of module.content.myRaces, as children of the TrackingFragment (the pages
 * reach it as their parentFragment). A null content or myRaces list throws.
 */
class TrackingPagerAdapter(
    trackingFragment: Fragment,
    private val module: TrackingModule
) : FragmentStateAdapter(trackingFragment) {

    /**
     * Read fresh on every call, so the page count follows the current size of myRaces.
     */
    override fun getItemCount(): Int {
        return module.content!!.myRaces!!.size
    }

    /**
     * position indexes myRaces directly, so it must lie within getItemCount().
     */
    override fun createFragment(position: Int): TrackingBaseFragment {
        val myRace = module.content!!.myRaces!![position]

        return when (myRace.type) {

            // Each page fragment receives the whole module together with its own race entry.
            MyRaceType.INFO -> TrackingInfoFragment.newInstance(module, myRace)

            MyRaceType.SPLITS -> TrackingSplitsFragment.newInstance(module, myRace)

            MyRaceType.DIFFS -> TrackingDiffFragment.newInstance(module, myRace)

            MyRaceType.PREDICTED -> TrackingPredictedFragment.newInstance(module, myRace)

            else -> TrackingInfoFragment.newInstance(module, myRace)
        }
    }

}
