/*
 * Builds a bottom-sheet menu of map toggles from the meeting configuration and keeps each toggle's
 * on/off state in the activity-scoped MapViewModel's activationStatusMap. onCreateView inflates
 * the binding and calls initTheme. initTheme fills sectionList with one of two layouts: a single
 * row of overlay-category buttons when the config has no mapOptions, or one headed, horizontally
 * scrolling row per configured section, built by section type. Each button gets a listener object
 * that keeps the fragment as parent. On click, the listener flips or sets the state, updates
 * markers, tracks or the map type on the MapViewModel, and restyles the button. States are seeded
 * only when absent, and the view models outlive the sheet, so choices carry over when the menu is
 * opened again.
 */
package de.cyverix.app.map.fragments

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.fragment.app.activityViewModels

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

import coil.Coil
import coil.request.ImageRequest

import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.data.OverlayCategoryData
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.MapOptionsItem
import de.cyverix.app.common.dom.MapOptionsSection
import de.cyverix.app.common.dom.TrackGroup
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.databinding.FragmentMapOptionsMenuBinding
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.home.MeetingViewModel
import de.cyverix.app.map.globalConfig
import de.cyverix.app.map.MapViewModel
import de.cyverix.app.map.widget.MapPoiButton
import de.cyverix.app.map.widget.TrackVisibilityButton

import java.util.NoSuchElementException

class PoiMenuFragment : BottomSheetDialogFragment() {
    /**
     * Log tag made of a fixed prefix and the runtime class's simple name; the _trackgroups branch
     * logs with the fragment's tag property instead.
     */
    private val logTag = "MIKA-VCM-1823-" + this::class.java.simpleName

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views between
     * destruction and the next inflation.
     */
    private var _binding: FragmentMapOptionsMenuBinding? = null

    /**
     * Throws NullPointerException when used before onCreateView or after onDestroyView, so read it
     * only while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * Resolved on first use by casting the host context, so it needs an attached fragment and
     * throws ClassCastException if the host is not a MeetingActivity.
     */
    private val activity: MeetingActivity by lazy { context as MeetingActivity }

    /**
     * Scoped to the activity, so every instance of this sheet shares the same meeting data and
     * preference saving.
     */
    private val viewModel: MeetingViewModel by activityViewModels()

    /**
     * Also activity-scoped; activationStatusMap, poiMarkerMap and poiIconUrlMap held here survive
     * after the sheet is dismissed.
     */
    private val mapViewModel: MapViewModel by activityViewModels()

    /**
     * Evaluated once per fragment. It is null when any link in the config chain is null, and then
     * the _trackgroups section adds no buttons.
     */
    private val trackGroups: Map<String, TrackGroup>? by lazy {
        activity.meetingConfig?.global?.trackGroups
    }


    /**
     * Each category maps to a Triple of URLs: "settings_active" reads the first element,
     * "settings" the second and "marker" the third. For an entry (a, b, c), the key "settings"
     * yields b. An unknown category or key logs a warning and returns an empty string, which
     * callers treat as no icon: the button is skipped, or the old image is kept.
     */
    private fun getPoiIconUrl(poiCategoryId: String, key: String): String {
        return when (val poiMap = mapViewModel.poiIconUrlMap[poiCategoryId]) {
            null -> {
                Log.w(logTag, "POI icon categoryId '${poiCategoryId}' not initialized")
                ""
            }
            else -> {
                when (key) {
                    "settings" -> poiMap.second
                    "settings_active" -> poiMap.first
                    "marker" -> poiMap.third
                    else -> {
                        Log.w(logTag, "POI icon key '${key}' not defined")
                        ""
                    }
                }
            }
        }
    }


    /**
     * Does nothing unless the config has a screenAthleteDetail, and in that case the sheet keeps
     * its inflated layout. It needs _binding to be set and the dialog to exist, which is why it
     * runs from onCreateView. The list is cleared first and then rebuilt completely, headings and
     * dividers included.
     */
    private fun initTheme() {
        val screenAthleteDetail = activity.meetingConfig?.global?.screenAthleteDetail
        if (screenAthleteDetail != null) {

            // After the first layout pass, caps the scroll view at six tenths of the display
            // height. With a 2000 px display, maxHeight is 1200, so a content height of 1500 is
            // cut to 1200 and 900 is left alone. The listener removes itself, so the cap is
            // checked only once.
            binding.poiMenuScrollView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.poiMenuScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this);
                    val maxHeight = (Resources.getSystem().displayMetrics.heightPixels * 6) / 10;

                    if (binding.poiMenuScrollView.measuredHeight > maxHeight)
                        binding.poiMenuScrollView.layoutParams.height = maxHeight;
                }
            })

            binding.poiMenuScrollView.isVerticalScrollBarEnabled = false
            // canScrollVertically(-1) is true while the content can still scroll up, so the sheet
            // is draggable only when it cannot. The cast assumes the dialog is a
            // BottomSheetDialog.
            binding.poiMenuScrollView.setOnScrollChangeListener { _: View?, _: Int, _: Int, _: Int, _: Int ->
                // the sheet may only be dragged while the content is scrolled to the top
                (dialog as BottomSheetDialog).behavior.isDraggable = !binding.poiMenuScrollView.canScrollVertically(-1);
            }

            // globalConfig is asserted non-null here and throws if it is missing. Otherwise it
            // supplies the navigation bar color at position 19, or black.
            dialog?.window?.setNavigationBarColor(activity.globalConfig!!.getColor(19, Color.BLACK))
            // One small padding value, converted to whole pixels, used for the root, the headings
            // and the bottom of each row.
            val padding = resources.getDimension(R.dimen.default_content_padding_small).toInt()
            binding.root.setPadding(padding, padding, padding, padding)

            binding.root.setBackgroundColor(screenAthleteDetail.getColor(7, Color.DKGRAY))
            binding.mapOptionsMenuClose.setImageResource(R.drawable.ic_baseline_close_24)
            binding.mapOptionsMenuClose.setBackgroundColor(Color.TRANSPARENT)
            binding.mapOptionsMenuClose.setColorFilter( screenAthleteDetail.getColor(8, Color.WHITE), PorterDuff.Mode.SRC_ATOP);
            binding.mapOptionsMenuClose.setOnClickListener { dismiss() }

            // The same category list feeds both the fallback row and every "_overlays" section.
            val overlayCategories = activity.mikaApplication.overlayCategories
            binding.sectionList.removeAllViews()

            // The fallback row is built only for an empty mapOptions list; the section loop below
            // then iterates nothing, so this row is all the sheet shows.
            if (screenAthleteDetail.mapOptions.isEmpty()) {
                // One pair of drawables is shared by every button in this row. No foreground
                // entries exist here, and setButtonStyle later receives null instead of section
                // colors.
                val sectionBtnStyle: MutableMap<String, MaterialShapeDrawable> = mutableMapOf(
                    "activeBg" to MaterialShapeDrawable(),
                    "inactiveBg" to MaterialShapeDrawable(),
                )
                sectionBtnStyle["activeBg"]!!.setCornerSize(AppUtils.convertDpToPixel(10f))
                sectionBtnStyle["inactiveBg"]!!.setCornerSize(AppUtils.convertDpToPixel(10f))

                // The fill and stroke colors are applied only when the fragment has a context;
                // getColor resolves against that context.
                context?.run {
                    sectionBtnStyle["activeBg"]!!.setFillColor(ColorStateList.valueOf(getColor(R.color.colorMapOptionsItemBgActive)))  // MAGIC COLOR
                    sectionBtnStyle["activeBg"]!!.setStroke(AppUtils.convertDpToPixel(3f), ColorStateList.valueOf(getColor(R.color.colorMapOptionsItemBorder)))  // MAGIC BORDER SIZE
                    sectionBtnStyle["inactiveBg"]!!.setFillColor(ColorStateList.valueOf(getColor(R.color.colorMapOptionsItemBgInactive)))  // MAGIC COLOR
                }

                val heading = MikaTextView(activity)
                heading.setPadding(padding, padding, padding, 0)
                heading.text = getString(R.string.poi_marker_title)
                heading.setTextAppearance(R.style.TextAppearance_MaterialComponents_Headline6)
                heading.setTextColor(screenAthleteDetail.getColor(8, Color.LTGRAY))

                binding.sectionList.addView(heading)

                // A plain horizontal row added straight to the list, with no HorizontalScrollView
                // around it, unlike the configured sections.
                val sectionRowBtns = LinearLayout(context)
                sectionRowBtns.orientation = LinearLayout.HORIZONTAL
                sectionRowBtns.setPadding(0, 0, 0, padding)
                binding.sectionList.addView(sectionRowBtns)

                // The label lets return@outer_it work like continue. Fixed categories never get a
                // button.
                overlayCategories.forEach outer_it@{ overlayCategory ->
                    if (overlayCategory.options.fixed)
                        return@outer_it

                    val poiCategoryImageUrl = getPoiIconUrl(overlayCategory.id, "settings")
                    // A blank url skips the category, so no button is added
                    // without an icon.
                    if (poiCategoryImageUrl.isBlank()) {
                        Log.d(logTag, "[mapOptions empty] POI icon url for overlayCategory ${overlayCategory.id} is empty")
                        return@outer_it
                    }

                    // The state is keyed by the bare category id, separate from the
                    // "_overlays"-prefixed key of a configured section. The default is written
                    // only when nothing is stored yet, so an earlier toggle wins.
                    if (mapViewModel.activationStatusMap[overlayCategory.id] == null)
                        mapViewModel.activationStatusMap[overlayCategory.id] = overlayCategory.options.defaultActive

                    // The icon loads asynchronously through Coil into the button's image view, so
                    // the button shows before the image arrives.
                    val poiButton = MapPoiButton(activity)
                    val poiButtonImage = poiButton.poiButtonImage
                    val imageLoader = Coil.imageLoader(poiButtonImage.context)
                    val imageRequest = ImageRequest.Builder(poiButtonImage.context)
                    imageRequest.data(poiCategoryImageUrl)
                    imageRequest.target(poiButtonImage)
                    imageLoader.enqueue(imageRequest.build())
                    poiButton.poiButtonText.text = overlayCategory.title
                    // The state is non-null because the seeding just above wrote it.
                    poiButton.setButtonStyle(sectionBtnStyle, mapViewModel.activationStatusMap[overlayCategory.id]!!, null)

                    // The listener keeps this button and its style map, so it can restyle the same
                    // view after toggling.
                    poiButton.setOnClickListener(PoiCategoryClickListener(this, overlayCategory, poiButton, sectionBtnStyle))
                    sectionRowBtns.addView(poiButton)
                }
            }

            // Each section adds a heading, then its row inside a HorizontalScrollView if the row
            // has any buttons, then a divider unless it is the last section.
            screenAthleteDetail.mapOptions.forEach { section ->
                val heading = MikaTextView(context)
                heading.setPadding(padding, padding, padding, 0)
                heading.text = viewModel.getI18nString(section.caption)
                heading.setTextAppearance(R.style.TextAppearance_MaterialComponents_Headline6)
                heading.setTextColor(screenAthleteDetail.getColor(8, Color.LTGRAY))
                binding.sectionList.addView(heading)

                val sectionRow = LinearLayout(context)
                sectionRow.orientation = LinearLayout.HORIZONTAL

                val sectionRowScroll = HorizontalScrollView(context)
                sectionRowScroll.setPadding(0, 0, 0, padding)
                sectionRowScroll.isHorizontalScrollBarEnabled = false

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    sectionRowScroll.horizontalScrollbarThumbDrawable = ColorDrawable(screenAthleteDetail.getColor(8, Color.LTGRAY))
                } else {
                    // no public API for the scrollbar thumb before Android Q, so go through the view's scroll cache
                    try {
                        // mScrollCache may be null; the ?. chain then stops and sets nothing. Any
                        // reflection error, such as a missing field or method, is caught and
                        // printed, and the default thumb stays.
                        val f = View::class.java.getDeclaredField("mScrollCache")
                        f.isAccessible = true
                        val scrollabilityCache = f.get(sectionRowScroll)
                        val fScrollBar = scrollabilityCache?.javaClass?.getDeclaredField("scrollBar")
                        fScrollBar?.isAccessible = true
                        val scrollBar = fScrollBar?.get(scrollabilityCache)
                        val setHorizontalThumb = scrollBar?.javaClass?.getDeclaredMethod("setHorizontalThumbDrawable", Drawable::class.java)
                        setHorizontalThumb?.isAccessible = true
                        val thumbDrawable = ShapeDrawable(RectShape())
                        thumbDrawable.paint.color = screenAthleteDetail.getColor(8, Color.LTGRAY)
                        setHorizontalThumb?.invoke(scrollBar, thumbDrawable)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // A fresh style map per section, so each section's buttons use that section's
                // corner radius, border width and colors. The backgrounds are filled from section
                // color positions 1 and 0, and the foreground strokes from positions 4 and 5. Each
                // uses the given fallback when absent.
                val sectionBtnStyle: MutableMap<String, MaterialShapeDrawable> = mutableMapOf(
                    "activeBg" to MaterialShapeDrawable(),
                    "inactiveBg" to MaterialShapeDrawable(),
                    "activeFg" to MaterialShapeDrawable(),
                    "inactiveFg" to MaterialShapeDrawable(),
                )

                sectionBtnStyle["activeBg"]!!.setCornerSize(AppUtils.convertDpToPixel(section.cornerRadius))
                sectionBtnStyle["activeBg"]!!.setFillColor(ColorStateList.valueOf(AppUtils.extractColor(section.colors, 1, Color.MAGENTA)))

                sectionBtnStyle["inactiveBg"]!!.setCornerSize(AppUtils.convertDpToPixel(section.cornerRadius))
                sectionBtnStyle["inactiveBg"]!!.setFillColor(ColorStateList.valueOf(AppUtils.extractColor(section.colors, 0, Color.DKGRAY)))

                sectionBtnStyle["activeFg"]!!.setCornerSize(AppUtils.convertDpToPixel(section.cornerRadius))
                sectionBtnStyle["activeFg"]!!.setFillColor(ColorStateList.valueOf(Color.TRANSPARENT))
                sectionBtnStyle["activeFg"]!!.setStroke(AppUtils.convertDpToPixel(section.borderWidth), ColorStateList.valueOf(AppUtils.extractColor(section.colors, 5, Color.WHITE)))

                sectionBtnStyle["inactiveFg"]!!.setCornerSize(AppUtils.convertDpToPixel(section.cornerRadius))
                sectionBtnStyle["inactiveFg"]!!.setFillColor(ColorStateList.valueOf(Color.TRANSPARENT))
                sectionBtnStyle["inactiveFg"]!!.setStroke(AppUtils.convertDpToPixel(section.borderWidth),ColorStateList.valueOf(AppUtils.extractColor(section.colors, 4, Color.BLACK)))

                // "_overlays" and "_trackgroups" build buttons from runtime data. Any other type
                // builds them from the section's configured items.
                when (section.type) {
                    "_overlays" -> {
                        // override buttons with available overlay categories

                        overlayCategories.forEach { overlayCategory ->
                            if (overlayCategory.options.fixed)
                                return@forEach

                            // Prefixing with the section type keeps this state apart from the
                            // fallback row's state. For example, category id "a" is stored under
                            // "_overlaysa".
                            val poiButtonKey = "_overlays" + overlayCategory.id

                            if (mapViewModel.activationStatusMap[poiButtonKey] == null)
                                mapViewModel.activationStatusMap[poiButtonKey] = overlayCategory.options.defaultActive

                            // The icon reflects the current state: an active button shows the
                            // triple's first URL, an inactive one the second.
                            val poiCategoryImageUrl = if (mapViewModel.activationStatusMap[poiButtonKey]!!)
                                getPoiIconUrl(overlayCategory.id, "settings_active")
                            else
                                getPoiIconUrl(overlayCategory.id, "settings")

                            // With no icon for the chosen state there is no button, so a category
                            // with only one of the two URLs appears only in that state.
                            if (poiCategoryImageUrl.isBlank()) {
                                Log.d(logTag, "[${section.type}] POI icon url for overlayCategory ${overlayCategory.id} is empty")
                                return@forEach
                            }

                            val poiButton = MapPoiButton(activity)
                            val poiButtonImage = poiButton.poiButtonImage
                            val imageLoader = Coil.imageLoader(poiButtonImage.context)
                            val imageRequest = ImageRequest.Builder(poiButtonImage.context)
                            imageRequest.data(poiCategoryImageUrl)
                            imageRequest.target(poiButtonImage)
                            imageLoader.enqueue(imageRequest.build())

                            // The label color comes from section color position 3, with yellow as
                            // the fallback.
                            poiButton.poiButtonText.setTextColor(section.getColor(3, Color.YELLOW))
                            poiButton.poiButtonText.text = overlayCategory.title

                            poiButton.setButtonStyle(sectionBtnStyle, mapViewModel.activationStatusMap[poiButtonKey]!!, section.colors)
                            // The listener receives both the prefixed state key and the category,
                            // because marker visibility is keyed by category id while the state is
                            // keyed by poiButtonKey.
                            poiButton.setOnClickListener(PoiSectionClickListener(this, poiButtonKey, overlayCategory, poiButton, sectionBtnStyle, section))

                            sectionRow.addView(poiButton)
                        }
                    }

                    "_trackgroups" -> {
                        // Only the group's first listed track decides the color bar. A group with
                        // no tracks, or whose first track id is not among the application's
                        // tracks, is skipped.
                        trackGroups?.forEach{ trackGroupEntry ->
                            val trackId: String? = if (trackGroupEntry.value.tracks != null)
                                trackGroupEntry.value.tracks!!.firstOrNull()
                            else
                                null

                            val trackGroupTrack = activity.mikaApplication.tracks.firstOrNull { it.trackId == trackId }

                            if (trackGroupTrack == null) {
                                Log.w(tag, "TrackGroup ${trackGroupEntry.value.title} is missing a track")
                                return@forEach
                            }

                            // Counts entries in latestSplitResults whose participant is in
                            // participantIds and whose track belongs to the group. With tracks
                            // [t1, t2], two matching results on t1 and one on t2 give 3. A
                            // participant with results on several of the group's tracks is counted
                            // once per track.
                            var amountFavorites = 0

                            // find amount of favorites in track group
                            trackGroupEntry.value.tracks?.forEach{ trackId ->
                                val participants = viewModel.latestSplitResults.filter {
                                    split -> mapViewModel.participantIds.contains(split.value.idParticipant) && trackId == split.value.idTrack
                                }

                                amountFavorites += participants.size
                            }

                            val poiButtonKey = "_trackgroups" + trackGroupEntry.key

                            // Seeded as active when the group has favorites or is active by
                            // default. An already stored value is kept, even if favorites appear
                            // later.
                            if (mapViewModel.activationStatusMap[poiButtonKey] == null)
                                mapViewModel.activationStatusMap[poiButtonKey] = amountFavorites > 0 || trackGroupEntry.value.options.defaultActive

                            val statusAssetKey = if (mapViewModel.activationStatusMap[poiButtonKey]!!)
                                "imgMapOptionsIconActive"
                            else
                                "imgMapOptionsIconInactive"

                            // getAssetUrl may return null, which is treated the same as a blank
                            // URL.
                            val poiCategoryImageUrl = trackGroupEntry.value.getAssetUrl(statusAssetKey)

                            if (poiCategoryImageUrl == null || poiCategoryImageUrl.isBlank()) {
                                Log.d(logTag, "POI icon url for trackGroup ${trackGroupEntry.value.title} is empty")
                                return@forEach
                            }

                            val poiButton = TrackVisibilityButton(activity)
                            val poiButtonImage = poiButton.poiButtonImage
                            // Track-group and item icons go through getImageUrl before loading;
                            // overlay icons from getPoiIconUrl are loaded as they are.
                            val imageUrl = AppUtils.getImageUrl(poiCategoryImageUrl)
                            val imageLoader = Coil.imageLoader(poiButtonImage.context)
                            val imageRequest = ImageRequest.Builder(poiButtonImage.context)
                            imageRequest.data(imageUrl)
                            imageRequest.target(poiButtonImage)
                            imageLoader.enqueue(imageRequest.build())
                            // The track's CSS color is passed without its leading "#". Gray is
                            // used when it cannot be converted.
                            poiButton.poiButtonBar.setBackgroundColor(AppUtils.convertToAndroidColor(trackGroupTrack.colorCss.replace("#", ""), Color.GRAY))
                            poiButton.poiButtonTitle.text = trackGroupEntry.value.title
                            poiButton.poiButtonSubtitle.text = trackGroupEntry.value.subtitle
                            // Clears the left, top and right padding and keeps the bottom, so the
                            // wrap-content image lines up with the button's top edge and sides.
                            poiButton.setPadding(0, 0, 0, poiButton.paddingBottom)
                            poiButton.poiButtonImage.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                            val rounding = AppUtils.convertDpToPixel(section.cornerRadius)
                            // rounded top corners, flat bottom corners
                            poiButton.poiButtonImage.shapeAppearanceModel = ShapeAppearanceModel.builder()
                                .setTopLeftCorner(CornerFamily.ROUNDED, rounding)
                                .setTopRightCorner(CornerFamily.ROUNDED, rounding)
                                .setBottomRightCorner(CornerFamily.CUT, 0f)
                                .setBottomLeftCorner(CornerFamily.CUT, 0f)
                                .build()
                            poiButton.setButtonStyle(sectionBtnStyle, mapViewModel.activationStatusMap[poiButtonKey]!!, section.colors)

                            // While favorites are on the group, the button never toggles. It shows
                            // the count in a circle and answers clicks with a toast, and its state
                            // stays as seeded.
                            if (amountFavorites > 0) {
                                // darken background to make circle visible
                                val overlay = GradientDrawable()
                                // GradientDrawable radii come in x/y pairs for the top-left,
                                // top-right, bottom-right and bottom-left corners. Only the top
                                // two are rounded, matching the image's shape.
                                overlay.cornerRadii = floatArrayOf(rounding,rounding, rounding, rounding, 0f,0f, 0f, 0f)
                                overlay.setColor(
                                    ColorStateList.valueOf(
                                        AppUtils.convertCSSToAndroidColor("#55000000", Color.RED)
                                    )
                                )
                                poiButton.poiButtonImage.setForeground(overlay)

                                poiButton.setFavoritesCircle(amountFavorites)
                                poiButton.setOnClickListener { trackButtonClickListener(amountFavorites) }
                            } else {
                                // Only groups without favorites can be hidden or shown from this
                                // menu.
                                poiButton.setOnClickListener(TrackVisibilityClickListener(this, poiButtonKey, trackGroupEntry, poiButton, sectionBtnStyle, section))
                            }

                            sectionRow.addView(poiButton)
                        }
                    }

                    else -> {
                        // override buttons with all available items

                        section.items.forEach{ item ->
                            val poiButtonKey = section.type + item.key

                            if (mapViewModel.activationStatusMap[poiButtonKey] == null)
                                mapViewModel.activationStatusMap[poiButtonKey] = item.key == mapViewModel.currentMapType.value

                            val poiCategoryImageUrl = if (mapViewModel.activationStatusMap[poiButtonKey]!!)
                                item.assets["iconActive"] as String?
                            else
                                item.assets["iconInactive"] as String?

                            if (poiCategoryImageUrl == null || poiCategoryImageUrl.isBlank()) {
                                Log.d(logTag, "POI icon url for item ${item.key} is empty")
                                return@forEach
                            }

                            // Only "_mapstyle" buttons get a tag, which PoiItemClickListener uses
                            // to rebuild their keys. Items of other section types get a plain
                            // button and, further down, no click listener.
                            val poiButton = when (section.type) {
                                "_mapstyle" -> {
                                    val ret = MapPoiButton(activity)
                                    ret.tag = item.key
                                    ret.setPadding(0, 0, 0, ret.paddingBottom)
                                    ret.poiButtonImage.layoutParams = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT)
                                    // rounded top corners, flat bottom corners
                                    ret.poiButtonImage.shapeAppearanceModel = ShapeAppearanceModel.builder()
                                        .setTopLeftCorner(CornerFamily.ROUNDED, AppUtils.convertDpToPixel(section.cornerRadius))
                                        .setTopRightCorner(CornerFamily.ROUNDED, AppUtils.convertDpToPixel(section.cornerRadius))
                                        .setBottomRightCorner(CornerFamily.CUT, 0f)
                                        .setBottomLeftCorner(CornerFamily.CUT, 0f)
                                        .build()
                                    // This overwrites the state every time the sheet is built,
                                    // using the saved "_mapstyle" preference (default "map"). It
                                    // runs after the icon was chosen from the earlier state. When
                                    // meetingPrefs or mapPreferences is null, the comparison is
                                    // false and every style item becomes inactive.
                                    mapViewModel.activationStatusMap[poiButtonKey] = viewModel.meetingPrefs?.mapPreferences?.getOrDefault("_mapstyle", "map") == item.key
                                    ret
                                }
                                else -> MapPoiButton(activity)
                            }

                            val poiButtonImage = poiButton.poiButtonImage
                            val imageUrl = AppUtils.getImageUrl(poiCategoryImageUrl)
                            val imageLoader = Coil.imageLoader(poiButtonImage.context)
                            val imageRequest = ImageRequest.Builder(poiButtonImage.context)
                            imageRequest.data(imageUrl)
                            imageRequest.target(poiButtonImage)
                            imageLoader.enqueue(imageRequest.build())

                            poiButton.poiButtonText.text = viewModel.getI18nString(item.caption)
                            // The style uses the state as it stands after the "_mapstyle" override
                            // above.
                            poiButton.setButtonStyle(sectionBtnStyle, mapViewModel.activationStatusMap[poiButtonKey]!!, section.colors)

                            when (section.type) {
                                "_mapstyle" -> poiButton.setOnClickListener(PoiItemClickListener(this, sectionRow, item, section, sectionBtnStyle))
                            }

                            sectionRow.addView(poiButton)
                        }
                    }
                }

                // A section that ended with no buttons leaves only its hidden heading in the list;
                // its empty row and scroll view are dropped.
                if (sectionRow.childCount > 0) {
                    sectionRowScroll.addView(sectionRow)
                    binding.sectionList.addView(sectionRowScroll)
                } else {
                    // The divider before it, if any, is hidden as well.
                    binding.sectionList.children.lastOrNull { it is ImageView }?.visibility = View.GONE
                    heading.visibility = View.GONE
                }

                // The last section is found by equality, not position, so any section equal to the
                // last one also gets no divider after it.
                if (section != screenAthleteDetail.mapOptions.last()) {
                    val sectionDivider = ImageView(context)
                    val divParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // The margins and the 1-pixel height are raw pixels, not dp.
                    divParams.setMargins(4, 16, 4, 8)
                    divParams.height = 1
                    sectionDivider.layoutParams = divParams
                    sectionDivider.setBackgroundColor(screenAthleteDetail.getColor(8, Color.LTGRAY))
                    binding.sectionList.addView(sectionDivider)
                }
            }
        }
    }


    /**
     * Flips the stored state and saves the new value through MeetingViewModel. An id with no state
     * is ignored, so a toggle works only on keys seeded by initTheme.
     */
    private fun switchStatus(id: String) {
        val status = mapViewModel.activationStatusMap[id]

        if (status != null) {
            mapViewModel.activationStatusMap[id] = !status
            viewModel.savePrefs(id, !status)
        }
    }

    /**
     * Called only for groups with favorites, so the count is at least 1. A count of 1 uses the
     * singular text; more uses the plural. For 3, the plural string is formatted with "3".
     */
    private fun trackButtonClickListener(nrOfParticipants: Int) {
        var trackGroupNaToast = I18N.Key.TRACK_GROUP_MESSAGE_NA_SINGULAR

        if (nrOfParticipants > 1)
            trackGroupNaToast = I18N.Key.TRACK_GROUP_MESSAGE_NA


        Toast.makeText(activity,
            AppUtils.formatString(viewModel.getI18nString(trackGroupNaToast), nrOfParticipants.toString()), Toast.LENGTH_SHORT).show()
    }

    // Listeners
    private class PoiCategoryClickListener(
        private val parent: PoiMenuFragment,
        private val overlayCategory: OverlayCategoryData,
        private val poiButton: MapPoiButton,
        private val sectionBtnStyle: MutableMap<String, MaterialShapeDrawable>
    ) : View.OnClickListener {
        /**
         * Flips the bare category id, then sets every marker of that category to the new state. A
         * category with no marker list only changes state and style.
         */
        override fun onClick(view: View) {
            parent.switchStatus(overlayCategory.id)
            parent.mapViewModel.poiMarkerMap[overlayCategory.id]?.forEach { marker ->
                marker.isVisible = parent.mapViewModel.activationStatusMap[overlayCategory.id]!!
            }

            poiButton.setButtonStyle(sectionBtnStyle, parent.mapViewModel.activationStatusMap[overlayCategory.id]!!, null)
        }
    }

    /**
     * Used only for track groups without favorites. It keeps the map entry itself, so the
     * MapViewModel can act on the whole group.
     */
    private class TrackVisibilityClickListener(
        private val parent: PoiMenuFragment,
        private val poiButtonKey: String,
        private val trackGroupEntry: Map.Entry<String, TrackGroup>,
        private val poiButton: TrackVisibilityButton,
        private val sectionBtnStyle: MutableMap<String, MaterialShapeDrawable>,
        private val section: MapOptionsSection
    ) : View.OnClickListener {
        /**
         * The state is switched before updateTracksForGroup, then the button is restyled with the
         * new value.
         */
        override fun onClick(view: View) {
            parent.switchStatus(poiButtonKey)
            parent.mapViewModel.updateTracksForGroup(trackGroupEntry)
            poiButton.setButtonStyle(sectionBtnStyle, parent.mapViewModel.activationStatusMap[poiButtonKey]!!, section.colors)
        }
    }

    /**
     * Used for "_overlays" section buttons; the state key carries the section prefix, while the
     * markers are looked up by the bare category id.
     */
    private class PoiSectionClickListener(
        private val parent: PoiMenuFragment,
        private val poiButtonKey: String,
        private val overlayCategory: OverlayCategoryData,
        private val poiButton: MapPoiButton,
        private val sectionBtnStyle: MutableMap<String, MaterialShapeDrawable>,
        private val section: MapOptionsSection
    ) : View.OnClickListener {
        /**
         * This flips the prefixed key only. The fallback row's bare-id state is unchanged, though
         * the same markers are updated.
         */
        override fun onClick(view: View) {
            parent.switchStatus(poiButtonKey)
            parent.mapViewModel.poiMarkerMap[overlayCategory.id]?.forEach {  marker ->
                marker.isVisible = parent.mapViewModel.activationStatusMap[poiButtonKey]!!
            }

            // The icon is reloaded to match the new state. If the url is blank, the
            // previous image stays.
            val poiCategoryImageUrl = if (parent.mapViewModel.activationStatusMap[poiButtonKey]!!)
                parent.getPoiIconUrl(overlayCategory.id, "settings_active")
            else
                parent.getPoiIconUrl(overlayCategory.id, "settings")

            if (!poiCategoryImageUrl.isBlank()) {
                val poiButtonImage = poiButton.poiButtonImage
                val imageLoader = Coil.imageLoader(poiButtonImage.context)
                val imageRequest = ImageRequest.Builder(poiButtonImage.context)
                imageRequest.data(poiCategoryImageUrl)
                imageRequest.target(poiButtonImage)
                imageLoader.enqueue(imageRequest.build())
            }

            poiButton.setButtonStyle(sectionBtnStyle, parent.mapViewModel.activationStatusMap[poiButtonKey]!!, section.colors)
        }
    }

    /**
     * Gives a "_mapstyle" row single-choice behavior and changes the map type.
     */
    private class PoiItemClickListener(
        private val parent: PoiMenuFragment,
        private val sectionRow: LinearLayout,
        private val item: MapOptionsItem,
        private val section: MapOptionsSection,
        private val sectionBtnStyle: MutableMap<String, MaterialShapeDrawable>
    ) : View.OnClickListener {
        /**
         * Every stored key that starts with the section type is set false except the clicked one.
         * With stored "_mapstylea" and "_mapstyleb", clicking "b" leaves only "_mapstyleb" true.
         */
        override fun onClick(view: View) {
            // only the clicked item of this section stays active
            parent.mapViewModel.activationStatusMap
                .filter { it.key.startsWith(section.type) }
                .forEach { (key, _) ->
                    parent.mapViewModel.activationStatusMap[key] = key == section.type + item.key
                }

            // Each button's key is rebuilt from its tag. Buttons whose key has no stored state
            // keep their current look.
            sectionRow.children.filterIsInstance<MapPoiButton>()
                .forEach { poiButton ->
                    val status = parent.mapViewModel.activationStatusMap[section.type + poiButton.tag]

                    if (status != null)
                        poiButton.setButtonStyle(sectionBtnStyle, status, section.colors)
                }

            // Called after the states and styles are updated; the choice is not saved through
            // savePrefs here.
            parent.mapViewModel.setMapType(item.key)
        }
    }

    // Functions
    override fun getTheme(): Int =
        R.style.Theme_MikaBottomSheetDialog


    /**
     * By the time onCreateView runs, DialogFragment has already created the dialog, so initTheme
     * can reach its window and behavior.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMapOptionsMenuBinding.inflate(inflater, container, false)

        initTheme()

        return binding.root
    }

    /**
     * Dropping the binding here means no later code may read binding until the next onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
