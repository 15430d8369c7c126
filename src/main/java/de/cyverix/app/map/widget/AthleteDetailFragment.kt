/*
 * Shows a map screen with a bottom sheet of athlete details, a favorites bar of participant
 * buttons, and a premium lock that blurs split values and hides map controls. onCreateView
 * inflates the binding and adds a GoogleMapsFragment child. It then sets moduleName and runs
 * initTheme for colors, icons and button wiring, then subscribeUi for premium state, track-group
 * activation, participant buttons and the split-result observer. State is shared through the
 * activity-scoped MapViewModel: participantIds, selectedParticipantId, premiumStatus,
 * activationStatusMap and followParticipant. Callbacks that can fire after the view is gone read
 * the nullable _binding instead of binding.
 */
package de.cyverix.app.map.widget

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.BlurMaskFilter
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import coil.ImageLoader
import coil.load
import coil.request.ImageRequest
import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseFragment
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.IAPContent
import de.cyverix.app.common.dom.ScreenAthleteDetail
import de.cyverix.app.common.dom.SponsorLink
import de.cyverix.app.common.widget.InitialsButton
import de.cyverix.app.databinding.FragmentAthleteDetailBinding
import de.cyverix.app.databinding.UnlockDialogBinding
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.map.globalConfig
import de.cyverix.app.map.MapViewModel
import de.cyverix.app.map.fragments.GoogleMapsFragment
import de.cyverix.app.map.fragments.PoiMenuFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect

class AthleteDetailFragment : MeetingBaseFragment() {
    /**
     * Scoped to the activity, so the selection, participant list and premium status kept here
     * outlive this fragment's view and are shared with anything else in the same activity that
     * uses this view model.
     */
    internal val mapViewModel: MapViewModel by activityViewModels()
    /**
     * Assumes the host is a MeetingActivity; otherwise first access throws ClassCastException.
     */
    internal val activity: MeetingActivity by lazy { context as MeetingActivity }
    /**
     * Maps a participant id to its favorites-bar button. It is filled by initParticipant and read
     * by selectParticipant and the split observer, which skips any result whose participant has no
     * entry here. Registering an id twice replaces its entry, but the earlier button view stays in
     * the bar.
     */
    private val participantButtonMap: MutableMap<String, InitialsButton> = mutableMapOf()
    /**
     * Built in onCreate, so it exists before initTheme and the split observer enqueue image
     * requests on it.
     */
    private lateinit var imageLoader: ImageLoader
    /**
     * These three defaults are replaced in initTheme from color slots 1, 2 and 9 of the screen
     * section. Slot 9 falls back to the primary color, not to light gray.
     */
    var colorPrimaryText = Color.BLACK
    var colorSecondaryText = Color.DKGRAY
    var colorEmptyTextValue = Color.LTGRAY
    /**
     * Created in onCreateView before initTheme and subscribeUi. The sheet callbacks and
     * initPadding call refreshPadding on it, so they must not fire earlier.
     */
    lateinit var googleMapsFragment: GoogleMapsFragment
    /**
     * Created in initTheme only when the screen section exists, and reused on every POI tap. The
     * tap handler catches the IllegalStateException that showing the same instance again can
     * raise.
     */
    private var poiModalMenu: PoiMenuFragment? = null
    /**
     * Holds the running sponsor rotation so startSponsorImageTimer can cancel it before starting
     * another.
     */
    var sponsorImageJob: Job? = null

    /**
     * Set in onCreateView and cleared in onDestroyView. The binding getter throws while it is
     * null.
     */
    internal var _binding: FragmentAthleteDetailBinding? = null
    val binding get() = _binding!!

    /**
     * Ties the status bar to the sheet. It takes bgColor (slot 6, passed by initTheme) only while
     * fully expanded and is transparent in every other state. Each slide step reports the sheet's
     * current top to the map fragment, so the map padding follows the drag.
     */
    private fun addBottomSheetCallback(bgColor: Int) {
        val callback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                activity.window.statusBarColor =
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) bgColor else Color.TRANSPARENT
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                googleMapsFragment.refreshPadding(bottomSheet.top)
            }
        }
        BottomSheetBehavior.from(binding.bottomSheet.root).addBottomSheetCallback(callback)
    }

    /**
     * Returns true only when fine location is already granted. Otherwise it requests it with
     * request code 1 and returns false, so the tap that triggered the request does nothing
     * further.
     */
    private fun checkLocationPermissions(): Boolean {
        if (ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)
            return false
        }
        return true
    }

    /**
     * Reverses enablePremiumLock: it clears the blur on each split row and hides both premium
     * overlays. It also shows the zoom, my-location and POI buttons again. Called from
     * selectParticipant when the logged-in athlete is selected.
     */
    fun disablePremiumLock() {
        Log.d(logTag, "disabling Premium Lock")
        val root = binding.bottomSheet.bottomSheetDetailsSplitView
        // Every child of the split view must be a MapDetailsRow, because any other child makes the
        // cast throw.
        root.children.forEach { child ->
            child as MapDetailsRow
            child.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            child.middleText.paint.maskFilter = null
            child.rightText.paint.maskFilter = null
        }
        binding.mapPremiumView.visibility = View.GONE
        binding.bottomSheet.mapPremiumView.visibility = View.GONE
        binding.mapOverviewButtonZoom.visibility = View.VISIBLE
        binding.myLocationButton.visibility = View.VISIBLE
        binding.mapOverviewButtonPOI.visibility = View.VISIBLE
    }

    /**
     * Blurs the middle and right text of every split row and leaves the left text readable. It
     * shows the premium overlay on both the map and the sheet, and hides the zoom, my-location and
     * POI buttons.
     */
    fun enablePremiumLock() {
        Log.d(logTag, "enabling Premium lock")
        val root = binding.bottomSheet.bottomSheetDetailsSplitView
        root.children.forEach { child ->
            child as MapDetailsRow
            // A new filter with radius 15 and NORMAL style is made per row and shared by that
            // row's two text views.
            val filter = BlurMaskFilter(15f, BlurMaskFilter.Blur.NORMAL)
            child.middleText.paint.maskFilter = filter
            child.rightText.paint.maskFilter = filter
        }
        binding.mapPremiumView.visibility = View.VISIBLE
        binding.bottomSheet.mapPremiumView.visibility = View.VISIBLE
        binding.mapOverviewButtonZoom.visibility = View.GONE
        binding.myLocationButton.visibility = View.GONE
        binding.mapOverviewButtonPOI.visibility = View.GONE
    }

    /**
     * Waits for the next global layout of the decor view, so the sheet has been measured. The
     * listener removes itself first, so it runs once per call. It caps how high the expanded sheet
     * rises at statusBarHeight and pads the overlay container's top by the same amount, keeping
     * its other paddings.
     */
    private fun initPadding(statusBarHeight: Int) {
        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener (
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // If the view was destroyed before the layout pass, _binding is null and
                    // nothing is changed.
                    _binding?.bottomSheet?.root?.let {
                        val behavior = BottomSheetBehavior.from(it)
                        behavior.expandedOffset = statusBarHeight
                        // A sheet already resting half expanded sends no slide event, so its top
                        // is pushed to the map here. Without this, the map padding would ignore
                        // the new offset.
                        if (behavior.state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                            googleMapsFragment.refreshPadding(_binding?.bottomSheet?.root?.top ?: 0)
                        }
                        _binding?.overlayContainer?.setPadding(_binding?.overlayContainer?.paddingLeft ?: 0,
                            statusBarHeight, _binding?.overlayContainer?.paddingRight ?: 0,
                            _binding?.overlayContainer?.paddingBottom ?: 0)
                    }
                }
        })
    }

    /**
     * Registers one participant. It appends the id to participantIds, whose order later gives the
     * scroll index. It creates a hidden button whose tap selects that participant and records it
     * in participantButtonMap.
     */
    private fun initParticipant(participantId: String) {
        // No duplicate check, so an id registered twice appears twice in participantIds, and
        // indexOf returns its first position.
        mapViewModel.participantIds.add(participantId)

        val favButton = InitialsButton(requireContext())
        favButton.setParticipantId(participantId)

        favButton.setOnClickListener {
            selectParticipant(participantId)
        }
        // Stays hidden until the split observer gets a circle image for this participant's event.
        favButton.visibility = View.GONE
        participantButtonMap[participantId] = favButton

        // subscribeUi calls this from a Dispatchers.Default coroutine, so adding to the bar is
        // done in lifecycleScope, whose default dispatcher is the main thread.
        lifecycleScope.launch {
            _binding?.bottomSheet?.favoritesBar?.addView(favButton)
        }
    }

    /**
     * Styles one unlock panel from the screen section's color slots and texts from the first IAP
     * content entry. It returns early, leaving the panel as inflated, when the meeting, global or
     * screen section is missing or no IAP content is configured. initTheme calls it for both
     * panels before subscribeUi runs initPremiumPackage, which restyles the same panels from the
     * map module. Where both set a property, the module's value wins.
     */
    private fun initPremiumLockDialog(binding: UnlockDialogBinding) {
        val meeting = activity.meetingConfig ?: return
        val global = meeting.global ?: return
        val affectedSection = global.screenAthleteDetail ?: return
        // Returning on null or empty content ensures the index-0 lookups below always find an
        // entry.
        if (activity.globalConfig?.iapContent.isNullOrEmpty()) return

        binding.unlockViewInner.setBackgroundColor(
            affectedSection.getColor(17, Color.DKGRAY))
        binding.unlockViewTitle.setTextColor(
            affectedSection.getColor(18, Color.WHITE))
        binding.unlockViewTitle.text =
            viewModel.getI18nString(activity.globalConfig!!.iapContent!![0].strings.lockscreenTitle)
        binding.unlockViewPrice.setTextColor(
            affectedSection.getColor(23, Color.GRAY))
        binding.unlockViewPackageName.setTextColor(
            affectedSection.getColor(19, Color.WHITE))
        binding.unlockViewContent.setTextColor(
            affectedSection.getColor(19, Color.WHITE))
        binding.unlockViewContent.text =
            AppUtils.formatString(
                viewModel.getI18nString(activity.globalConfig!!.iapContent!![0].strings.lockscreenDescription))
        binding.unlockViewButtonFAQ.setTextColor(
            affectedSection.getColor(20, Color.YELLOW))
        binding.unlockViewButtonFAQ.setBackgroundColor(
            affectedSection.getColor(17, Color.DKGRAY))
        binding.unlockViewButtonFAQ.text =
            viewModel.getI18nString(I18N.Key.IAP_MAP_SPLITS_PUSH_BUTTON_FAQ_TITLE)
        binding.unlockViewButtonBuy.setTextColor(
            affectedSection.getColor(21, Color.WHITE))
        binding.unlockViewButtonBuy.setBackgroundColor(
            affectedSection.getColor(20, Color.YELLOW))
        binding.unlockViewButtonBuy.text =
            viewModel.getI18nString(
                activity.globalConfig!!.iapContent!![0].strings.lockscreenButtonBuyTitle)
        binding.unlockViewButtonFAQ.setOnClickListener {
            // Open the FAQ link in a browser if it is a web address
            val url =
                viewModel.getI18nString(I18N.Key.IAP_MAP_SPLITS_PUSH_BUTTON_FAQ_LINK)
            // Only values starting with "http" (https included) are opened, and any other value
            // leaves the tap without effect.
            if (url.startsWith("http")) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }
    }

    /**
     * Order matters here. IAP-disabled events are recorded even when IAP is off globally. Then
     * both unlock panels are styled. The status becomes UNPURCHASED only if some IAP content has
     * the MAP feature; the purchase collectors then set PURCHASED or UNPURCHASED.
     */
    private fun initPremiumPackage() {
        // registering events with disabled iap
        activity.meetingConfig?.global?.events?.entries?.forEach {
            // Each event entry must carry iapEnabled, because a null value makes the assertion
            // throw.
            if (!it.value.iapEnabled!!) {
                mapViewModel.listOfIapDisabledEvents.add(it.key)
            }
        }

        // A null config or null flag counts as disabled. The status becomes DISABLED and the
        // method returns before styling panels or touching billing, so the lock stays off.
        if (activity.globalConfig?.iapEnabled != true) {
            Log.d(logTag, "IAP DISABLED!!!")
            mapViewModel.premiumStatus.value = MapViewModel.Companion.PremiumStatus.DISABLED
            return
        }

        // Map Module UNLOCK PANEL
        activity.meetingConfig
            ?.getModuleByName(moduleName)
            ?.let { meetingModule ->
                listOf(
                    binding.mapUnlock,
                    binding.bottomSheet.bottomSheetUnlock
                ).forEach { dialogBinding ->
                    val bg = meetingModule.getColor(
                        20,
                        Color.DKGRAY
                    )
                    // Button colors cross over: the buy button uses slot 20 for fill and border
                    // and slot 21 for text. The FAQ button uses slot 17 for fill and slot 20 for
                    // border and text.
                    val textColor = meetingModule.getColor(
                        21,
                        Color.WHITE
                    )
                    val buttonBackgroundColor = meetingModule.getColor(
                        17,
                        Color.WHITE
                    )

                    dialogBinding.unlockViewButtonBuy.setBackgroundColor(bg)

                    // The meeting's corner radius is given in dp and converted to pixels, and 1000
                    // dp is used when none is configured.
                    dialogBinding.unlockViewButtonBuy.cornerRadius =
                        AppUtils.convertDpToPixel(activity.meetingConfig?.global?.buttonCornerRadius ?: 1000)

                    dialogBinding.unlockViewButtonBuy.strokeColor = ColorStateList.valueOf(bg)
                    dialogBinding.unlockViewButtonBuy.setTextColor(textColor)
                    dialogBinding.unlockViewButtonFAQ.setBackgroundColor(buttonBackgroundColor)
                    dialogBinding.unlockViewButtonFAQ.cornerRadius =
                        AppUtils.convertDpToPixel(activity.meetingConfig?.global?.buttonCornerRadius ?: 1000)

                    dialogBinding.unlockViewButtonFAQ.strokeColor = ColorStateList.valueOf(bg)
                    dialogBinding.unlockViewButtonFAQ.setTextColor(bg)

                    // Placeholder texts from the first IAP entry. They are set again per valid
                    // product below once a billing source exists.
                    dialogBinding.unlockViewPrice.text =
                        viewModel.getI18nString(activity.globalConfig?.iapContent?.get(0)?.strings?.placeholderPrice)
                    dialogBinding.unlockViewPackageName.text =
                        viewModel.getI18nString(activity.globalConfig?.iapContent?.get(0)?.strings?.placeholderPackageName)
                }
            }

        // Only IAP entries that unlock the MAP feature count. If none do, premiumStatus keeps
        // whatever value it had, and a null iapContent skips this block entirely.
        activity.globalConfig?.iapContent
            ?.filter { it.features.contains(IAPContent.IAPFeatures.MAP) }
            ?.let { content ->
                if (content.isNotEmpty()) {
                    mapViewModel.premiumStatus.value = MapViewModel.Companion.PremiumStatus.UNPURCHASED
                }
                if (mapViewModel.mikaApplication.billingDataSource != null) {
                    // Products the billing source does not accept as valid are dropped. Each
                    // remaining product starts its own collectors and rewires both buy buttons, so
                    // with several products the last one's click listener is the one kept.
                    content.filter { iap ->
                        mapViewModel.mikaApplication.billingDataSource!!.isValidSku(iap.productID)
                    }.forEach { iap ->
                        lifecycleScope.launch {
                            // A purchase removes both unlock panels at once; a false emission sets
                            // UNPURCHASED and locks where the selected participant needs it.
                            mapViewModel.mikaApplication.billingDataSource!!.isPurchased(iap.productID)
                                .collect(PremiumStatusCollector(this@AthleteDetailFragment))
                        }
                        // The placeholder price, defaulting to "*price*", shows until the store
                        // price flow emits.
                        binding.mapUnlock.unlockViewPrice.text =
                            this.viewModel.getI18nString(activity.globalConfig?.iapContent?.get(0)?.strings?.placeholderPrice, "*price*")
                        binding.bottomSheet.bottomSheetUnlock.unlockViewPrice.text =
                            this.viewModel.getI18nString(activity.globalConfig?.iapContent?.get(0)?.strings?.placeholderPrice, "*price*")
                        // The price flow is collected in lifecycleScope, which follows the
                        // fragment rather than its view. Emissions after onDestroyView hit a null
                        // _binding and are dropped.
                        lifecycleScope.launch(Dispatchers.Main) {
                            mapViewModel.mikaApplication.billingDataSource?.getSkuPrice(iap.productID)?.collect {
                                _binding?.mapUnlock?.unlockViewPrice?.text = it
                                _binding?.bottomSheet?.bottomSheetUnlock?.unlockViewPrice?.text = it
                            }
                        }
                        binding.mapUnlock.unlockViewPackageName.text =
                            this.viewModel.getI18nString(activity.globalConfig?.iapContent?.get(0)?.strings?.placeholderPackageName, "*package name*")
                        binding.bottomSheet.bottomSheetUnlock.unlockViewPackageName.text =
                            this.viewModel.getI18nString(activity.globalConfig?.iapContent?.get(0)?.strings?.placeholderPackageName, "*package name*")
                        // A configured lockscreen title replaces the package name on both panels.
                        // Without one, the store's product title is collected into them.
                        if (iap.strings.lockscreenTitle.isNullOrBlank().not()) {
                            binding.mapUnlock.unlockViewPackageName.text =
                                viewModel.getI18nString(iap.strings.lockscreenTitle)
                            binding.bottomSheet.bottomSheetUnlock.unlockViewPackageName.text =
                                viewModel.getI18nString(iap.strings.lockscreenTitle)
                        } else {
                            lifecycleScope.launch {
                                mapViewModel.mikaApplication.billingDataSource?.getSkuTitle(iap.productID)?.collect {
                                    _binding?.mapUnlock?.unlockViewPackageName?.text = it
                                    _binding?.bottomSheet?.bottomSheetUnlock?.unlockViewPackageName?.text = it
                                }
                            }
                        }

                        // At tap time, a present billing source starts the purchase flow for this
                        // product. If the source is null, only billing initialisation is retried
                        // and the user must tap again.
                        val listener = View.OnClickListener {
                            if (mapViewModel.mikaApplication.billingDataSource != null) {
                                mapViewModel.mikaApplication.billingDataSource!!.launchBillingFlow(activity, iap.productID)
                            } else {
                                mapViewModel.mikaApplication.initBillingClient()
                            }
                        }
                        binding.mapUnlock.unlockViewButtonBuy.setOnClickListener(listener)
                        binding.bottomSheet.bottomSheetUnlock.unlockViewButtonBuy.setOnClickListener(listener)
                    }
                } else {
                    // With no billing source yet, billing is initialised and the whole method runs
                    // again once the source exists. That re-adds the disabled event keys and
                    // restyles both panels.
                    mapViewModel.mikaApplication.initBillingClient()
                    // Re-entry happens only if initialisation produced the source synchronously.
                    // Otherwise nothing further is done in this call.
                    if (mapViewModel.mikaApplication.billingDataSource != null) {
                        initPremiumPackage()
                    }
                }
            }
    }

    /**
     * Hides the activity's status bar spacer and then, only when the screenAthleteDetail section
     * exists, applies its colors and icons. In that case it also wires the map controls, the
     * favorites bar and both premium panels. Without the section, none of these buttons get
     * listeners and poiModalMenu stays null.
     */
    private fun initTheme() {
        activity.binding.statusBarSpace.visibility = View.GONE
        val meeting = activity.meetingConfig
        val global = meeting?.global
        val affectedSection = global?.screenAthleteDetail

        affectedSection?.let {
            activity.setAppBarColors(Color.TRANSPARENT, it.lightStatusBar)

            colorPrimaryText = it.getColor(1, Color.BLACK)
            colorSecondaryText = it.getColor(2, Color.DKGRAY)
            colorEmptyTextValue = it.getColor(9, colorPrimaryText)

            poiModalMenu = PoiMenuFragment()

            // Back Button
            binding.backButton.visibility = if (arguments?.getString("from").isNullOrBlank()) View.GONE else {
                binding.backButton.load(AppUtils.getImageUrl(
                    it.getAssetUrl("imgIconBack")))
                binding.backButton.setOnClickListener {
                    activity.supportFragmentManager.popBackStack()
                }
                // On API 30 and up, the status bar inset is read once from the decor view's
                // current insets. Older versions update the margin on every inset dispatch. Either
                // way the margins are 20 px left and status bar height plus 8 px on top, both in
                // pixels.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val params = binding.backButton.layoutParams as ConstraintLayout.LayoutParams
                    params.setMargins(
                        20,
                        activity.window.decorView.rootWindowInsets.getInsets(
                            WindowInsets.Type.statusBars()
                        ).top + 8,
                        0,
                        0
                    )
                    binding.backButton.layoutParams = params
                } else {
                    ViewCompat.setOnApplyWindowInsetsListener(activity.window.decorView) { _, insets ->
                        val params = binding.backButton.layoutParams as ConstraintLayout.LayoutParams
                        params.setMargins(20, insets.getInsets(WindowInsetsCompat.Type.statusBars()).top + 8, 0, 0)
                        binding.backButton.layoutParams = params
                        insets
                    }
                }
                View.VISIBLE
            }

            // Map Zoom Button
            binding.mapOverviewButtonZoom.load(AppUtils.getImageUrl(
                it.getAssetUrl("imgMapButtonCenterAll")
            ))
            // Each tap flips the flag, and a null value counts as true. The first tap sets false,
            // and every later tap yields a value different from the last.
            binding.mapOverviewButtonZoom.setOnClickListener {
                mapViewModel.triggerMapOverviewZoom.value =
                    !(mapViewModel.triggerMapOverviewZoom.value ?: true)
            }

            // Move to My Location Button
            binding.myLocationButton.load(AppUtils.getImageUrl(
                it.getAssetUrl("imgMapButtonCenterMe")
            ))
            // Showing the user's own location also turns off following the selected participant.
            // Without permission, the tap only triggers the request.
            binding.myLocationButton.setOnClickListener {
                if (checkLocationPermissions()) {
                    mapViewModel.followParticipant = false
                    mapViewModel.myLocationEnabled.value = true
                }
            }

            // POI Events Button
            binding.mapOverviewButtonPOI.load(AppUtils.getImageUrl(
                it.getAssetUrl("imgMapButtonOverlays")
            ))
            binding.mapOverviewButtonPOI.setOnClickListener {
                // Show the POI menu
                try {
                    poiModalMenu?.show(activity.supportFragmentManager, "PoiMenuFragment")
                } catch (e: IllegalStateException) {
                    Log.w(logTag, "Attempt to add multiple instances of PoiMenuFragment: $e")
                }
            }

            // Fav BG Color
            binding.bottomSheet.favoritesBarAddButtonBg.background.setTint(
                AppUtils.convertCSSToAndroidColor(
                    "#${(it.colors[6] as String).substring(0, 6)}",
                    Color.WHITE
                )
            )

            binding.bottomSheet.favoritesBarScrollView.setBackgroundColor(
                it.getColor(6, Color.WHITE)
            )

            // Bottom Sheet
            binding.bottomSheet.bottomSheetDetailsNameView.setBackgroundColor(
                it.getColor(0, Color.WHITE)
            )
            binding.bottomSheet.bottomSheetDetailsRaceTimeView.setBackgroundColor(
                it.getColor(0, Color.WHITE)
            )
            binding.bottomSheet.bottomSheetDetails.setBackgroundColor(
                it.getColor(0, Color.WHITE)
            )

            // Favorite Add Button
            binding.bottomSheet.favoritesBarAddButton.setTextColor(
                it.getColor(5, Color.BLACK)
            )
            // The drawable replaces the add button's background only on success, so a failed load
            // keeps the inflated background.
            imageLoader.enqueue(ImageRequest
                .Builder(requireContext())
                .data(AppUtils.getImageUrl(
                    it.getAssetUrl("imgMapButtonAddFavorite")
                ))
                .target(
                    onSuccess = { d ->
                        binding.bottomSheet.favoritesBarAddButton.background = d
                    }
                )
                .build())
            // After the bar's first layout, the add button's backing view gets the scroll view's
            // measured height so the two line up. The listener removes itself, so this runs once.
            binding.bottomSheet.favoritesBarScrollView.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        _binding?.bottomSheet?.favoritesBarScrollView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        val layoutParams =
                            _binding?.bottomSheet?.favoritesBarAddButtonBg?.layoutParams
                        layoutParams?.let {
                            it.height = _binding?.bottomSheet?.favoritesBarScrollView?.height ?: 0
                        }
                        _binding?.bottomSheet?.favoritesBarAddButtonBg?.layoutParams = layoutParams
                    }
                })
            // With favorites enabled, a tap navigates only if the meeting has a module of type
            // "favorites", and otherwise does nothing. With favorites disabled the button is
            // hidden.
            if (it.enableAddFavorites) {
                binding.bottomSheet.favoritesBarAddButton.setOnClickListener {
                    if (activity.meetingConfig!!.getFirstModuleNameByType("favorites").isNullOrBlank().not()) {
                        activity.navigateTo("favorites")
                    }
                }
            } else {
                binding.bottomSheet.favoritesBarAddButton.visibility = View.GONE
            }

            // Athlete Details Section
            binding.bottomSheet.bottomSheetDetailsRaceTimeViewLabel.setTextColor(colorPrimaryText)
            binding.bottomSheet.bottomSheetDetailsSplitViewHeader.leftText.text =
                viewModel.getI18nString(I18N.Key.SCREENATHLETEDETAIL_SPLIT)
            binding.bottomSheet.bottomSheetDetailsSplitViewHeader.middleText.text =
                viewModel.getI18nString(I18N.Key.SCREENATHLETEDETAIL_DIFF)
            binding.bottomSheet.bottomSheetDetailsSplitViewHeader.rightText.text =
                viewModel.getI18nString(I18N.Key.SCREENATHLETEDETAIL_TIME)
            binding.bottomSheet.bottomSheetDetailsSplitViewHeader.setTextColor(colorPrimaryText)

            // Add callback to make AppBar change colors while being dragged up
            addBottomSheetCallback(it.getColor(6, Color.WHITE))

            // Premium Lock Dialog
            //   Editing map tab
            binding.mapPremiumView.setBackgroundColor(
                it.getColor(16, Color.LTGRAY)
            )

            initPremiumLockDialog(binding.mapUnlock)
            //   Editing athlete details tab
            binding.bottomSheet.mapPremiumView.setBackgroundColor(
                it.getColor(16, Color.LTGRAY)
            )

            initPremiumLockDialog(binding.bottomSheet.bottomSheetUnlock)
            binding.favoriteVisibilityTextView.text = viewModel.getI18nString(I18N.Key.SCREENATHLETEDETAIL_MESSAGE_LOGGED_IN_ONLY_TRACK)
        }
    }

    /**
     * Fills the sheet for the selected participant: name, race time, splits, favorite and sponsor
     * parts, then the configured info section items. Nothing is filled while no split result is
     * cached for the participant.
     */
    private fun setBottomSheetDetails() {
        // The cached result is looked up by the id selected when the coroutine runs, not when it
        // was launched.
        lifecycleScope.launch {
            updateBottomSheetDetails()
            viewModel.latestSplitResults[mapViewModel.selectedParticipantId]?.let {
                setBottomSheetDetailsContent(it)
            }
        }
    }

    /**
     * Shows the sponsor at idx after delay ms, and from then on each sponsor for its own duration.
     * A new timer replaces the running one.
     */
    fun startSponsorImageTimer(delay: Long, sponsors: List<SponsorLink>, idx: Int) {
        // Cancelling first keeps at most one sponsor rotation running for this fragment.
        sponsorImageJob?.cancel()
        // The job runs on Dispatchers.Default in the fragment's lifecycleScope, so it ends with
        // the fragment's lifecycle rather than with its view.
        sponsorImageJob = lifecycleScope.launch(Dispatchers.Default) {
            runSponsorImageTimer(delay, sponsors, idx)
        }
    }

    /**
     * Runs once per view creation, after initTheme. Besides the premium setup, it seeds
     * track-group activation from saved map preferences, registers participants and picks the
     * first selection. It also observes split results to refresh buttons and the sheet.
     */
    private fun subscribeUi() {
        // premium lock: IAP-disabled events, unlock panels and the purchase state
        initPremiumPackage()

        // setting default activation status map
        val meeting = activity.meetingConfig
        val global = meeting?.global
        global?.trackGroups?.forEach { tgr ->
            val key = "_trackgroups" + tgr.key
            // For example, group key "A" uses key "_trackgroupsA". A saved Boolean preference
            // wins, and a missing one falls back to the group's defaultActive.
            mapViewModel.activationStatusMap[key] =
                viewModel.meetingPrefs?.mapPreferences?.get(key) as Boolean? ?: tgr.value.options.defaultActive
        }

        // Add initial participants to buttonMap
        lifecycleScope.launch(Dispatchers.Default) {
            if(viewModel.loginId.isNullOrBlank().not()) {
                initParticipant(viewModel.loginId!!)
            }
            viewModel.favoriteIds.forEach {
                initParticipant(it)
            }
            arguments?.getString("participantId")?.let {
                if (!viewModel.favoriteIds.contains(it)) {
                    initParticipant(it)
                }
            }

            val behavior = BottomSheetBehavior.from(binding.bottomSheet.root)

            // Select and add initial participant
            activity.meetingConfig?.global?.screenAthleteDetail?.mapVisibility?.let { visibilityState ->
                if (visibilityState == ScreenAthleteDetail.MapVisibilityState.PUBLIC ||
                    (viewModel.isLoggedIn() && visibilityState == ScreenAthleteDetail.MapVisibilityState.LOGGED_IN)) {
                    // When this user may see the map, the argument id wins over the first
                    // registered id. With neither, the sheet is locked collapsed without its drag
                    // handle. If mapVisibility is null, neither selection nor padding setup runs.
                    val id = arguments?.getString("participantId")
                        ?: mapViewModel.participantIds.firstOrNull()

                    if (id.isNullOrBlank()) {
                        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                        behavior.isDraggable = false
                        binding.bottomSheet.bottomSheetDragHandle.visibility = View.GONE
                    } else {
                        behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                        selectParticipant(id)
                    }
                } else {
                    // When the map is not visible to this user, the map container is removed and
                    // the sheet is locked fully expanded.
                    binding.googleMapsFragmentContainerView.visibility = View.GONE
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.isDraggable = false
                }

                // On API 30 and up the inset is read directly and the sheet gets no peek. Older
                // versions wait for inset dispatch and, after the favorites bar's first layout,
                // peek at the bar's height. A NullPointerException, such as from absent root
                // insets, is swallowed and skips the rest of this setup.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        initPadding(
                            activity.window.decorView.rootWindowInsets.getInsets(
                                WindowInsets.Type.statusBars()
                            ).top)
                        behavior.peekHeight = 0
                    } else {
                        ViewCompat.setOnApplyWindowInsetsListener(
                            activity.window.decorView) { _, windowInsets ->
                            initPadding(windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
                            windowInsets
                            }
                        binding.bottomSheet.favoritesBarScrollView.viewTreeObserver
                            .addOnGlobalLayoutListener(
                                object : ViewTreeObserver.OnGlobalLayoutListener {
                                    override fun onGlobalLayout() {
                                        _binding?.bottomSheet?.favoritesBarScrollView?.viewTreeObserver
                                            ?.removeOnGlobalLayoutListener(this)
                                        behavior.peekHeight =
                                            _binding?.bottomSheet?.favoritesBarScrollView?.height ?: 0
                                    }
                                }
                            )
                    }
                } catch (e: NullPointerException) {
                    // ignored
                }
            }
        }

        // Each emission refreshes the button of every result whose participant has one. It sets
        // initials, id and progress as estimated km against the track length, then loads the
        // event's two circle images. Either image arriving makes the button visible. A result with
        // no event key or an unknown event leaves the button hidden unless an earlier emission
        // showed it.
        mapViewModel.splitResultsLiveData.observe(viewLifecycleOwner) { splitResults ->
            splitResults.forEach { srd ->
                val button = participantButtonMap[srd.idParticipant]
                    ?: return@forEach
                val eventKey = srd.eventKey
                val event = if (eventKey != null) {
                    activity.meetingConfig?.global?.events?.get(eventKey)
                } else null
                button.setInitials(srd.displayNameShort)
                button.setParticipantId(srd.idParticipant)
                button.setProgress(
                    srd.calculateCurrentEstimatedKm().toDouble(),
                    AppUtils.calculateTrackLengthKM(srd.toSplitResult())
                )
                var bgReq: ImageRequest? = null
                var bgReqSel: ImageRequest? = null
                event?.let {
                    val textColor = it.getColor(15, Color.WHITE)
                    button.setTextColor(textColor)

                    button.setProgressColor(textColor)
                    bgReq = ImageRequest
                        .Builder(requireContext())
                        .data(AppUtils.getImageUrl(event.getAssetUrl("imgCircleMap")))
                        .target(onSuccess = {
                            button.setBackgroundUnselected(it)
                            button.visibility = View.VISIBLE
                        })
                        .build()
                    imageLoader.enqueue(bgReq!!)
                    bgReqSel = ImageRequest
                        .Builder(requireContext())
                        .data(AppUtils.getImageUrl(event.getAssetUrl("imgCircleMapActive")))
                        .target(onSuccess = {
                            button.setBackgroundSelected(it)
                            button.visibility = View.VISIBLE
                        })
                        .build()
                    imageLoader.enqueue(bgReqSel!!)
                }
                // The selected participant's button is reselected and the sheet refilled on every
                // emission, so the details follow live results.
                if (srd.idParticipant == mapViewModel.selectedParticipantId) {
                    button.setToSelectedMode()
                    setBottomSheetDetails()
                }

                // A registered participant on a track switches on each track group containing that
                // track, overriding the preference seeded above, and asks the view model to update
                // that group's tracks.
                if (mapViewModel.participantIds.contains(srd.idParticipant) && srd.idTrack != null) {
                    activity.meetingConfig?.global?.trackGroups?.let { trackGroups ->
                        trackGroups.forEach { tgr ->
                            if (tgr.value.tracks?.contains(srd.idTrack) == true) {
                                mapViewModel.activationStatusMap["_trackgroups" + tgr.key] = true
                                mapViewModel.updateTracksForGroup(tgr)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears any selection left in the shared view model by an earlier instance, so the first
     * selectParticipant has no old button to unselect.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mapViewModel.selectedParticipantId = null
        imageLoader = ImageLoader.Builder(requireContext()).build()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The map fragment is created before initTheme and subscribeUi because their callbacks use
        // it. moduleName is set before subscribeUi because initPremiumPackage looks up the module
        // by it.
        _binding = FragmentAthleteDetailBinding.inflate(inflater, container, false)
        googleMapsFragment = GoogleMapsFragment()
        // commit is asynchronous, so the map child is not yet attached when initTheme and
        // subscribeUi run.
        childFragmentManager.commit {
            add(R.id.googleMapsFragmentContainerView, googleMapsFragment)
        }
        moduleName = "_map"
        initTheme()
        subscribeUi()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Views are released here while the fragment itself may live on. Callbacks that outlive
        // the view read _binding and stop when it is null.
        _binding = null
    }
    /**
     * Moves the selection: it unselects the old button, selects the new one, turns on following
     * and makes the sheet draggable. Selecting the logged-in athlete lifts the premium lock. The
     * rest runs only if the id is registered and has a button. Otherwise only an error is logged,
     * with the selection already changed.
     */
    fun selectParticipant(participantId: String) {
        val oldSelected = mapViewModel.selectedParticipantId
        oldSelected?.let {
            participantButtonMap[oldSelected]?.setToUnSelectedMode()
        }
        mapViewModel.selectedParticipantId = participantId
        mapViewModel.followParticipant = true
        participantButtonMap[participantId]?.setToSelectedMode()

        val behavior = BottomSheetBehavior.from(binding.bottomSheet.root)
        behavior.isDraggable = true
        binding.bottomSheet.bottomSheetDragHandle.visibility = View.VISIBLE
        if (viewModel.loginId == participantId) {
            disablePremiumLock()
        }

        val idx = mapViewModel.participantIds.indexOf(participantId)

        if (idx >= 0 && participantButtonMap.containsKey(participantId)) {
            // When the map is restricted to logged-in users, show the hint for athletes other than the logged-in one
            when (activity.meetingConfig?.global?.screenAthleteDetail?.mapVisibility) {
                ScreenAthleteDetail.MapVisibilityState.LOGGED_IN -> {
                    // With LOGGED_IN visibility and login L, selecting F1 shows the hint and
                    // selecting L hides it. With no login the hint stays hidden.
                    if (!viewModel.loginId.isNullOrBlank() && participantId != viewModel.loginId) {
                        binding.favoriteVisibilityTextView.visibility = View.VISIBLE
                    } else {
                        binding.favoriteVisibilityTextView.visibility = View.GONE
                    }
                }
                else -> binding.favoriteVisibilityTextView.visibility = View.GONE
            }
            // After the next layout, the bar scrolls to idx times the first button's width, which
            // assumes all buttons are equally wide. For example, idx 3 with 56 px buttons scrolls
            // to 168 px. Posting to the bar defers the scroll past the current layout pass.
            binding.bottomSheet.favoritesBarScrollView.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        _binding?.bottomSheet?.favoritesBarScrollView?.viewTreeObserver?.removeOnGlobalLayoutListener(
                            this
                        )
                        // Scroll the favorites bar to the selected participant's button
                        _binding?.bottomSheet?.favoritesBar?.post {
                            _binding?.bottomSheet?.favoritesBarScrollView?.let {
                                val child = _binding?.bottomSheet?.favoritesBar?.children?.firstOrNull()
                                val spacing = child?.width ?: 0
                                it.smoothScrollTo(
                                    idx * spacing, 0
                                )
                            }
                        }
                    }
            })

            // Fills the sheet for the new selection and passes the same id to the map fragment.
            setBottomSheetDetails()
            googleMapsFragment.selectParticipant(participantId)
        } else {
            Log.e(logTag, "Error while selecting participant $participantId: index = $idx\nparticipantButtonMap: $participantButtonMap")
        }
    }

    /**
     * Argument keys. The code above reads them as the literal strings "participantId" and "from",
     * so the values here must stay equal to those strings.
     */
    companion object {
        const val INTENT_KEY_PARTICIPANT_ID = "participantId"
        const val INTENT_KEY_PREVIOUS_DESTINATION = "from"
    }
}
