/*
 * Shows the tracking module's tutorial as swipeable pages with dot tabs, coloured from the
 * module's configuration. The pages are built only once a split result for the current login is
 * cached; until then the fragment waits on live data for one. Screens may carry an Android filter,
 * a regex that must match a device string built from manufacturer, model and SDK level. Each page
 * change sends a screen-view event, and showNextPage lets callers advance the pager.
 */
package de.cyverix.app.tracking

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import de.cyverix.app.R
import de.cyverix.app.common.MeetingBaseFragment
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.common.dom.TutorialScreen
import de.cyverix.app.databinding.FragmentTutorialBinding

import java.util.ArrayList
import java.util.regex.Pattern

class TutorialFragment : MeetingBaseFragment() {

    private var _binding: FragmentTutorialBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, so callers such as showNextPage
     * must run while the view exists.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTutorialBinding.inflate(inflater, container, false)
        // Must be set before initTheme, which uses it to look up the module and to name the
        // screen-view events.
        moduleName = "tracking"
        initTheme()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so it is not kept past the view's lifecycle.
        _binding = null
    }

    private fun initTheme() {
        // With no login ID nothing is themed and no adapter is set, so the pager stays empty.
        if (viewModel.loginId.isNullOrBlank()) {
            return
        }

        // A null result skips all setup below; a module of another type makes this cast throw.
        val module = meetingActivity.meetingConfig?.getModuleByName(moduleName) as TrackingModule?
        module?.let { module ->

            initToolbar(binding.toolbar, module.getColor(26, Color.LTGRAY), module.lightStatusBar)
            val toolbarCaptionColor = module.getColor(29, Color.BLACK)
            binding.toolbarTitle.setTextColor(toolbarCaptionColor)
            binding.toolbarTitle.text = viewModel.getI18nString(module.captionTile, "*** Tutorial ***")
            binding.toolbar.navigationIcon?.setTint(toolbarCaptionColor)
            binding.toolbar.overflowIcon?.setTint(toolbarCaptionColor)

            binding.root.setBackgroundColor(module.getColor(21, Color.LTGRAY))
            binding.tutorialTabDots.setBackgroundColor(module.getColor(21, Color.DKGRAY))

            // Selected and reselected dots take colour 24 and unselected ones 25, the same indices
            // initAdapter uses for the first tint.
            binding.tutorialTabDots.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    if(tab != null) {
                        tab.icon?.setTint(module.getColor(24, Color.BLACK))
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    if(tab != null) {
                        tab.icon?.setTint(module.getColor(25, Color.LTGRAY))
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if(tab != null) {
                        tab.icon?.setTint(module.getColor(24, Color.BLACK))
                    }
                }
            })

            binding.tutorialPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // For example, selecting the third page sends "tracking.tutorial.2".
                    viewModel.sendFirebaseScreenViewEvent("${moduleName}.tutorial.${position}")
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })

            // The adapter needs the cached split result for this login; if it is missing, wait for
            // the live data to supply it.
            if (viewModel.latestSplitResults.containsKey(viewModel.loginId)) {
                initAdapter(module)
            } else {
                val liveData = viewModel.getSplitResultLiveData(viewModel.loginId!!)
                liveData.observe(viewLifecycleOwner) {
                    if (viewModel.latestSplitResults.containsKey(viewModel.loginId)) {
                        initAdapter(module)
                        // Removing the observers after the first emission that finds the result
                        // keeps later emissions from building the adapter again; emissions without
                        // it keep waiting.
                        liveData.removeObservers(viewLifecycleOwner)
                    }
                }
            }
        }
    }

    private fun initAdapter(module: TrackingModule) {
        val tutorialScreenList = ArrayList<TutorialScreen>()
        module.content?.tutorialScreens?.forEach { screen ->
            if(screen.filterAndroid.isNullOrBlank()) {
                tutorialScreenList.add(screen)
            } else {
                // For example, manufacturer "Acme Co", model "X 1" and SDK 33 give "acmeco-x1-33".
                val deviceName = "${Build.MANUFACTURER.replace(" ", "")}-${Build.MODEL.replace(" ", "")}-${Build.VERSION.SDK_INT}".lowercase()
                // Pattern.matches needs the whole device string to match, and an invalid filter
                // throws PatternSyntaxException.
                if(Pattern.matches(screen.filterAndroid, deviceName)) {
                    tutorialScreenList.add(screen)
                }
            }
        }

        binding.tutorialPager.adapter = TutorialPagerAdapter(childFragmentManager, module, tutorialScreenList)
        // With autoRefresh false the tabs are built once from the adapter's current pages.
        binding.tutorialTabDots.setupWithViewPager(binding.tutorialPager, false)

        // init TabDots:
        for (tabPos in 0 until binding.tutorialTabDots.tabCount) {
            val tab: TabLayout.Tab? = binding.tutorialTabDots.getTabAt(tabPos)
            // Icons are set after setupWithViewPager because that call recreates the tabs.
            tab?.icon = ResourcesCompat.getDrawable(resources, R.drawable.tab_selector, null)

            // The first tab is tinted as selected because the pager starts on page 0.
            tab?.icon?.setTint(module.getColor(if (tabPos == 0) 24 else 25, Color.LTGRAY))
        }
    }

    fun showNextPage() {
        // Past the last page, ViewPager keeps the last page selected.
        binding.tutorialPager.currentItem = binding.tutorialPager.currentItem + 1
    }
}
