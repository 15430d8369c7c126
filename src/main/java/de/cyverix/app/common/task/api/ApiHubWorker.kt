/*
 * Base for WorkManager workers that call the ApiHub backend. On construction each instance derives
 * a User-Agent from the app's versionName and a Basic Authorization header from the application's
 * apiKey. It then builds a Retrofit ApiClient whose OkHttp client puts both headers and a JSON
 * Content-Type on every request. The companion's factory functions take all their inputs as
 * parameters, so they work without a worker instance. Property initializers run top to bottom,
 * which decides what must exist before the client is built. Subclasses override doWork and use
 * apiClient and gson.
 */
package de.cyverix.app.common.task.api

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.gms.analytics.HitBuilders
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import de.cyverix.app.BuildConfig
import de.cyverix.app.MikaApplication
import de.cyverix.app.common.ApiClient
import de.cyverix.app.common.util.DateTimeTypeConverter
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.joda.time.DateTime
import org.json.JSONException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class ApiHubWorker(
    val context: Context, workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    /**
     * javaClass resolves to the runtime subclass, so a FavoriteSearchWorker logs under a tag
     * ending in FavoriteSearchWorker.
     */
    val tag = "MIKA-VCM-1823-${javaClass.simpleName}"
    /**
     * Throws ClassCastException if the application object is not a MikaApplication.
     */
    val mikaApplication = context.applicationContext as MikaApplication
    private val userAgent = getUserAgent(applicationContext, tag)
    private val authorizationHeader = getAuthorizationHeader(mikaApplication)

    /**
     * The cache comes from the application and is not created per worker.
     */
    private val httpCache = mikaApplication.apiHubHttpCache

    val gson: Gson = createGson()
    /**
     * Built last because it reads gson, httpCache, userAgent and authorizationHeader. Declared
     * earlier, it would see them unset.
     */
    val apiClient: ApiClient = createApiClient(mikaApplication, gson, userAgent, authorizationHeader, httpCache, tag)

    /**
     * The ApiHub client and its Gson are built here, so that the workers and MikaApplication's
     * component (which injects the AsyncTasks) talk to the backend alike.
     */
    companion object {

        // Only fields marked with @Expose are written or read. camelCase property names map to
        // snake_case JSON keys, so startNumber pairs with start_number. DateTime goes through
        // DateTimeTypeConverter, while java.util.Date uses the pattern set here.
        @JvmStatic
        fun createGson(): Gson = GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            .registerTypeAdapter(DateTime::class.java, DateTimeTypeConverter())
            .excludeFieldsWithoutExposeAnnotation()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()

        // Formats apiVersion with the fixed value 1 and then the apiKey. Locale.US keeps the %d
        // digits ASCII. The string is encoded as UTF-8 and then Base64, and NO_WRAP keeps the
        // result on one header line.
        @JvmStatic
        fun getAuthorizationHeader(mikaApplication: MikaApplication) = "Basic " + Base64.encodeToString(
            String.format(
                Locale.US,
                "apiVersion=%d;apiKey=%s;%s:%s",
                1,
                mikaApplication.apiKey,
                "",
                ""
            ).toByteArray(Charsets.UTF_8),
            Base64.NO_WRAP
        )

        @JvmStatic
        fun getUserAgent(context: Context, tag: String): String {
            val packageManager: PackageManager = context.packageManager
            return try {
                // The app's versionName serves as the User-Agent. It is an empty string when the
                // package lookup fails or names no version.
                packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e(tag, e.message!!)
                ""
            }
        }

        @JvmStatic
        fun createApiClient(
            mikaApplication: MikaApplication, gson: Gson, userAgent: String,
            authorizationHeader: String, httpCache: Cache, tag: String
        ): ApiClient {
            // Runs for every request sent through this client. header() replaces any existing
            // value of these three headers instead of adding a second one.
            val interceptor = Interceptor { chain ->
                val original = chain.request()
                val requestBuilder = original.newBuilder()
                    .header("User-Agent", userAgent)
                    .header("Authorization", authorizationHeader)
                    .header("Content-Type", "application/json")
                val request = requestBuilder.build()
                val httpUrl: HttpUrl = request.url
                Log.d(
                    tag,
                    "API Call [${request.method}]: $httpUrl"
                )
                // useGA is nullable, so both null and false skip analytics. When it is on, every
                // call is sent as an Action event whose label is the full URL, query string
                // included.
                if (mikaApplication.useGA == true) {
                    mikaApplication.getDefaultTracker().send(
                        HitBuilders.EventBuilder().set("&ec", "Action").set("&ea", "API Call")
                            .set("&el", "$httpUrl").build()
                    )
                }
                // Passes the rewritten request on and returns the response unchanged.
                chain.proceed(request)
            }

            // One BuildConfig value, in seconds, sets the connect, write and read timeouts. Each
            // is measured on its own.
            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(BuildConfig.API_TIMEOUT_TIME, TimeUnit.SECONDS)
                .writeTimeout(BuildConfig.API_TIMEOUT_TIME, TimeUnit.SECONDS)
                .readTimeout(BuildConfig.API_TIMEOUT_TIME, TimeUnit.SECONDS)
                .cache(httpCache)
                .build()

            // Retrofit throws here if baseURL is not a valid URL, or if it has a path that does
            // not end in a slash.
            return Retrofit.Builder()
                .baseUrl(mikaApplication.baseURL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build()
                .create(ApiClient::class.java)
        }
    }

    /**
     * Does no work and reports success, so subclasses supply the real request in their override.
     */
    @Throws(JSONException::class)
    override fun doWork(): Result {
        return Result.success()
    }
}
