/*
 * Shows a live CameraX preview with an overlay image on top, and lets the user either capture a
 * photo or pick one from the gallery and hand it to SelfiePreviewActivity. onCreate inflates the
 * layout and calls initTheme, which colours the views, wires the gallery button, obtains the
 * camera provider future and, when a camera exists, either starts initCameraMode or asks for
 * camera permission. onRequestPermissionsResult resumes that path or shows a black screen.
 * initCameraMode binds the camera through initCameraProvider, loads the overlays and builds the
 * carousel, whose selected position is shared state that takePicture forwards. A local
 * "firstItemLoaded" broadcast scrolls the carousel back to its start; the receiver is registered
 * in initTheme and unregistered in onDestroy.
 */
package de.cyverix.app.selfie

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.GradientDrawable
import android.hardware.camera2.CameraManager
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.KeyEvent
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import coil.imageLoader
import coil.request.ImageRequest

import com.google.common.util.concurrent.ListenableFuture

import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.util.ScreenUtils
import de.cyverix.app.databinding.ActivitySelfieBinding

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.launch

class SelfieActivity: SelfieBaseActivity() {

    private lateinit var binding: ActivitySelfieBinding
    override fun getScreenName(): String {
        return "Photoshare"
    }


    /**
     * Starts on the front lens. The flip button toggles it, and onImageSaved reads it to decide
     * whether to mirror the saved image.
     */
    private var lensFacing = CameraSelector.LENS_FACING_FRONT

    private lateinit var outputDirectory: File
    /**
     * Updated by the carousel's selection callback and sent to the preview screen as the
     * "currentPositionOfSelectedOverlay" extra.
     */
    private var currentPositionOfSelectedOverlay = 0

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity is started. A picked image is forwarded only on RESULT_OK with a
     * non-null result intent, as the "imageUri" string extra together with the module name.
     */
    private val chooserResultListener = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        result ->
        if (!missingConfig) {
            if (result.resultCode == RESULT_OK) {
                val resultData = result.data
                if (resultData != null) {
                    val data: Uri? = resultData.data
                    val intent = Intent(this, SelfiePreviewActivity::class.java)
                    intent.putExtra("imageUri", data.toString())
                    intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Rebuilt each time the provider listener runs, so a capture always goes through the use case
     * bound to the current lens.
     */
    private lateinit var imageCapture: ImageCapture
    private var manager: CameraManager? = null
    private lateinit var imagePreview : Preview

    /**
     * Assigned in initTheme before initCameraMode can run, because initCameraProvider adds its
     * listener to this future.
     */
    private lateinit var cameraProviderFuture : ListenableFuture<ProcessCameraProvider>

    /**
     * Scrolls the carousel to position 0 whenever the "firstItemLoaded" local broadcast arrives.
     */
    private val mMessageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            binding.selfieCarousel.smoothScrollToPosition(0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With missing configuration the activity stops here, so binding, the theme, the camera
        // and the receiver are never set up.
        if (missingConfig) return

        binding =  ActivitySelfieBinding.inflate(layoutInflater)
        setContentView(binding.root)

        outputDirectory = getOutputDirectory()

        initTheme()
    }

    private fun initTheme() {
        // Each colour comes from module, with a fallback colour used when the module supplies
        // none.
        binding.selfieMainView.setBackgroundColor(module.getColor(3, Color.GRAY))
        binding.selfieCarouselBackground.setBackgroundColor(module.getColor(8, Color.RED))
        binding.selfieTopBar.setBackgroundColor(module.getColor(12, Color.BLUE))
        binding.selfieBackButton.drawable.setTint(module.getColor(13, Color.WHITE))
        binding.selfieBackButton.setOnClickListener { super.onBackPressed() }

        binding.selfieTopBarText.text = getI18nString(I18N.Key.PHOTO_SHARING_MESSAGE_TAKE_PHOTO)
        binding.selfieTopBarText.setTextColor(module.getColor(13, Color.WHITE))

        val statusBarColor = module.getColor(5, Color.LTGRAY)
        setAppBarColors(statusBarColor, false)

        binding.selfieGalleryButton.background.let { drawable ->
            DrawableCompat.setTint(DrawableCompat.wrap(drawable), module.getColor(17, Color.WHITE))
        }

        // Request code 11 routes a later grant to startImageChooser in onRequestPermissionsResult.
        binding.selfieGalleryButton.setOnClickListener {
            if (allPermissionGrantedRead()){
                val intent = Intent()
                intent.type = "image/*"
                intent.action = Intent.ACTION_GET_CONTENT
                startImageChooser()
            } else {
                ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS_READ, 11)
            }
        }

        cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        val context = applicationContext
        // Without any camera hardware, neither camera mode nor the black screen is set up, and the
        // views keep their layout visibility.
        if (checkCameraHardware(context)) {
            if (allPermissionGranted()) {
                initCameraMode()
            } else {
                // Request code 10 resumes in onRequestPermissionsResult, which either starts
                // camera mode or shows the black screen.
                ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS_CAMERA, 10)
            }
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
            IntentFilter("firstItemLoaded"))
    }

    /**
     * Returns false at the first permission not granted; an empty permission array counts as all
     * granted.
     */
    private fun allPermissionGranted(): Boolean {
        for (permission in REQUIRED_PERMISSIONS_CAMERA) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    private fun allPermissionGrantedRead(): Boolean {
        for (permission in REQUIRED_PERMISSIONS_READ) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * Runs from initTheme when camera permission is already held, or from the permission callback
     * after a grant. It ends by showing the preview and overlay views and hiding the black screen.
     */
    private fun initCameraMode() {
        val borderDrawable = GradientDrawable()
        borderDrawable.mutate()
        // Draws a 2dp border around the carousel's picker frame.
        borderDrawable.setStroke(AppUtils.convertDpToPixel(2), module.getColor(9, Color.BLACK))
        binding.selfiePickerFrame.background = borderDrawable



        initCameraProvider()

        // Logged-in users get overlays derived from the split result for their loginId, with an
        // empty string used when meetingPrefs or loginId is null. Everyone else gets
        // initOverlays(null).
        if (mikaApplication.isLoggedIn) {
            AppUtils.run { splitResultRepository.getSplitResult(mikaApplication.meetingPrefs?.loginId?: "").observeOnce(this@SelfieActivity,
                Observer { data -> initOverlays(data) }) }
        } else {
            initOverlays(null)
        }

        binding.selfieCameraFlipButton.background.let { drawable ->
            DrawableCompat.setTint(DrawableCompat.wrap(drawable), module.getColor(17, Color.WHITE))
        }

        // Rebinding after the toggle works because initCameraProvider unbinds every use case
        // first, so only the newly chosen lens stays bound.
        binding.selfieCameraFlipButton.setOnClickListener {
            lensFacing = if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
                CameraSelector.LENS_FACING_BACK
            } else {
                CameraSelector.LENS_FACING_FRONT
            }
            initCameraProvider()
        }

        binding.selfieCaptureButton.setOnClickListener {
            // Disable the button till the camera is setup for next time
            it.isEnabled = false

            takePicture()

            it.post {
                // Re-enable click listener after photo is taken
                it.isEnabled = true
            }

        }
        binding.selfieBlackScreen.visibility = View.GONE
        binding.selfiePreviewView.visibility = View.VISIBLE
        binding.selfieOverlayImageView.visibility = View.VISIBLE
    }

    private fun initCameraProvider(){
        manager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // The listener runs on the main thread once the provider is ready, or right away if it
        // already is. That makes it safe to touch the binding views inside it.
        cameraProviderFuture.addListener({

            val cameraProvider = cameraProviderFuture. get()

            // The Configuration of camera preview
            imagePreview = Preview.Builder().build()

            // The Configuration of image capture
            imageCapture = ImageCapture.Builder().build()

            // Build and bind the camera use cases
            cameraProvider.unbindAll()

            // Binding to this activity's lifecycle lets CameraX open and close the camera as the
            // activity starts and stops.
            cameraProvider.bindToLifecycle(
                this, CameraSelector.Builder().requireLensFacing(lensFacing).build(),
                imagePreview, imageCapture)

            binding.selfiePreviewView.let {
                // The surface provider is attached after binding so the new Preview renders into
                // the on-screen preview view.
                imagePreview.setSurfaceProvider(it.surfaceProvider)
            }


        }, ContextCompat.getMainExecutor(this))

    }
    /**
     * Resolves to the app-specific external Pictures directory; the empty child name makes the
     * result the same path as that directory.
     */
    private fun getOutputDirectory(): File {
        val mediaDir = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "")
        return mediaDir
    }

    /**
     * Records a "photosharing_take" event through mikaApplication, then saves the capture to a
     * file named from the current time down to milliseconds. Locale.US keeps the digits ASCII
     * whatever the device language.
     */
    private fun takePicture() {
        mikaApplication.sendFirebaseEvent("photosharing_take")

        // Create output file to hold the image
        val photoFile = File(
                outputDirectory,
                SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US).format(System.currentTimeMillis()) + ".bmp")

        // Create output options object which contains the file
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile)
                .build()

        // Callbacks run on the main executor, so onImageSaved can start an activity directly.
        imageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(this), object :
                ImageCapture.OnImageSavedCallback {
            // A failure is only logged; no screen change follows.
            override fun onError(exc: ImageCaptureException) {
                Log.d(tag, "photo file: $photoFile")
                Log.e(tag, "Photo capture failed: ${exc.message}", exc)
            }

            // Decodes the saved file and reads its EXIF orientation. ORIENTATION_ROTATE_90, 180
            // and 270 map to 90, 180 and 270 degrees; every other value, including undefined or
            // flipped orientations, maps to 0.
            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                val selectedImage = BitmapFactory.decodeFile(photoFile.toString())
                val exifOrientation = ExifInterface(photoFile.toString())
                val orientation: Int = exifOrientation.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

                var rotationAngle = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    else -> 0
                }.toFloat()

                val matrix = Matrix()
                matrix.postRotate(rotationAngle)
                // postScale runs after postRotate, so a front-lens shot is first rotated (for
                // example by 90 degrees) and then mirrored horizontally.
                if(lensFacing == CameraSelector.LENS_FACING_FRONT) {
                    matrix.postScale(-1F, 1F)
                }

                // filter = true smooths the resampling when rotating. The transformed copy is
                // written back over photoFile below.
                val modificiertesBild = Bitmap.createBitmap(selectedImage, 0, 0, selectedImage.width, selectedImage.height, matrix, true)
                try {
                    // Opening the stream truncates photoFile. use closes it even if compress
                    // throws, and an IOException is only printed. The intent carries the file URI,
                    // the module name and the selected overlay position.
                    FileOutputStream(photoFile).use { fos ->
                        val intent = Intent(this@SelfieActivity, SelfiePreviewActivity::class.java)
                        intent.putExtra("imageUri", Uri.fromFile(photoFile).toString())
                        intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
                        intent.putExtra("currentPositionOfSelectedOverlay", currentPositionOfSelectedOverlay)
                        startActivity(intent)

                        modificiertesBild.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

        })

    }

    /**
     * FEATURE_CAMERA_ANY is true if the device has any camera, front or back.
     */
    private fun checkCameraHardware(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
    }

    /**
     * Shown when camera permission is denied. It swaps visibility the opposite way from
     * initCameraMode, and its button opens the app settings.
     */
    private fun initBlackScreen() {

        binding.selfieBlackScreenTitle.text = getI18nString(I18N.Key.PHOTO_SHARING_MISSING_CAMERA_PERMISSION_TITLE)
        binding.selfieBlackScreenContent.text = getI18nString(I18N.Key.PHOTO_SHARING_MISSING_CAMERA_PERMISSION_CONTENT)
        binding.selfieBlackScreenButton.text = getI18nString(I18N.Key.PHOTO_SHARING_BUTTON_SETTINGS)
        binding.selfieBlackScreenButton.setOnClickListener {
            openAppSettings()
        }


        binding.selfieBlackScreen.visibility = View.VISIBLE
        binding.selfiePreviewView.visibility = View.GONE
        binding.selfieOverlayImageView.visibility = View.GONE
    }

    /**
     * Wraps an ACTION_GET_CONTENT request for any image type in a system chooser; the result
     * arrives in chooserResultListener.
     */
    private fun startImageChooser() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        chooserResultListener.launch(Intent.createChooser(intent, "Select Picture"))
    }

    /**
     * Codes 10 and 11 match the camera and storage requests made in initTheme. Each branch decides
     * on grantResults[0] alone, and an empty result array, as after a cancelled request, counts as
     * denied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 10) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initCameraMode()
            } else {
                // Permission is denied.
                initBlackScreen()
            }
        }
        if (requestCode == 11) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startImageChooser()
            } else {
                // Permission is denied.
                if (!isFinishing) {
                    val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
                    builder.setTitle(getI18nString(I18N.Key.GLOBAL_HEADLINE_PHOTOSTORAGE_DENIED))
                    builder.setMessage(getI18nString(I18N.Key.GLOBAL_MESSAGE_PHOTOSTORAGE_DENIED))
                    builder.setNegativeButton(getI18nString(I18N.Key.GLOBAL_ABORT_PHOTOSTORAGE_DENIED), null)
                    builder.setPositiveButton(getI18nString(I18N.Key.GLOBAL_SETTINGS_PHOTOSTORAGE_DENIED)) { _, _ ->
                        openAppSettings()
                    }
                    val dialog = builder.create()
                    dialog.show()

                    // The dialog buttons can only be fetched after show(), which is why the text
                    // colours are set here.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(Color.BLACK)
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(Color.BLACK)
                }
            }
        }
    }

    /**
     * Init overlay image and overlay carousel
     */
    private fun initOverlays(data: SplitResultData?) {
        // The first entry of overlays is shown immediately, and the whole list feeds the carousel
        // adapter below.
        val overlays = initOverlaysArray(data)

        lifecycleScope.launch {
            val imageView = binding.selfieOverlayImageView

            val imageLoader = imageView.context.imageLoader
            val request = ImageRequest.Builder(imageView.context)
                    .data(overlays[0])
                    .target(imageView)
                    .build()
            imageLoader.enqueue(request)


            // Runs on every layout pass. It sizes the frame to the overlay's aspect ratio, filling
            // the width minus 16dp unless that is too tall for the space between the top bar and
            // the carousel. Example at a density where 16dp is 48px, on a 1080px-wide screen with
            // a 1032x1376 drawable: the first scale is 1.0, giving a height of 1376. If
            // carouselTop − topBarBottom − 48 is 1200, the scale drops to about 0.872, giving a
            // 900x1200 frame.
            binding.selfieOverlayImageView.viewTreeObserver.addOnGlobalLayoutListener {
                if (binding.selfieOverlayImageView.drawable != null) {
                    val drawable = binding.selfieOverlayImageView.drawable

                    if (drawable.intrinsicWidth != 0 && drawable.intrinsicHeight != 0) {
                        val displaymetrics = resources.displayMetrics
                        // By default, fill the full screen width
                        // Except pictures which not fit in carousel area

                        var scaleFactor = (displaymetrics.widthPixels.toFloat() - AppUtils.convertDpToPixel(16)) / drawable.intrinsicWidth
                        if (scaleFactor * drawable.intrinsicHeight >
                        binding.selfieCarouselBackground.top - binding.selfieTopBar.bottom - AppUtils.convertDpToPixel(16) ) {
                            scaleFactor = (binding.selfieCarouselBackground.top - binding.selfieTopBar.bottom - AppUtils.convertDpToPixel(16)).toFloat() /
                                    drawable.intrinsicHeight
                        }
                        // Set the FrameLayout size
                        val frameLayoutParams = binding.selfieFrameLayout.layoutParams
                        val oldSize = Pair(frameLayoutParams.width, frameLayoutParams.height)
                        frameLayoutParams.width = (drawable.intrinsicWidth * scaleFactor).toInt()
                        frameLayoutParams.height = (drawable.intrinsicHeight * scaleFactor).toInt()
                        // Set only on a change: setting them asks for another layout pass, which
                        // would run this listener again, frame after frame.
                        if (oldSize != Pair(frameLayoutParams.width, frameLayoutParams.height)) binding.selfieFrameLayout.layoutParams = frameLayoutParams
                        // The picker frame takes the first carousel child's height minus twice the
                        // vertical item padding, with its width following the overlay ratio. For
                        // example, a 240px child with 20px padding gives a height of 200; a 0.75
                        // ratio then gives a width of 150.
                        val ratio = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight.toFloat()

                        val newLayoutParams = binding.selfiePickerFrame.layoutParams
                        val oldPickerSize = Pair(newLayoutParams.width, newLayoutParams.height)
                        newLayoutParams.height = binding.selfieCarousel.children.first().height - 2 * resources.getDimensionPixelSize(R.dimen.selfie_slider_item_padding_vertical)
                        newLayoutParams.width = (newLayoutParams.height * ratio).toInt()
                        if (oldPickerSize != Pair(newLayoutParams.width, newLayoutParams.height)) binding.selfiePickerFrame.layoutParams = newLayoutParams
                        // Once an overlay is laid out, this replaces the initial padding set below
                        // with exactly half the screen width on each side.
                        val itemDecoration = ScreenUtils.getScreenWidth(this@SelfieActivity) / 2
                        binding.selfieCarousel.setPadding(itemDecoration, 0, itemDecoration, 0)
                    }  else {
                        // A drawable with zero intrinsic width or height would divide by zero, so
                        // resizing is skipped and only logged.
                        Log.e(tag, "Could not adjust FrameLayout because of division by 0!")
                    }

                }



            }

            // The initial side padding is half the screen width less 40dp. For example, a 1080px
            // screen at 3x density gives 540 − 120 = 420px.
            val itemDecoration = ScreenUtils.getScreenWidth(this@SelfieActivity) / 2 - ScreenUtils.dpToPx(this@SelfieActivity, 40)
            binding.selfieCarousel.setPadding(itemDecoration, 0, itemDecoration, 0)
            binding.selfieCarousel.layoutManager = SliderLayoutManager(this@SelfieActivity).apply {
                callback = object : SliderLayoutManager.OnItemSelectedListener {
                    override fun onItemSelected(layoutPosition: Int) {
                        // A position of -1 is ignored. Otherwise the position is stored for
                        // takePicture and the matching overlay is loaded.
                        if (layoutPosition != -1){
                            currentPositionOfSelectedOverlay = layoutPosition
                            binding.selfieOverlayImageView.let { imageView ->
                                val imageLoader = imageView.context.imageLoader
                                val request = ImageRequest.Builder(imageView.context)
                                        .data(overlays[layoutPosition])
                                        .target(imageView)
                                        .allowHardware(false)
                                        .build()
                                imageLoader.enqueue(request)
                            }


                        }

                    }
                }
            }

            binding.selfieCarousel.adapter = SliderAdapter().apply {
                setData(overlays)

                setCallback(object : SliderAdapter.Callback {
                    override fun onItemClicked(view: View) {
                        // Scrolls the tapped item to the centre, using its adapter position.
                        binding.selfieCarousel.smoothScrollToPosition(binding.selfieCarousel.getChildAdapterPosition(view))
                    }
                })
            }
        }
    }

    /**
     * Both volume keys trigger the capture button's click listener. The result of performClick is
     * returned, so the key counts as handled only when a listener is set, which happens once
     * camera mode has started.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) or (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            return binding.selfieCaptureButton.performClick()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // The receiver is unregistered before super.onDestroy so no broadcast reaches a destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
        super.onDestroy()
    }
}
