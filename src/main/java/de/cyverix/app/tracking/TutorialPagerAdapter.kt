/*
 * Supplies one TutorialPagerFragment per filtered tutorial screen, each given its position, the
 * module and the whole list. Titles are empty, so the dot tabs show only icons. A null fragment
 * manager throws on construction.
 */
package de.cyverix.app.tracking

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.common.dom.TutorialScreen
import de.cyverix.app.tracking.tutorial.TutorialPagerFragment

import java.util.ArrayList

internal class TutorialPagerAdapter(fm: FragmentManager?, private val module: TrackingModule?, private val tutorialScreenList: ArrayList<TutorialScreen>) : FragmentPagerAdapter(fm!!) {

    override fun getCount(): Int {
        return tutorialScreenList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return ""
    }

    override fun getItem(position: Int): Fragment {
        return TutorialPagerFragment.newInstance(position, module, tutorialScreenList)
    }
}
