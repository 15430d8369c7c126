/*
 * Shows a captured photo under a selectable overlay frame and, on confirmation, merges the two
 * into one bitmap that is saved and passed to SelfieShareActivity. The photo URI and the starting
 * overlay index come in as intent extras. Overlays come from initOverlaysArray, which gets
 * split-result data when the user is logged in and null otherwise. A carousel picks the overlay,
 * and the flip button mirrors the photo, which createBitmap repeats when composing. Confirm stays
 * disabled until the photo loads; the gallery copy needs the write permissions, and a denial
 * offers either sharing without the gallery copy or opening the app settings.
 */
package de.cyverix.app.selfie

import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import coil.imageLoader
import coil.load
import coil.request.ImageRequest
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.util.ScreenUtils
import de.cyverix.app.databinding.ActivitySelfiePreviewBinding
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch

class SelfiePreviewActivity : SelfieBaseActivity() {

    override fun getScreenName(): String {
        return "Photoshare"
    }

    lateinit var binding: ActivitySelfiePreviewBinding
    /**
     * Index into the overlay list, taken from the intent. It picks the first overlay shown and the
     * carousel position scrolled to once the first item reports loaded; choosing another overlay
     * in the carousel does not change it.
     */
    private var currentPositionOfSelectedOverlay = 0

    /**
     * Set to true only in the success callback of loadImage, and it drives whether the confirm
     * button is enabled.
     */
    private var imageLoaded = false
    /**
     * Holds either 1 or -1; each flip tap negates it, so two taps return to 1. The preview uses it
     * as scaleX and createBitmap as a horizontal preScale, so the saved image matches what the
     * user saw.
     */
    private var flipFactor = 1F
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before binding is assigned, so no views, listeners or receiver are set up in
        // that case.
        if (missingConfig) {
            return
        }
        binding = ActivitySelfiePreviewBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Falls back to the first overlay when the extra is absent.
        currentPositionOfSelectedOverlay = intent.getIntExtra("currentPositionOfSelectedOverlay", 0)
        initTheme()
        subscribeUi()
    }

    private fun initTheme() {

        binding.previewMainView.setBackgroundColor(module.getColor(3, Color.GRAY))
        binding.previewCarouselBackground.setBackgroundColor(module.getColor(8, Color.RED))
        binding.previewTopBar.setBackgroundColor(module.getColor(12, Color.BLUE))
        binding.previewTopBarText.text = getI18nString(I18N.Key.PHOTO_SHARING_MESSAGE_CONFIRM_PHOTO)
        binding.previewTopBarText.setTextColor(module.getColor(13, Color.WHITE))
        binding.previewBackButton.drawable.setTint(module.getColor(13, Color.WHITE))

        val background = GradientDrawable()
        // The drawable has only a 2 dp stroke and no fill, so the picker frame draws as a border
        // around the centered carousel item.
        background.mutate()
        background.setStroke(AppUtils.convertDpToPixel(2), module.getColor(9, Color.BLACK))
        binding.previewPickerFrame.background = background

        binding.previewConfirmButton.setBackgroundColor(module.getColor(14, Color.WHITE))
        binding.previewConfirmButton.setTextColor(module.getColor(16, Color.BLACK))
        binding.previewCameraFlipButton.setBackgroundColor(module.getColor(14, Color.WHITE))
        binding.previewCameraFlipButton.setTextColor(module.getColor(16, Color.BLACK))
        binding.previewConfirmButton.text = getI18nString(I18N.Key.PHOTO_SHARING_BUTTON_CONFIRM_PHOTO)
        binding.previewCameraFlipButton.text = getI18nString(I18N.Key.PHOTOSHARING_BUTTON_FLIP)
        setAppBarColors(module.getColor(5, Color.LTGRAY), false)
    }

    private fun subscribeUi() {
        // When logged in, overlays are built after one emission of the split result for the login
        // ID, with an empty ID when meetingPrefs is null. Otherwise they are built at once from
        // null.
        if (mikaApplication.isLoggedIn) {
            AppUtils.run { splitResultRepository.getSplitResult(mikaApplication.meetingPrefs?.loginId ?: "").observeOnce(this@SelfiePreviewActivity, Observer { data ->
                initOverlays(data)
            }) }
        } else {
            initOverlays(null)
        }
        // Paired with the unregister in onDestroy. The "firstItemLoaded" broadcast triggers the
        // scroll to the starting overlay.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, IntentFilter("firstItemLoaded"))
        loadImage()
        binding.previewConfirmButton.setOnClickListener {
            // createBitmap returns null while either the photo or the overlay has no drawable, and
            // then the tap does nothing.
            createBitmap()?.let {
                if (allPermissionGranted()) {
                    // Writes a gallery copy and an app-private copy; only the private copy's URI
                    // goes to the share screen, and no navigation happens if saving it fails.
                    saveImageExternal(it)
                    val uri = saveInternal(it) ?: return@let
                    val intent = Intent(this, SelfieShareActivity::class.java)
                    intent.putExtra("imageUri", uri.toString())
                    intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
                    startActivity(intent)
                } else {
                    // Request code 12 is the one onRequestPermissionsResult handles, and it
                    // repeats this save-and-share path once access is granted.
                    ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS_WRITE, 12)
                }
            }
        }
        // Starts disabled unless the image already loaded; loadImage's success callback enables it
        // later.
        binding.previewConfirmButton.isEnabled = imageLoaded
        binding.previewCameraFlipButton.setOnClickListener {
            flipFactor *= -1
            binding.previewImageView.scaleX = flipFactor
        }
        binding.previewBackButton.setOnClickListener { finish() }
    }

    /**
     * Mirrors the photo by flipFactor, passes it to resizeBmp with the overlay's width-to-height
     * ratio, then scales it to the overlay's height and centers it horizontally on a canvas the
     * size of the overlay bitmap. For example, an overlay of 1000x1500 and a resized photo of
     * 800x1000 give a target width of 1500/1000*800 = 1200 and a left offset of (1000-1200)/2 =
     * -100, so 100 px of photo fall outside each side.
     */
    private fun createBitmap(): Bitmap? {
        val drawable = binding.previewImageView.drawable
        return if (drawable != null && binding.previewOverlayImageView.drawable != null) {
            var originalBitmap = drawable.toBitmap()
            val matrix = Matrix()
            matrix.preScale(flipFactor, 1F)
            var ratio = 1F
            // A zero intrinsic height leaves the ratio at 1 instead of dividing by zero.
            if (binding.previewOverlayImageView.drawable.getIntrinsicHeight() != 0) {
                ratio = binding.previewOverlayImageView.drawable.getIntrinsicWidth()
                    .toFloat() / binding.previewOverlayImageView.drawable.getIntrinsicHeight()
                    .toFloat()
            }
            val cropped = Bitmap.createBitmap(
                originalBitmap, 0, 0, originalBitmap.width,
                originalBitmap.height, matrix, true
            )
            // Copied to a mutable ARGB_8888 bitmap before its size is used for the placement math.
            val resizedImage = resizeBmp(cropped, ratio!!).copy(Bitmap.Config.ARGB_8888, true)
            var scaledDrawable = binding.previewOverlayImageView.drawable
            val ovBm = scaledDrawable.toBitmap(config = Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true)
            val combined = Bitmap.createBitmap(
                ovBm.width, ovBm.height,
                resizedImage.config ?: Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(combined)
            // Left offset that centers the scaled photo; it is negative when the photo is wider
            // than the overlay, which trims both sides equally.
            val scaledWidthImage = (ovBm.width.toFloat() - ovBm.height.toFloat() / resizedImage.height * resizedImage.width) / 2F
            // Scale the photo to the overlay's height, keeping its aspect ratio.
            val scaledImageHeight: Int = ovBm.height
            val scaledWidthTarget: Int = (ovBm.height.toFloat() / resizedImage.height * resizedImage.width).toInt()
            val resizedRotatedBitmap: Bitmap = getResizedBitmap(
                resizedImage,
                scaledImageHeight,
                scaledWidthTarget
            )!!
            // draw the resized photo, then the overlay on top of it
            canvas.drawBitmap(resizedRotatedBitmap, scaledWidthImage, 0F, null)
            // The overlay is drawn last at the origin, so the photo shows only through its
            // transparent areas.
            canvas.drawBitmap(ovBm, Matrix(), null)
            combined
        } else null
    }

    /**
     * Takes height before width. It scales each axis separately through a matrix without
     * filtering; for example, 800x1000 to width 1200 and height 1500 uses factors 1.5 and 1.5.
     */
    private fun getResizedBitmap(bm: Bitmap, newHeight: Int, newWidth: Int): Bitmap? {
        val width = bm.width
        val height = bm.height
        // CALCULATE THE SCALE
        val matrix = Matrix()
        matrix.postScale(newWidth / width.toFloat(), newHeight / height.toFloat())
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false)
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
        super.onDestroy()
    }

    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Scrolling lets the carousel's layout manager report the selected item, which loads
            // that overlay.
            binding.previewCarousel.smoothScrollToPosition(currentPositionOfSelectedOverlay)
        }
    }

    /**
     * Loads the overlay at the starting index, which must be inside the list, and sets up the
     * carousel. A layout listener then sizes the preview frame to that overlay's aspect ratio.
     */
    private fun initOverlays(data: SplitResultData?) {
        val overlays = initOverlaysArray(data)
        lifecycleScope.launch {
            binding.previewOverlayImageView.load(overlays[currentPositionOfSelectedOverlay]) {
                // The listener reads whatever drawable the view holds on each layout pass, so it
                // also refits the frame for overlays picked later, whose loads add no listener of
                // their own.
                binding.previewOverlayImageView.viewTreeObserver.addOnGlobalLayoutListener {
                    val drawable = binding.previewOverlayImageView.getDrawable()
                    if (drawable != null) {
                        if (drawable.getIntrinsicWidth() != 0 && drawable.getIntrinsicHeight() != 0) {
                            // calculate scale
                            var scale =
                                (resources.displayMetrics.widthPixels
                                    .toFloat() - AppUtils.convertDpToPixel(16)) / drawable
                                    .getIntrinsicWidth()
                            // apply height scale if needed
                            val availableHeight: Int = binding.previewCarouselBackground.top - binding.previewTopBar.bottom - AppUtils.convertDpToPixel(16)
                            if (availableHeight.toFloat() < drawable.getIntrinsicHeight() * scale) {
                                scale = availableHeight.toFloat() / drawable.getIntrinsicHeight()
                            }
                            val layoutParams: ViewGroup.LayoutParams = binding.previewFrameLayout.getLayoutParams()
                            val oldSize = Pair(layoutParams.width, layoutParams.height)
                            layoutParams.width = (drawable.getIntrinsicWidth() * scale).toInt()
                            layoutParams.height = (drawable.getIntrinsicHeight() * scale).toInt()
                            // Set only on a change: setting them asks for another layout pass,
                            // which would run this listener again, frame after frame.
                            if (oldSize != Pair(layoutParams.width, layoutParams.height)) binding.previewFrameLayout.setLayoutParams(layoutParams)

                            // The picker frame copies the overlay's aspect ratio. Its height is
                            // the first carousel child's height minus the item padding above and
                            // below.
                            val scaleX = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
                            val layoutParams1 = binding.previewPickerFrame.layoutParams
                            val oldSize1 = Pair(layoutParams1.width, layoutParams1.height)
                            layoutParams1.height = binding.previewCarousel.children.first().height -
                                    resources.getDimensionPixelSize(R.dimen.selfie_slider_item_padding_vertical) * 2
                            layoutParams1.width = (layoutParams1.height * scaleX).toInt()
                            if (oldSize1 != Pair(layoutParams1.width, layoutParams1.height)) binding.previewPickerFrame.layoutParams = layoutParams1
                        } else {
                            Log.e(tag, "Could not adjust FrameLayout because of division by 0!")
                        }
                    }
                }
                // Software bitmaps let the drawable be converted with toBitmap and drawn onto the
                // software Canvas in createBitmap.
                allowHardware(false)
                crossfade(false)
            }
            // Sets equal side padding of half the screen width minus 40 dp. For example, at 1080
            // px and 3 px per dp this gives 540 - 120 = 420 px on each side.
            val widthPx = ScreenUtils.getScreenWidth(this@SelfiePreviewActivity) / 2 - ScreenUtils.dpToPx(this@SelfiePreviewActivity, 40)
            binding.previewCarousel.setPadding(widthPx, 0, widthPx, 0)
            binding.previewCarousel.layoutManager = SliderLayoutManager(this@SelfiePreviewActivity).apply {
                callback = object : SliderLayoutManager.OnItemSelectedListener {
                    override fun onItemSelected(layoutPosition: Int) {
                        // A position of -1 means no item is selected, and it is skipped so it is
                        // never used as an index.
                        if (layoutPosition != -1) {
                            binding.previewOverlayImageView.load(overlays[layoutPosition]) {
                                allowHardware(false)
                                crossfade(false)
                            }
                        }
                    }
                }
            }
            binding.previewCarousel.adapter = SliderAdapter().apply {
                setData(overlays)
                callback = object : SliderAdapter.Callback {
                    override fun onItemClicked(view: View) {
                        // A tapped item is only scrolled to; the layout manager's selection
                        // callback then loads its overlay.
                        binding.previewCarousel.smoothScrollToPosition(binding.previewCarousel.getChildAdapterPosition(view))
                    }
                }
            }
        }
    }

    /**
     * Inserts a MediaStore image entry and writes the bitmap as JPEG at quality 100. If either the
     * insert or opening the stream yields null, the Elvis return leaves without writing.
     */
    private fun saveImage(bmp: Bitmap, displayName: String) {
        val resolver = contentResolver
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
        }
        var outputStream: OutputStream? = null
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            ?.also { uri ->
                outputStream = resolver.openOutputStream(uri)
            }
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream ?: return)
        outputStream?.flush()
        outputStream?.close()
    }


    private fun saveImageExternal(bmp: Bitmap) {
        // The name is a millisecond timestamp in a fixed US locale, so it has no locale-specific
        // digits.
        val fileName = "${SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US).format(System.currentTimeMillis())}.jpeg"
        saveImage(bmp, fileName)
    }

    private fun saveInternal(bmp: Bitmap): Uri? {
        var imgUri: Uri? = null
        try {
            // Writes to the app's own pictures directory under external storage, using the same
            // timestamp naming as the gallery copy.
            val file = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "${SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US).format(System.currentTimeMillis())}.jpeg")
            val fOut = FileOutputStream(file)
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
            fOut.close()
            try {
                // The authority is the package name plus ".fileprovider". FileProvider throws
                // IllegalArgumentException when the file is outside its configured paths, and then
                // a plain file URI is used after installing a VM policy with no checks enabled.
                imgUri = FileProvider.getUriForFile(applicationContext, packageName + ".fileprovider", file)
            } catch (e: IllegalArgumentException) {
                val builder = StrictMode.VmPolicy.Builder()
                StrictMode.setVmPolicy(builder.build())
                imgUri = Uri.fromFile(file)
            }
        } catch (e: IOException) {
            // After an IOException, imgUri stays null and callers skip opening the share screen.
            Log.d(tag, "IOException while trying to write file for sharing: " + e.message)
        }
        return imgUri
    }

    /**
     * True only when every permission in REQUIRED_PERMISSIONS_WRITE is granted; an empty list
     * counts as granted.
     */
    private fun allPermissionGranted() = REQUIRED_PERMISSIONS_WRITE.all {
        ActivityCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result decides the outcome, even when several permissions were requested.
        if (requestCode == 12 && grantResults.isNotEmpty()) {
            when (grantResults[0]) {
                PackageManager.PERMISSION_GRANTED -> {
                    createBitmap()?.let {
                        saveImageExternal(it)
                        val uri = saveInternal(it) ?: return@let
                        val intent = Intent(this, SelfieShareActivity::class.java)
                        intent.putExtra("imageUri", uri.toString())
                        intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
                        startActivity(intent)
                    }
                }
                else -> {
                    // Skips the dialog while the activity is finishing, since showing it then
                    // would have no window to attach to.
                    if (!isFinishing) {
                        val dialogClickListener = DialogInterface.OnClickListener { _, which: Int ->
                            when (which) {
                                DialogInterface.BUTTON_POSITIVE -> {
                                    // This choice composes and shares the image without writing
                                    // the gallery copy.
                                    createBitmap()?.let {
                                        val uri = saveInternal(it) ?: return@let
                                        val intent = Intent(this@SelfiePreviewActivity, SelfieShareActivity::class.java)
                                        intent.putExtra("imageUri", uri.toString())
                                        intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
                                        startActivity(intent)
                                    }
                                }
                                DialogInterface.BUTTON_NEGATIVE -> {
                                    val goToSettings = Intent()
                                    // Opens this app's details page in system settings so the user
                                    // can grant storage access by hand.
                                    goToSettings.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                    goToSettings.data = Uri.fromParts("package", packageName, null)
                                    startActivity(goToSettings)
                                }
                            }
                        }
                        val builder = AlertDialog.Builder(
                            this,
                            R.style.AlertDialogTheme
                        )
                        builder.setTitle(getI18nString(I18N.Key.GLOBAL_HEADLINE_PHOTOSTORAGE_DENIED))
                            .setMessage(getI18nString(I18N.Key.GLOBAL_MESSAGE_PHOTOSTORAGE_DENIED))
                            .setPositiveButton(getI18nString(I18N.Key.GLOBAL_ABORT_PHOTOSTORAGE_DENIED), dialogClickListener)
                            .setNegativeButton(getI18nString(I18N.Key.GLOBAL_SETTINGS_PHOTOSTORAGE_DENIED), dialogClickListener)
                        val dialog: AlertDialog = builder.create()
                        dialog.show()
                        // Button colors are set after show(), because getButton returns null until
                        // the dialog has been created.
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK)
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
                    }
                }
            }
        }
    }

    /**
     * Enqueues a request whose target shows a placeholder at start, sets the photo on success and
     * enables confirm. Errors leave the placeholder in place. The view is also loaded directly
     * from the parsed URI with hardware bitmaps off.
     */
    private fun loadImage() {
        val uri = Uri.parse(intent.getStringExtra("imageUri"))
        val imageLoader = binding.previewImageView.context.imageLoader
        val request = ImageRequest.Builder(binding.previewImageView.context)
            .data(intent.getStringExtra("imageUri"))
            .crossfade(false)
            .placeholder(R.drawable.ic_baseline_sync_24)
            .target(
                onStart = { placeholder ->
                    binding.previewImageView.setImageDrawable(placeholder)
                },
                onError = { },
                onSuccess = { result ->
                    binding.previewImageView.setImageDrawable(result)
                    imageLoaded = true
                    binding.previewConfirmButton.isEnabled = imageLoaded
                })
            .build()
        imageLoader.enqueue(request)
        binding.previewImageView.load(uri) {
            allowHardware(false)
        }
    }
}
