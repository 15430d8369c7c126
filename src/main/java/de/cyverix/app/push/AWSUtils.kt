package de.cyverix.app.push

import android.content.Context
import com.amazonaws.ClientConfiguration
import com.amazonaws.auth.AnonymousAWSCredentials
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.auth.CognitoCredentialsProvider
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient
import de.cyverix.app.BuildConfig

/**
 * The app's AWS SNS push helper (see AWSUtilsBase). Both AWS services, Cognito identity for the
 * credentials and SNS for the topics, are reached at BuildConfig.AWS_ENDPOINT.
 */
object AWSUtils : AWSUtilsBase {

    /** Region of the SNS platform application and of the Cognito identity pool. */
    @JvmField
    val REGION: Regions = Regions.EU_CENTRAL_1

    /** Cognito identity pool that hands out the unauthenticated push credentials. */
    const val IDENTITY_POOL_ID = "eu-central-1:IDENTITY_POOL_ID_PLACEHOLDER"

    /** Set from the app environment by init; production until then. */
    @Volatile
    override var environmentName: String = "production"

    /** Set by init once the credentials provider is built. */
    @Volatile
    override var credentialsProvider: CognitoCredentialsProvider? = null

    /**
     * Cognito credentials for the identity pool, cached in the app's preferences. Without role ARNs
     * the provider uses the enhanced flow (GetId, GetCredentialsForIdentity), both on the endpoint
     * client below.
     */
    fun createCredentialsProvider(context: Context): CognitoCachingCredentialsProvider {
        val cognitoClient = AmazonCognitoIdentityClient(AnonymousAWSCredentials(), ClientConfiguration())
        // The region first: setRegion would replace the endpoint set after it.
        cognitoClient.setRegion(Region.getRegion(REGION))
        cognitoClient.setEndpoint(BuildConfig.AWS_ENDPOINT)
        return CognitoCachingCredentialsProvider(
            context.applicationContext, null, IDENTITY_POOL_ID, null, null, cognitoClient, null
        )
    }
}
