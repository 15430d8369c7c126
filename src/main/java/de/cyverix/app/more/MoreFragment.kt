/*
 * Builds the "More" menu screen: onCreateView inflates the layout, names this fragment "_more" and
 * runs initTheme, which colors the root, toolbar and title from the meeting config's screenMore
 * settings. It then appends one clickable row to itemList per entry of the config's modulesMore
 * list, after dropping underscore-prefixed names other than "_settings" and "_about". Each row
 * takes its icon and caption from the matching screen or module config, and a tap hands the module
 * name to meetingActivity.navigateTo. The binding exists only from onCreateView until
 * onDestroyView, so everything in initTheme must run inside that window.
 */
package de.cyverix.app.more

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import coil.load
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseFragment
import de.cyverix.app.databinding.FragmentMoreBinding
import de.cyverix.app.databinding.ListItemMoreBinding

class MoreFragment : MeetingBaseFragment() {

    /**
     * Nullable backing field so the view can be released in onDestroyView; reading binding while
     * it is null throws a NullPointerException.
     */
    private var _binding: FragmentMoreBinding? = null


    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * If meetingConfig, its global section or screenMore is null, nothing is styled and no menu
     * rows are added, leaving an empty screen.
     */
    private fun initTheme() {
        val meetingConfig = meetingActivity.meetingConfig
        meetingConfig?.apply {
            global?.apply {
                screenMore?.apply {
                    binding.root.setBackgroundColor(
                        getColor(
                            4,
                            Color.LTGRAY
                        )
                    )
                    initToolbar(
                        binding.toolbar,
                        getColor(
                            0,
                            Color.WHITE
                        ),
                        false
                    )
                    binding.toolbar.overflowIcon?.setTint(
                        getColor(
                            3,
                            Color.BLACK
                        )
                    )
                    // navShadowRadius is treated as a dp value and converted to pixels for the
                    // toolbar elevation.
                    binding.toolbar.elevation = AppUtils.convertDpToPixel(navShadowRadius.toFloat())
                    binding.toolbarTitle.setTextColor(
                        getColor(
                            2,
                            Color.BLACK
                        )
                    )
                    // The toolbar title is the localized form of screenMore's captionTile, looked
                    // up through the view model.
                    binding.toolbarTitle.text = viewModel.getI18nString(captionTile)

                    // The config chain is read again from the activity here; a null modulesMore
                    // skips the row-building entirely while the toolbar styling above still
                    // applies.
                    meetingActivity.meetingConfig?.let {
                        it.global?.let {
                            it.modulesMore?.let {
                                val menuModuleNames = ArrayList<String>()
                                // Filtering example: ["news", "_intern", "_settings"] yields
                                // ["news", "_settings"], kept in their original order.
                                for (moduleName in it) {
                                    // Skip internal modules except settings and about
                                    if (moduleName.startsWith("_") &&
                                            moduleName != "_settings" &&
                                            moduleName != "_about"
                                    ) {
                                        continue
                                    }

                                    menuModuleNames.add(moduleName)
                                }
                                for (moduleName in menuModuleNames) {
                                    // Inflated without a parent; it is attached by addView at the
                                    // end of this iteration, so rows appear in the filtered list's
                                    // order.
                                    val listItemBinding = ListItemMoreBinding.inflate(layoutInflater)
                                    listItemBinding.root.setBackgroundColor(
                                        getColor(
                                            5,
                                            Color.WHITE
                                        )
                                    )
                                    // "_about" and "_settings" read from globalConfig and localize
                                    // their captions, "_home" and "_map" show the raw captionTile,
                                    // and any other name is resolved as a meeting module.
                                    when (moduleName) {
                                        "_about" -> {
                                            listItemBinding.icon.load(AppUtils.getImageUrl(meetingActivity.globalConfig?.screenAbout?.getAssetUrl(
                                                "imgIconMenu_android")))

                                            listItemBinding.title.text =
                                                    viewModel.getI18nString(meetingActivity.globalConfig?.screenAbout?.captionTile)
                                        }
                                        "_map" -> {
                                            listItemBinding.icon.load(AppUtils.getImageUrl(meetingActivity.meetingConfig?.global?.screenAthleteDetail?.getAssetUrl(
                                                "imgIconMenu_android")))

                                            listItemBinding.title.text =
                                                meetingActivity.meetingConfig?.global?.screenAthleteDetail?.captionTile
                                        }
                                        "_home" -> {
                                            listItemBinding.icon.load(AppUtils.getImageUrl(meetingActivity.meetingConfig?.global?.screenHome?.getAssetUrl(
                                                "imgIconMenu_android")))

                                            listItemBinding.title.text =
                                                meetingActivity.meetingConfig?.global?.screenHome?.captionTile
                                        }
                                        "_settings" -> {
                                            // Add separator view
                                            val view = View(requireContext())
                                            // Height is the display density truncated to an int,
                                            // roughly one dp; for example a density of 2.75 gives
                                            // a 2-pixel line.
                                            val layoutParams =
                                                    ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                                                            resources.displayMetrics.density.toInt())
                                            view.layoutParams = layoutParams
                                            view.setBackgroundColor(
                                                getColor(
                                                    6,
                                                    Color.LTGRAY
                                                )
                                            )
                                            // Added straight to itemList before the settings row
                                            // itself is appended, so the separator sits directly
                                            // above the settings entry.
                                            binding.itemList.addView(view)
                                            listItemBinding.icon.load(AppUtils.getImageUrl(meetingActivity.globalConfig?.screenSettings?.getAssetUrl(
                                                "imgIconMenu_android")))

                                            listItemBinding.title.text =
                                                viewModel.getI18nString(meetingActivity.globalConfig?.screenSettings?.captionTile)
                                        }
                                        else -> {
                                            // The module is looked up by its name from modulesMore
                                            // and supplies the row's icon asset.
                                            val meetingModule = meetingActivity.meetingConfig?.getModuleByName(moduleName)
                                            listItemBinding.icon.load(AppUtils.getImageUrl(meetingModule?.getAssetUrl(
                                                "imgIconMenu_android")))

                                            listItemBinding.title.text =
                                                viewModel.getI18nString(meetingActivity.meetingConfig?.getModuleByName(
                                                    moduleName)?.captionTile)
                                        }
                                    }


                                    // Title text and arrow tint use the same color index as the
                                    // settings separator.
                                    listItemBinding.title.setTextColor(
                                        getColor(
                                            6,
                                            Color.BLACK
                                        )
                                    )
                                    listItemBinding.arrow.imageTintList = ColorStateList.valueOf(
                                        getColor(
                                            6,
                                            Color.BLACK
                                        )
                                    )

                                    // The lambda captures this iteration's moduleName, so every
                                    // row navigates to its own module.
                                    listItemBinding.root.setOnClickListener {
                                        meetingActivity.navigateTo(moduleName)
                                    }
                                    binding.itemList.addView(listItemBinding.root)
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        // attachToParent is false because the fragment machinery attaches the returned view
        // itself.
        _binding = FragmentMoreBinding.inflate(inflater, container, false)
        // Set before initTheme so this fragment is identified as the "_more" module on the base
        // fragment.
        this.moduleName = "_more"
        initTheme()
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference releases the view hierarchy; any later access through binding
        // throws until onCreateView runs again.
        _binding = null
    }


}
