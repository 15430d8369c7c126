/*
 * Drives the photo sharing screens end to end under Robolectric. Each test resets the app's
 * singletons, starts a local HTTP backend on port 8089 and installs a Cognito provider that
 * returns fixed session credentials, and tearDown undoes all three. The main test walks a
 * logged-in participant from the meeting screen through the gallery picker, the preview with its
 * overlay carousel and the share screen. It checks the composed JPEG, the send intent and the
 * object that reaches the backend's S3 endpoint. The helpers hand state from screen to screen:
 * next builds each activity from the intent the previous one started, and upload polls the bucket
 * listing until a key appears.
 */
package de.cyverix.app.selfie

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.auth.AWSSessionCredentials
import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.push.AWSUtils
import de.cyverix.app.test.AppTestSupport
import de.cyverix.app.test.AppTestSupport.app
import de.cyverix.app.tracking.MyRaceTestSupport
import de.cyverix.app.tracking.MyRaceTestSupport.idleUntil
import de.cyverix.app.tracking.MyRaceTestSupport.openMeeting
import de.cyverix.app.tracking.MyRaceTestSupport.texts
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.Backend
import stubs.host.Host
import java.io.File
import java.net.URL

/** Photo sharing: a photo from the gallery with an event overlay, shared and uploaded. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoSharingTest {

    /**
     * The server lives for one test and is stopped in tearDown, and every URL asserted below uses
     * its port.
     */
    private lateinit var backend: HttpServer

    @Before
    fun setUp() {
        // Resetting comes first, so no repository or WorkManager instance carries state from an
        // earlier test in the same JVM into the fresh providers and backend.
        AppTestSupport.resetSingletons()
        Host.installProviders()
        // Port 8089 must match the hard-coded URLs in s3 and in the overlay assertions.
        backend = Backend.start(8089)
        // The Cognito identity pool is another replacement's part: the device already holds its credentials.
        AWSUtils.credentialsProvider = object : CognitoCachingCredentialsProvider(app, AWSUtils.IDENTITY_POOL_ID, AWSUtils.REGION) {
            // Overriding getCredentials makes the provider hand back these fixed session
            // credentials directly, so the upload can sign its requests without a real identity
            // pool.
            override fun getCredentials(): AWSSessionCredentials = BasicSessionCredentials("AKIDTEST", "secret", "token")
        }
    }

    @After
    fun tearDown() {
        // Clearing the provider keeps the override from reaching tests that run later in the same
        // JVM.
        AWSUtils.credentialsProvider = null
        MyRaceTestSupport.stopWork()
        // A delay of 0 closes the server at once instead of waiting for open exchanges to finish.
        backend.stop(0)
    }

    private fun login(activity: MeetingActivity, loginId: String) {
        // The login for meeting lake26 is stored with "P" prefixed to the id as its third
        // argument. Split results are then requested, and the assertion waits until both the view
        // model's map and the support cache hold a result for that id.
        InjectorUtils.getMeetingPrefsRepository(app).setLogin("lake26", loginId, "P$loginId", "LAKE")
        activity.viewModel.requestSplitCalls(loginId)
        assertTrue(idleUntil { activity.viewModel.latestSplitResults.containsKey(loginId) && MyRaceTestSupport.latestSplitResult(loginId) != null })
    }

    /**
     * Takes the activity the previous screen started, checks that it is of type T and builds it
     * through its full lifecycle with that same intent, so the extras reach it as they do in the
     * app. The intent is filled inside the polling lambda, so if nothing starts, assertTrue fails
     * before the intent is read.
     */
    private inline fun <reified T : Activity> next(from: Activity): T {
        lateinit var intent: Intent
        assertTrue(idleUntil { shadowOf(from).nextStartedActivity?.also { intent = it } != null })
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /** A photo in the gallery: a 400x300 JPEG, red. */
    private fun galleryPhoto(): Uri {
        val file = File(app.cacheDir, "gallery.jpeg")
        // A 400x300 bitmap filled with red is written as a JPEG at quality 90, and that red is
        // what the composed photo is later checked for at its centre.
        file.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The picker's result carries this file: URI back to the selfie screen.
        return Uri.fromFile(file)
    }

    /**
     * With only the bucket name as path, the backend answers with the listing JSON that upload
     * parses; with a key appended, it answers with the object's bytes.
     */
    private fun s3(path: String): ByteArray = URL("http://127.0.0.1:8089/s3/$path").readBytes()

    /** Ticks the upload on the share screen, taps done and waits for the photo's key in the S3 replacement. */
    private fun upload(share: Activity): String {
        share.findViewById<CompoundButton>(R.id.shareToggleButton).performClick()
        // Idling 200 ms with a condition that never holds just runs the looper, so the toggle has
        // settled before done is tapped.
        idleUntil(200) { false }
        share.findViewById<View>(R.id.shareDoneButton).performClick()
        lateinit var key: String
        // Polls for up to 20 s. firstOrNull keeps an empty key list from throwing while the upload
        // is still under way.
        assertTrue(idleUntil(20000) {
            JsonParser.parseString(String(s3("example-app-photosharing"))).asJsonObject.getAsJsonArray("keys").firstOrNull()?.also { key = it.asString } != null
        })
        return key
    }

    @Test
    fun aPickedPhotoWithTheOverlayIsSharedAndUploadedUnderTheParticipant() {
        // With gallery read permission granted up front, the gallery button opens the picker
        // without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val meeting = openMeeting("lake26")
        login(meeting, "l3005")
        meeting.navigateTo("selfie")
        val take = next<SelfieActivity>(meeting)

        take.findViewById<View>(R.id.selfieGalleryButton).performClick()
        val chooser = shadowOf(take).nextStartedActivityForResult
        // The gallery button starts a chooser, and the request it wraps under EXTRA_INTENT must be
        // GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, (chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)
        // Feeding the red photo back as the chooser's result is what makes the selfie screen open
        // the preview.
        shadowOf(take).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(galleryPhoto()))

        val preview = next<SelfiePreviewActivity>(take)
        // l3005 runs the 10 km as a man: the plain frame and the 10 km frame (its Android image), not the women's
        val carousel = preview.findViewById<RecyclerView>(R.id.previewCarousel)
        assertTrue(idleUntil { carousel.adapter?.itemCount == 2 })
        assertEquals(listOf("http://127.0.0.1:8089/img/lake26_frame1.png", "http://127.0.0.1:8089/img/lake26_frame_10k_android.png"),
            preview.initOverlaysArray(MyRaceTestSupport.latestSplitResult("l3005")))
        val confirm = preview.findViewById<View>(R.id.previewConfirmButton)
        // The overlay drawable is awaited together with the enabled button, so the composed image
        // already includes the frame when confirm is tapped.
        assertTrue(idleUntil { confirm.isEnabled && preview.findViewById<android.widget.ImageView>(R.id.previewOverlayImageView).drawable != null })
        confirm.performClick()

        val share = next<SelfieShareActivity>(preview)
        // The saved photo reaches the share screen as a string extra holding a FileProvider URI.
        val photoUri = Uri.parse(share.intent.getStringExtra("imageUri"))
        assertEquals("${app.packageName}.fileprovider", photoUri.authority)
        val saved = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photoUri.lastPathSegment!!)
        // Decoding only the bounds yields the MIME type without allocating the bitmap.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(saved.path, options)
        assertEquals("image/jpeg", options.outMimeType)
        // the photo shows inside the overlay's frame: red in the middle, the frame's own colour at the border
        val composed = BitmapFactory.decodeFile(saved.path)
        // A pixel counts as red when its red value exceeds its blue value by more than 150. The
        // source photo is about 255 red and 0 blue, so [true, false] means the photo fills the
        // centre and the frame covers the corner.
        assertEquals(listOf(true, false), listOf(composed.getPixel(composed.width / 2, composed.height / 2), composed.getPixel(0, 0)).map { Color.red(it) - Color.blue(it) > 150 })

        share.findViewById<View>(R.id.shareButton).performClick()
        // The share button wraps ACTION_SEND in a chooser, and the wrapped intent must stream the
        // same FileProvider URI.
        val send = shadowOf(share).nextStartedActivityForResult.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/jpeg", send.type)
        assertEquals(photoUri, send.getParcelableExtra(Intent.EXTRA_STREAM))

        val key = upload(share)
        // The key is the app's package path, the meeting, a stamp of eight digits, a dash and six
        // digits, then the login id, for example de.cyverix.app/lake26/20240101-120000-l3005.jpeg.
        assertTrue(key, key.matches(Regex("de\\.cyverix\\.app/lake26/\\d{8}-\\d{6}-l3005\\.jpeg")))
        // The uploaded object must match the saved file byte for byte.
        assertArrayEquals(saved.readBytes(), s3("example-app-photosharing/$key"))
        // After the upload, the share screen returns to the meeting screen and all three selfie
        // screens are finishing.
        assertEquals(MeetingActivity::class.java.name, shadowOf(share).nextStartedActivity.component!!.className)
        assertTrue(share.isFinishing && preview.isFinishing && take.isFinishing)
    }

    @Test
    fun aVisitorsUploadIsStoredUnderAPublicId() {
        openMeeting("lake26")
        // A visitor has no login, so the photo is copied straight into the pictures directory and
        // the share screen is built directly with its URI.
        val photo = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "visitor.jpeg")
        photo.writeBytes(File(galleryPhoto().path!!).readBytes())
        val uri = FileProvider.getUriForFile(app, "${app.packageName}.fileprovider", photo)
        val share = Robolectric.buildActivity(SelfieShareActivity::class.java, Intent(app, SelfieShareActivity::class.java)
            .putExtra("imageUri", uri.toString()).putExtra(AppConstants.INTENT_KEY_MODULE_NAME, "selfie")).setup().get()

        val key = upload(share)
        // Without a login, the key ends in "public-" plus eight hex digits in place of a
        // participant id.
        assertTrue(key, key.matches(Regex("de\\.cyverix\\.app/lake26/\\d{8}-\\d{6}-public-[0-9a-f]{8}\\.jpeg")))
    }

    @Test
    fun theOverlaysFollowTheLoggedInSplitData() {
        val meeting = openMeeting("lake26")
        val take = Robolectric.buildActivity(SelfieActivity::class.java, Intent(app, SelfieActivity::class.java)
            .putExtra(AppConstants.INTENT_KEY_MODULE_NAME, "selfie")).setup().get()
        // With no split data, only the plain frame is offered.
        assertEquals(listOf("http://127.0.0.1:8089/img/lake26_frame1.png"), take.initOverlaysArray(null))
        login(meeting, "l3006")     // a woman in the 10 km
        // A woman in the 10 km gets three overlays, in this order: the plain frame, the women's
        // frame and the 10 km frame.
        assertEquals(listOf("http://127.0.0.1:8089/img/lake26_frame1.png", "http://127.0.0.1:8089/img/lake26_frame_women.png",
            "http://127.0.0.1:8089/img/lake26_frame_10k_android.png"), take.initOverlaysArray(MyRaceTestSupport.latestSplitResult("l3006")))
    }

    @Test
    fun deniedPermissionsShowTheCodesMessages() {
        // The camera feature must be reported, or the screen would not ask for camera permission
        // when it starts.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        openMeeting("lake26")
        val take = Robolectric.buildActivity(SelfieActivity::class.java, Intent(app, SelfieActivity::class.java)
            .putExtra(AppConstants.INTENT_KEY_MODULE_NAME, "selfie")).setup().get()

        val camera = shadowOf(take).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, camera.requestedPermissions[0])
        // Answering the request with PERMISSION_DENIED must bring up the missing-camera title and
        // turn the black screen's button into a "Settings" link.
        take.onRequestPermissionsResult(camera.requestCode, camera.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(idleUntil { texts(take).contains(take.getI18nString(I18N.Key.PHOTO_SHARING_MISSING_CAMERA_PERMISSION_TITLE)) })
        assertEquals("Settings", take.findViewById<android.widget.TextView>(R.id.selfieBlackScreenButton).text.toString())

        take.findViewById<View>(R.id.selfieGalleryButton).performClick()
        val read = shadowOf(take).lastRequestedPermission
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, read.requestedPermissions[0])
        take.onRequestPermissionsResult(read.requestCode, read.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // Idling 300 ms gives the denied storage request time to open its dialog.
        idleUntil(300) { false }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The title view is checked first, so a dialog without a title fails here rather than with
        // a null pointer.
        assertNotNull(dialog.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle))
        assertEquals(take.getI18nString(I18N.Key.GLOBAL_HEADLINE_PHOTOSTORAGE_DENIED),
            dialog.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
    }
}
