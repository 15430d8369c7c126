/*
 * Shows the photo whose URI string arrives in the "imageUri" extra, lets the user send it through
 * a system share chooser, and can instead queue it for upload. The toggle writes its state into
 * the view model's isUploadActivated LiveData. Its observer then switches the done button's label
 * and listener between going back to MeetingActivity and queuing a SelfieUploadWorker job before
 * going back. Colors come from module and texts from getI18nString. All of this is set up in
 * onCreate, and only after the missingConfig check passes.
 */
package de.cyverix.app.selfie

import android.animation.LayoutTransition
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.squareup.picasso.Picasso
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.databinding.ActivitySelfieShareBinding
import de.cyverix.app.home.MeetingActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

class SelfieShareActivity : SelfieBaseActivity() {

    /**
     * Scoped to this activity through viewModels, so the toggle state survives configuration
     * changes.
     */
    private val model: SelfieShareViewModel by viewModels()
    private lateinit var binding: ActivitySelfieShareBinding

    /**
     * Both listeners are held as fields so onUploadActivatedChanged can swap the same instances
     * back and forth.
     */
    private val doneClickListener = View.OnClickListener { view -> onDoneClick(view) }
    private val uploadClickListener = View.OnClickListener { view -> onUploadClick(view) }
    /**
     * Registered during construction, because activity result launchers must exist before the
     * activity is started.
     */
    private val chooserResultListener = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onChooserResult(result) }

    override fun getScreenName(): String {
        return "Photoshare"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before the binding is inflated, so the methods below that touch binding must not
        // run in this case.
        if (missingConfig) {
            return
        }

        binding = ActivitySelfieShareBinding.inflate(layoutInflater)

        val transitions = (binding.root as ViewGroup).layoutTransition
        // CHANGING animates size changes of children, such as the toggle becoming visible.
        transitions.enableTransitionType(LayoutTransition.CHANGING)

        setContentView(binding.root)

        binding.shareButton.setOnClickListener { view -> onShareClick(view) }
        // Stays the done button's listener until the toggle first changes, because the LiveData
        // starts with no value.
        binding.shareDoneButton.setOnClickListener(doneClickListener)

        loadImage()
        initTheme()
        initSwitch()
        subscribeUi()
    }

    private fun initSwitch() {
        binding.shareToggleButton.setOnCheckedChangeListener { _, isChecked ->
            model.isUploadActivated.value = isChecked
        }
    }

    private fun initTheme() {
        binding.shareTopBar.setBackgroundColor(module.getColor(12, Color.BLUE))

        binding.shareHelpText.text = getI18nString(I18N.Key.PHOTOSHARING_MESSAGE_SHARE)
        binding.shareHelpText.setTextColor(module.getColor(13, Color.WHITE))

        binding.shareBackButton.drawable.setTint(module.getColor(13, Color.WHITE))
        binding.shareMainView.setBackgroundColor(module.getColor(18, Color.GRAY))

        val buttonDrawable = GradientDrawable().apply {
            mutate()
            // Stroke width of 2 dp, converted to pixels for the current screen density.
            val density = AppUtils.convertDpToPixel(2)
            setStroke(density, module.getColor(9, Color.BLACK))
        }

        binding.shareButton.setTextColor(module.getColor(25, Color.BLACK))
        binding.shareButton.setBackgroundColor(module.getColor(23, Color.WHITE))
        binding.shareDoneButton.setTextColor(module.getColor(25, Color.BLACK))
        binding.shareDoneButton.setBackgroundColor(module.getColor(23, Color.WHITE))

        binding.shareConsentText.text = getI18nString(I18N.Key.PHOTOSHARING_MESSAGE_SHARE)
        binding.shareButton.text = getI18nString(I18N.Key.PHOTO_SHARING_BUTTON_SHARE)
        binding.shareDoneButton.text = getI18nString(I18N.Key.PHOTO_SHARING_BUTTON_DONE)

        // App bar coloring
        val statusColor = module.getColor(5, Color.LTGRAY)
        setAppBarColors(statusColor, false)

        // uploadPhotos is nullable, and "== true" treats null as false, so the consent text and
        // toggle stay hidden.
        if (module.uploadPhotos == true) {
            binding.shareConsentText.text = getI18nString(I18N.Key.PHOTOSHARING_MESSAGE_CONSENT_UPLOAD)
            binding.shareToggleButton.visibility = View.VISIBLE
        }

        binding.shareBackButton.setOnClickListener { view -> onBackClick(view) }
    }

    private fun loadImage() {
        // Picasso loads the image off the main thread and fills the view when it is ready.
        val jpegUri = Uri.parse(intent.getStringExtra("imageUri"))
        Picasso.with(this).load(jpegUri).into(binding.shareImageView)
    }

    private fun onShareClick(view: View) {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, Uri.parse(intent.getStringExtra("imageUri")))
            putExtra(Intent.EXTRA_TEXT, getI18nString(I18N.Key.PHOTOSHARING_TEXT_SHARING))
            type = "image/jpeg"
        }

        // Every activity that can take the send intent gets read and write access to the content
        // URI, so the chosen target can open it.
        val installedApps = packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)
        for(app in installedApps) {
            val packageName = app.activityInfo.packageName
            grantUriPermission(packageName, Uri.parse(intent.getStringExtra("imageUri")), Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            grantUriPermission(packageName, Uri.parse(intent.getStringExtra("imageUri")), Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        val chooser = Intent.createChooser(shareIntent, "*** SHARE ***")
        // Going through the registered launcher delivers the chooser's result to onChooserResult.
        chooserResultListener.launch(chooser)
    }

    private fun onDoneClick(view: View) {
        val intent = Intent(this@SelfieShareActivity, MeetingActivity::class.java)
        // CLEAR_TOP finishes the activities above an existing MeetingActivity in the task, instead
        // of stacking a new one.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)

        mikaApplication.killSelfieActivities()
    }


    private fun onBackClick(v: View){
        finish()
    }

    private fun subscribeUi() {
        model.isUploadActivated.observe(this) { value -> onUploadActivatedChanged(value) }
    }

    /**
     * True selects the upload label and listener, and false restores the done ones.
     */
    private fun onUploadActivatedChanged(value: Boolean) {
        if (value) {
            binding.shareDoneButton.text = getI18nString(I18N.Key.PHOTOSHARING_BUTTON_UPLOAD)
            binding.shareDoneButton.setOnClickListener(uploadClickListener)
        } else {
            binding.shareDoneButton.text = getI18nString(I18N.Key.PHOTO_SHARING_BUTTON_DONE)
            binding.shareDoneButton.setOnClickListener(doneClickListener)
        }
    }

    private fun onUploadClick(view: View) {
        // Nothing happens without a meeting, so the button stays inert.
        if (meetingId == null) return

        // Builds a key of the form package/meeting/yyyyMMdd-HHmmss-id.jpeg, for example
        // ".../20230101-120000-p7.jpeg" for participant "p7".
        val keyBuilder = StringBuilder()

        // PREFIX
        keyBuilder.append(applicationContext.packageName).append("/")
        keyBuilder.append(mikaApplication.meetingId).append("/")

        // Timestamp
        val dateFormat = SimpleDateFormat("yyyyMMdd-HHmmss-", Locale.US )
        // UTC keeps timestamps in keys independent of the device time zone.
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val date = Calendar.getInstance().time
        keyBuilder.append(dateFormat.format(date))

        // Participant ID, or a random public ID
        var id =  participantId
        if (id.isNullOrBlank()){
            val uuid = UUID.randomUUID().toString()
            // Takes the first UUID group, 8 hex characters, giving a 15-character id like
            // "public-1a2b3c4d".
            id = "public-${uuid.split("-")[0]}"
        }
        keyBuilder.append(id)

        keyBuilder.append(".jpeg")

        // Bucket Name
        val uploadBucketName = if (module.uploadBucket.isNotBlank()) module.uploadBucket else "example-photosharing"

        // CREATE THE INPUT DATA
        var data: Data
        // Opens the URI read-only, and use closes the descriptor. The worker receives a file path
        // instead: the app's external Pictures directory plus the URI's last path segment.
        applicationContext.contentResolver.openFileDescriptor(Uri.parse(intent.getStringExtra("imageUri")), "r").use { parcel ->

            // Get the path of the File to upload
            val photosDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            val path = Uri.parse(intent.getStringExtra("imageUri")).pathSegments.last()
            val jpegFile = File(photosDir, path)

            // Put the Data
            data = workDataOf("filePath" to jpegFile.path,
                              "bucketName" to uploadBucketName,
                              "fileKey" to keyBuilder.toString())

        }

        // REQUEST TO ENQUEUE A JOB TO UPLOAD THE IMAGE
        val uploadWorkRequest = OneTimeWorkRequestBuilder<SelfieUploadWorker>()
            .setInputData(data)
            .build()
        // WorkManager runs the job independently of this activity, so finishing the activity below
        // does not cancel the upload.
        WorkManager.getInstance(applicationContext).enqueue(uploadWorkRequest)

        // CLOSE THE ACTIVITY
        val intent = Intent(this@SelfieShareActivity, MeetingActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)

        mikaApplication.killSelfieActivities()
    }

    private fun onChooserResult(result: ActivityResult) {
        // Only a confirmed share logs the analytics event; cancellations are ignored.
        if (result.resultCode == Activity.RESULT_OK)
            mikaApplication.sendFirebaseEvent("photosharing_share")
    }

}
