package de.cyverix.app.push

import android.content.Context
import android.os.Build
import android.util.Log

import com.amazonaws.auth.CognitoCredentialsProvider
import com.amazonaws.regions.RegionUtils
import com.amazonaws.services.sns.AmazonSNSClient
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest
import com.amazonaws.services.sns.model.DeleteEndpointRequest

import de.cyverix.app.BuildConfig
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.SharedPrefsManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Utility class for the AWS SNS push calls.
 *
 * Important: Be sure AWSUtils.init(Context) was called before any other method is called.
 */
interface AWSUtilsBase {
	/** Environment part of the topic names.  */
	var environmentName: String

	/**
     * Credentials to connect with AWS.
     */
	var credentialsProvider: CognitoCredentialsProvider?

	/**
     * Registers a topic in the AWS environment.
     */
	fun createTopic(topicName: String): String? {
		Log.v(TAG, "CreateTopic('$topicName')")
		var result: String? = null
		try {
			val topic = createSNSClient().createTopic(topicName)
			if (topic != null) {
				result = topic.topicArn
			}
		} catch (ex: RuntimeException) {
			Log.e(TAG, "FAILED: CreateTopic('$topicName')\n'" + ex.message + '\'', ex)
		}
		return result
	}

	/** Sets the environment name and loads the Cognito credentials in the background.  */
	fun init(context: Context) {
		Log.d(TAG, "Initializing...")
		val env = SharedPrefsManager.getAppEnvironment(context)
		// The when must cover every enum value, so a new environment value needs its own branch
		// here.
		environmentName = when (env) {
			AppConstants.AppEnvironmentEnum.TEST -> "testing"
			AppConstants.AppEnvironmentEnum.STAGE -> "staging"
			AppConstants.AppEnvironmentEnum.PROD -> "production"
		}
		// Credentials load on the IO dispatcher, so init returns before credentialsProvider is
		// set; calls made before then fail in createSNSClient and return null or false.
		CoroutineScope(Dispatchers.IO).launch {
			credentialsProvider = AWSUtils.createCredentialsProvider(context)
		}
	}

	/** Registers the app with AWS specific to the OS.  */
	fun registerDeviceEndpoint(
		fcmToken: String,
		userDate: String?
	): String? {
		// fcmToken needs at least 50 characters, because this substring runs outside the try and a
		// shorter token throws to the caller.
		Log.v(
			TAG,
			"RegisterDeviceEndpoint('" + fcmToken.substring(0, 50) + "', '" + userDate + "')"
		)
		var result: String? = null
		try {
			val client = createSNSClient()
			val urlRequest = CreatePlatformEndpointRequest()
			urlRequest.token = fcmToken
			urlRequest.platformApplicationArn = "arn:aws:sns:eu-central-1:ACCOUNT_ID_PLACEHOLDER:app/GCM/APP_NAME_PLACEHOLDER"
			// A null or blank userDate is left out, giving MANUFACTURER:MODEL rather than
			// MANUFACTURER:MODEL:userDate.
			if (userDate.isNullOrBlank()) {
				urlRequest.customUserData = Build.MANUFACTURER + ":" + Build.MODEL
			} else {
				urlRequest.customUserData = Build.MANUFACTURER + ":" + Build.MODEL + ":" + userDate
			}
			val created_device = client.createPlatformEndpoint(
				urlRequest
			)
			// A null result leaves the return value null, as on failure.
			if (created_device != null) {
				result = created_device.endpointArn
			}
		} catch (ex: RuntimeException) {
			Log.e(
				TAG,
				"FAILED: RegisterDeviceEndpoint('" + fcmToken.substring(
					0,
					50
				) + "', '" + userDate + "')\n'" + ex.message + "'",
				ex
			)
		}
		return result
	}

	/**
     * Unregisters the app endpoint from AWS using the result from RegisterDeviceEndpoint.
     */
	fun unRegisterDeviceEndpoint(endpointARN: String) {
		Log.v(TAG, "UnRegisterDeviceEndpoint('$endpointARN')")
		try {
			val client = createSNSClient()
			client.deleteEndpoint(
				DeleteEndpointRequest().withEndpointArn(endpointARN)
			)
		} catch (ex: RuntimeException) {
			Log.e(TAG, "FAILED: UnRegisterDeviceEndpoint('$endpointARN')\n'" + ex.message + '\'', ex)
		}
	}

	/**
     * Subscribes the endpoint to a topic.
     *
     * Result is the subscription ARN as String, null otherwise.
     */
	fun subscribeTopic(
		topicArn: String?,
		endpointARN: String
	): String? {
		Log.v(
			TAG,
			"SubscribeTopic '$topicArn', '$endpointARN'"
		)
		var subscription_arn: String? = null
		try {
			val client = createSNSClient()
			val subscription = client.subscribe(
				topicArn,
				"application",
				endpointARN
			)
			if (subscription != null) {
				subscription_arn = subscription.subscriptionArn
			}
		} catch (ex: RuntimeException) {
			Log.e(
				TAG,
				"FAILED: SubscribeTopic '$topicArn', '$endpointARN'\n'" + ex.message + "'",
				ex
			)
		}
		return subscription_arn
	}

	/**
     * Removes the endpoint from the topic.
     *
     * Returns whether the unsubscribe call succeeded.
     */
	fun unSubscribeTopic(subscriptionArn: String): Boolean {
		Log.v(TAG, "UnSubscribeTopic('$subscriptionArn')")
		var result = false
		try {
			val client = createSNSClient()
			client.unsubscribe(subscriptionArn)
			// Only reached when unsubscribe did not throw.
			result = true
		} catch (ex: RuntimeException) {
			Log.e(TAG, "FAILED: UnSubscribeTopic('$subscriptionArn')\n'" + ex.message + '\'', ex)
		}
		return result
	}

	private fun createSNSClient(): AmazonSNSClient {
		// IllegalStateException is a RuntimeException, so every public call here catches and logs
		// it.
		if (credentialsProvider?.credentials == null) {
			throw IllegalStateException("Call AWSUtils.init() first")
		}
		// Each call builds a new client from the current credentials and AWSUtils.REGION, pointed
		// at BuildConfig.AWS_ENDPOINT (setRegion would replace an endpoint set before it).
		val client = AmazonSNSClient(credentialsProvider!!.credentials)
		client.setRegion(RegionUtils.getRegion(AWSUtils.REGION.getName()))
		client.setEndpoint(BuildConfig.AWS_ENDPOINT)
		return client
	}

	/** Returns unique name for topic with given meetingId and moduleName  */
	fun getTopicNameForNews(meetingId: String, moduleName: String): String {
		// With environmentName "testing", module "m1" and meeting "42", this gives
		// AWS_TOPIC_PREFIX + "testing-news-m1-42".
		return AppConstants.AWS_TOPIC_PREFIX + environmentName + "-news-" + moduleName + "-" + meetingId
	}

	/** Returns unique name for topic with given meetingId and moduleName  */
	fun getTopicNameForParticipantNews(
		meetingId: String,
		moduleName: String
	): String {
		return AppConstants.AWS_TOPIC_PREFIX + environmentName + "-participantnews-" + moduleName + "-" + meetingId
	}

	/** Returns unique name for topic with given meetingId and participantId  */
	fun getTopicNameForFavorite(meetingId: String, participantId: String): String {
		// The meeting id comes before the participant id here, while the news names put the module
		// first.
		return AppConstants.AWS_TOPIC_PREFIX + environmentName + "-favorite-" + meetingId + "-" + participantId
	}

	fun getTopicNameForPaidFavorite(meetingId: String, participantId: String): String {
		return AppConstants.AWS_TOPIC_PREFIX + environmentName + "-paidfavorite-" + meetingId + "-" + participantId
	}

	/** Returns unique name for topic with given meetingId and participantId  */
	fun getTopicNameForParticipant(
		meetingId: String,
		participantId: String
	): String {
		return AppConstants.AWS_TOPIC_PREFIX + environmentName + "-participant-" + meetingId + "-" + participantId
	}

	companion object {
		const val TAG = "APP-PUSH-1823-AWSUtils"
	}
}
