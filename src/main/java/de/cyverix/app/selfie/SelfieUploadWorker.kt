/*
 * Uploads one photo file to an S3 bucket as a background WorkManager job. doWork reads the file
 * path, bucket and key from the input data, fails at once when any is blank or the file is
 * missing, and otherwise sends a single put request. Client errors lead to a retry until the
 * attempt limit, then to a failure carrying the error message.
 */
package de.cyverix.app.selfie

import android.content.Context
import android.util.Log

import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.amazonaws.AmazonClientException
import com.amazonaws.regions.Region
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import com.amazonaws.services.s3.model.ObjectMetadata
import com.amazonaws.services.s3.model.PutObjectRequest

import de.cyverix.app.BuildConfig
import de.cyverix.app.push.AWSUtils

import java.io.File

/**
 * Uploads a shared photo to S3: the file at "filePath" goes to bucket "bucketName" under the key
 * "fileKey". The S3 client signs with the app's Cognito credentials (AWSUtils) and talks to
 * BuildConfig.S3_ENDPOINT with path-style bucket addressing. A failed upload is retried by
 * WorkManager a few times.
 */
class SelfieUploadWorker(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    private val tag = "MIKA-VCM-1823-SelfieUploadWorker"

    override fun doWork(): Result {
        val filePath = inputData.getString(INPUT_KEY_FILE_PATH)
        val bucketName = inputData.getString(INPUT_KEY_BUCKET_NAME)
        val fileKey = inputData.getString(INPUT_KEY_FILE_KEY)

        if (filePath.isNullOrBlank() || bucketName.isNullOrBlank() || fileKey.isNullOrBlank()) {
            // Missing input cannot improve with another run, so this is a final failure and not a
            // retry.
            return Result.failure(workDataOf("cause" to "filePath | bucketName | fileKey blank"))
        }
        val file = File(filePath)
        if (!file.isFile) {
            Log.w(tag, "No photo at $filePath")
            return Result.failure(workDataOf("cause" to "no file"))
        }

        return try {
            // Uses the provider that AWSUtils.init built when there is one; otherwise a fresh
            // provider is made from the application context.
            val credentialsProvider = AWSUtils.credentialsProvider
                ?: AWSUtils.createCredentialsProvider(applicationContext)
            val s3Client = AmazonS3Client(credentialsProvider, Region.getRegion(AWSUtils.REGION))
            // The region first: setRegion would replace the endpoint set after it.
            s3Client.setEndpoint(BuildConfig.S3_ENDPOINT)
            s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build())

            val metadata = ObjectMetadata().apply {
                contentType = "image/jpeg"
                // The content length is given from the file size, so the request declares the
                // exact number of bytes to send.
                contentLength = file.length()
            }
            val request = PutObjectRequest(bucketName, fileKey, file).withMetadata(metadata)
            val result = s3Client.putObject(request)
            Log.i(tag, "Uploaded $filePath to $bucketName/$fileKey (ETag ${result.eTag})")
            // The output repeats bucket and key under the input key names, so whoever observes the
            // work can tell which object was written.
            Result.success(workDataOf(INPUT_KEY_BUCKET_NAME to bucketName, INPUT_KEY_FILE_KEY to fileKey))
        } catch (e: AmazonClientException) {
            Log.w(tag, "Upload of $filePath failed (attempt ${runAttemptCount + 1})", e)
            // runAttemptCount is 0 on the first run, so runs 0, 1 and 2 ask for a retry and the
            // fourth run, with count 3, ends in failure: four attempts in all.
            if (runAttemptCount < MAX_RETRIES) Result.retry() else Result.failure(workDataOf("cause" to e.message))
        }
    }

    companion object {
        const val INPUT_KEY_FILE_PATH = "filePath"
        const val INPUT_KEY_BUCKET_NAME = "bucketName"
        const val INPUT_KEY_FILE_KEY = "fileKey"

        private const val MAX_RETRIES = 3
    }
}
