/*
 * Tests push setup and delivery end to end under Robolectric. The app starts through
 * SplashActivity, and a Firebase token reaches MikaFirebaseMessagingService. Device endpoint and
 * topic subscriptions are then created at the backend's AWS replacement, which aws() reads back as
 * JSON. Incoming RemoteMessages become notifications whose tap intents lead back through the
 * splash screen to MeetingActivity. Topic rows move between EnabledPending, Enabled,
 * DisabledPending and removal; they are written asynchronously, so tests poll them with
 * awaitStatus. setUp clears singletons and the AWS credentials provider, so each test sets AWS up
 * anew.
 */
package de.cyverix.app.push

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.navigation.Navigation
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.data.AppDatabase
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.data.NotificationData
import de.cyverix.app.common.dialogfragments.PushSettingsDialogFragment
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.home.SplashActivity
import de.cyverix.app.test.AppTestSupport
import de.cyverix.app.test.AppTestSupport.app
import de.cyverix.app.test.MeetingScreen
import de.cyverix.app.test.MeetingScreen.db
import de.cyverix.app.test.MeetingScreen.idle
import de.cyverix.app.test.MeetingScreen.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.host.Host
import java.net.URL
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class PushTest {

    private val backend = AppTestSupport.startBackend()
    /**
     * Replacing x by y later yields a different token of the same length for the re-registration
     * check.
     */
    private val token = "fcm-token-" + "x".repeat(140)
    /**
     * A getter, so each use asks AppDatabase for the instance that is current after
     * resetSingletons.
     */
    private val dao get() = AppDatabase.getInstance(app).notificationsDao()

    @Before
    fun setUp() {
        AppTestSupport.resetSingletons()
        Host.installProviders()
        // Cleared so start-up sets up AWS credentials again instead of reusing a provider from an
        // earlier test.
        AWSUtils.credentialsProvider = null
        Locale.setDefault(Locale.ENGLISH)
    }

    @After
    fun tearDown() = backend.stop(0)

    /** The AWS replacement's endpoints, topics and subscriptions. */
    private fun aws(): JsonObject = JsonParser.parseString(URL("http://127.0.0.1:8089/aws/").readText()).asJsonObject

    /**
     * Keeps the part of each topic ARN after the last colon:
     * arn:aws:sns:eu-central-1:000000000000:mika-production-news-news-lake26 gives
     * mika-production-news-news-lake26.
     */
    private fun subscribedTopics() = aws().getAsJsonArray("subscriptions").map { it.asJsonObject["topicArn"].asString.substringAfterLast(':') }.toSet()

    /** Start-up as the launcher (or a link) runs it, up to the meeting screen. */
    private fun startApp(link: String? = "https://events.example.org/meeting/lake26"): Intent {
        // A link becomes a VIEW intent limited to this package, so it resolves to the app; with no
        // link the launcher intent is used.
        val intent = if (link != null) Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)
        else app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return follow(Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get())
    }

    private fun follow(activity: Activity): Intent {
        var next: Intent? = null
        // Waits up to 30000 ms for the activity to start another one, then returns that intent;
        // the splash screen is followed this way in most tests.
        assertTrue(waitFor(30000) { shadowOf(activity).nextStartedActivity?.also { next = it } != null })
        return next!!
    }

    /** FCM hands the service its token, as Firebase does after start-up. */
    private fun deliverToken() {
        // onNewToken is called directly on a created service; a non-blank endpoint ARN in prefs
        // shows the registration finished.
        Robolectric.buildService(MikaFirebaseMessagingService::class.java).create().get().onNewToken(token)
        assertTrue(waitFor { SharedPrefsManager.get(app, SharedPrefsManager.Key.ENDPOINT_ARN, "")!!.isNotBlank() })
    }

    private fun row(topic: String) = db { dao.getByTopicName(topic) }

    /**
     * Expecting null status means expecting the row to be gone, since row returns null then.
     */
    private fun awaitStatus(topic: String, status: PushNotificationConfigStatusEnum?) =
        assertTrue("$topic: ${row(topic)?.status}", waitFor { row(topic)?.status == status })

    /**
     * When two pairs share a key, mapOf keeps the last one;
     * messagesAreDroppedWhenPushIsOffOrTheMeetingUnknown relies on this to override messageType.
     */
    private fun message(vararg data: Pair<String, String>) = RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(*data)).build()

    /** FCM calls the service off the main thread. */
    private fun MikaFirebaseMessagingService.receive(message: RemoteMessage) = db { onMessageReceived(message) }

    private val notificationManager get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** Start-up initialises AWS; the FCM token registers the device endpoint and the stored topics are subscribed. */
    @Test
    fun startUpRegistersTheDeviceAndSyncsItsTopics() {
        assertEquals(MeetingActivity::class.java.name, startApp().component!!.className)
        val repository = InjectorUtils.getNotificationsRepository(app)
        repository.subscribeNewsPush("lake26", "news")
        // no endpoint yet: the topic waits
        awaitStatus("mika-production-news-news-lake26", PushNotificationConfigStatusEnum.EnabledPending)

        // The token gives the device an endpoint, and the pending topic is then subscribed.
        deliverToken()

        awaitStatus("mika-production-news-news-lake26", PushNotificationConfigStatusEnum.Enabled)
        val state = aws()
        val endpoint = SharedPrefsManager.get(app, SharedPrefsManager.Key.ENDPOINT_ARN, "")
        // Exactly one endpoint is registered: the ARN stored in prefs. The single subscription
        // binds the topic ARN to that endpoint, and its subscription ARN is copied into the row.
        assertEquals(listOf(endpoint), state.getAsJsonArray("endpoints").map { it.asString })
        val subscription = state.getAsJsonArray("subscriptions").single().asJsonObject
        assertEquals("arn:aws:sns:eu-central-1:000000000000:mika-production-news-news-lake26", subscription["topicArn"].asString)
        assertEquals(endpoint, subscription["endpoint"].asString)
        assertEquals(subscription["subscriptionArn"].asString, row("mika-production-news-news-lake26")!!.subscriptionArn)

        // a new token: the topic is subscribed again with the new endpoint
        Robolectric.buildService(MikaFirebaseMessagingService::class.java).create().get().onNewToken(token.replace('x', 'y'))
        // Polls until the stored ARN changes, then until the backend's only subscription uses the
        // new one, which also shows the old one is gone.
        assertTrue(waitFor { SharedPrefsManager.get(app, SharedPrefsManager.Key.ENDPOINT_ARN, "") != endpoint })
        assertTrue(waitFor { aws().getAsJsonArray("subscriptions").map { it.asJsonObject["endpoint"].asString } ==
            listOf(SharedPrefsManager.get(app, SharedPrefsManager.Key.ENDPOINT_ARN, "")) })
        awaitStatus("mika-production-news-news-lake26", PushNotificationConfigStatusEnum.Enabled)
    }

    /** A news message shows a notification; its tap opens the news module of the meeting. */
    @Test
    fun newsMessageOpensTheNewsModule() {
        startApp()
        InjectorUtils.getNotificationsRepository(app).subscribeNewsPush("lake26", "news")
        // No token is delivered in this test; a pending topic row for the meeting is enough for
        // the message to be shown.
        awaitStatus("mika-production-news-news-lake26", PushNotificationConfigStatusEnum.EnabledPending)

        // Under the English locale from setUp, the notification uses messageTitle, not
        // messageTitle_de.
        Robolectric.buildService(MikaFirebaseMessagingService::class.java).create().get().receive(message(
            "messageType" to "news", "meetingId" to "lake26", "moduleName" to "news",
            "messageTitle" to "Start moved", "messageText" to "The start is at 10:30", "messageTitle_de" to "Start verschoben"))

        val notification = shadowOf(notificationManager).allNotifications.single()
        assertEquals("de.cyverix.viennamarathon.push", notification.channelId)
        assertEquals("Start moved", shadowOf(notification).contentTitle)
        // savedIntent is the intent inside the notification's PendingIntent. It goes through the
        // splash screen, whose forwarded intent makes MeetingActivity navigate to the news
        // fragment.
        val tap = shadowOf(notification.contentIntent).savedIntent
        val meetingIntent = follow(Robolectric.buildActivity(SplashActivity::class.java, tap).setup().get())
        val meeting = Robolectric.buildActivity(MeetingActivity::class.java, meetingIntent).setup().get()
        assertTrue(waitFor { Navigation.findNavController(meeting, R.id.navHostFragment).currentDestination?.id == R.id.newsFragment })
    }

    /** The first favorite asks for timing push; yes subscribes the favorite's topic. */
    @Test
    fun firstFavoriteAsksForTimingPush() {
        val meeting = Robolectric.buildActivity(MeetingActivity::class.java, startApp()).setup().get()
        deliverToken()

        // The first favorite brings up the timing-push dialog; yes subscribes the favorite topic,
        // named by meeting and then participant id.
        meeting.addFavorite(FavoriteData(participantId = "1001", meetingId = "lake26", displayName = "Ann Example"))
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        awaitStatus("mika-production-favorite-lake26-1001", PushNotificationConfigStatusEnum.Enabled)
        // The choice is also stored in the meeting's prefs as favoritesPush.
        assertTrue(waitFor { db { AppDatabase.getInstance(app).meetingPrefsDao().getByMeetingId("lake26") }?.favoritesPush == true })
        assertTrue(subscribedTopics().contains("mika-production-favorite-lake26-1001"))
        // paid favorite topics stay behind the purchase (billing answers unpaid)
        assertNull(row("mika-production-paidfavorite-lake26-1001"))
    }

    /** Unticking everything in the push settings sheet unsubscribes the meeting's topics. */
    @Test
    fun decliningInThePushSettingsUnsubscribes() {
        val meeting = Robolectric.buildActivity(MeetingActivity::class.java, startApp()).setup().get()
        deliverToken()
        InjectorUtils.getNotificationsRepository(app).subscribeNewsPush("lake26", "news")
        awaitStatus("mika-production-news-news-lake26", PushNotificationConfigStatusEnum.Enabled)

        // reached from the settings tab (SettingsFragment: its own switches, or another meeting's row)
        val sheet = PushSettingsDialogFragment.newInstance(meeting, "lake26")!!
        // Shown through the meeting's fragment manager, as the settings tab would show it.
        sheet.show(meeting.supportFragmentManager, "PushSettingsDialogFragment")
        idle()
        val list = sheet.requireView().findViewById<android.widget.LinearLayout>(R.id.push_category_list)
        assertTrue(waitFor { list.childCount == 3 })   // timing, spacer, news
        // Child 2 is the news row after timing and the spacer. It is ticked because the topic is
        // subscribed, and the click unticks it.
        val news = list.getChildAt(2).findViewById<android.widget.CheckBox>(R.id.push_notification_item_checkbox)
        assertTrue(news.isChecked)
        news.performClick()
        // Choices take effect only on confirm: the row is then removed and the backend keeps no
        // subscription.
        sheet.requireView().findViewById<android.view.View>(R.id.confirm_button).performClick()

        awaitStatus("mika-production-news-news-lake26", null)
        assertTrue(waitFor { subscribedTopics().isEmpty() })
    }

    /** The sheet of another meeting, opened from this meeting's settings, writes that meeting's own choice. */
    @Test
    fun anotherMeetingsPushSettingsAreItsOwn() {
        startApp()   // lake26 visited before
        // city25 becomes the current meeting; the sheet for lake26 is built from within it.
        val meeting = Robolectric.buildActivity(MeetingActivity::class.java, startApp("https://events.example.org/meeting/city25")).setup().get()
        val sheet = PushSettingsDialogFragment.newInstance(meeting, "lake26")!!
        sheet.show(meeting.supportFragmentManager, "PushSettingsDialogFragment")
        idle()
        val list = sheet.requireView().findViewById<android.widget.LinearLayout>(R.id.push_category_list)
        assertTrue(waitFor { list.childCount == 3 })
        // The news box starts unticked for lake26, so the click ticks it. Confirm then stores true
        // for lake26 only, while the current meeting city25 stays empty both in memory and in the
        // database.
        list.getChildAt(2).findViewById<android.widget.CheckBox>(R.id.push_notification_item_checkbox).performClick()
        sheet.requireView().findViewById<android.view.View>(R.id.confirm_button).performClick()

        val prefs = InjectorUtils.getMeetingPrefsRepository(app)
        assertTrue(waitFor { db { prefs.getPrefsByMeetingId("lake26") }!!.newsPushes == mapOf("news" to true) })
        assertEquals("city25", app.meetingId)
        assertTrue(app.meetingPrefs!!.newsPushes.isNullOrEmpty())
        assertTrue(db { prefs.getPrefsByMeetingId("city25") }!!.newsPushes.isNullOrEmpty())
    }

    @Test
    fun topicNamesFollowEnvironmentAndType() {
        // AWSUtils.init is called after each environment change, before names are read. The prefix
        // is mika-testing for TEST, mika-staging for STAGE and mika-production for PROD. Favorite
        // names put the meeting before the participant; news names put the module first.
        SharedPrefsManager.setAppEnvironment(app, AppConstants.AppEnvironmentEnum.TEST)
        AWSUtils.init(app)
        assertEquals("mika-testing-news-news-lake26", AWSUtils.getTopicNameForNews("lake26", "news"))
        assertEquals("mika-testing-participantnews-news-lake26", AWSUtils.getTopicNameForParticipantNews("lake26", "news"))
        assertEquals("mika-testing-favorite-lake26-7", AWSUtils.getTopicNameForFavorite("lake26", "7"))
        assertEquals("mika-testing-paidfavorite-lake26-7", AWSUtils.getTopicNameForPaidFavorite("lake26", "7"))
        SharedPrefsManager.setAppEnvironment(app, AppConstants.AppEnvironmentEnum.STAGE)
        AWSUtils.init(app)
        assertEquals("mika-staging-participant-lake26-7", AWSUtils.getTopicNameForParticipant("lake26", "7"))
        // Ends on PROD, the environment whose mika-production names the other tests assert.
        SharedPrefsManager.setAppEnvironment(app, AppConstants.AppEnvironmentEnum.PROD)
        AWSUtils.init(app)
    }

    @Test
    fun messagesAreDroppedWhenPushIsOffOrTheMeetingUnknown() {
        startApp()
        InjectorUtils.getNotificationsRepository(app).subscribeNewsPush("lake26", "news")
        awaitStatus("mika-production-news-news-lake26", PushNotificationConfigStatusEnum.EnabledPending)
        val service = Robolectric.buildService(MikaFirebaseMessagingService::class.java).create().get()
        val favorite = arrayOf("messageType" to "favorite", "participantId" to "1001", "messageTitle" to "Ann", "messageText" to "Ann passed 5 km")

        // city25 has no topic row, so its message is dropped; the next message's later messageType
        // pair overrides favorite with an unknown type, so it is dropped as well.
        service.receive(message(*favorite, "meetingId" to "city25"))   // no subscriptions for city25
        service.receive(message(*favorite, "meetingId" to "lake26", "messageType" to "unknown"))
        assertTrue(shadowOf(notificationManager).allNotifications.isEmpty())

        // The same favorite message for lake26 is shown, because that meeting has a topic row.
        service.receive(message(*favorite, "meetingId" to "lake26"))
        val tap = shadowOf(shadowOf(notificationManager).allNotifications.single().contentIntent).savedIntent
        assertEquals(MikaFirebaseMessagingService.NOTIFICATION_ACTION_ATHLETE_DETAILS, tap.action)
        assertEquals("1001", tap.getStringExtra(MikaFirebaseMessagingService.NOTIFICATION_KEY_PARTICIPANT_ID))
        val meetingIntent = follow(Robolectric.buildActivity(SplashActivity::class.java, tap).setup().get())
        // The splash screen turns the athlete-details action into a MeetingActivity intent for the
        // map module, carrying the participant id.
        assertEquals("map", meetingIntent.getStringExtra(MeetingActivity.INTENT_KEY_MODULE_TYPE))
        assertEquals("1001", meetingIntent.getStringExtra(MeetingActivity.INTENT_KEY_PARTICIPANT_ID))

        notificationManager.cancelAll()
        // the global config with push off
        app.globalConfig!!.global!!.let { it.javaClass.getDeclaredField("pushEnabled").apply { isAccessible = true }.setBoolean(it, false) }
        service.receive(message(*favorite, "meetingId" to "lake26"))
        assertTrue(shadowOf(notificationManager).allNotifications.isEmpty())
    }

    @Test
    fun syncMovesPendingStates() {
        startApp()
        val repository = InjectorUtils.getNotificationsRepository(app)
        // a topic asked for and dropped again before the device has an endpoint is removed once it has one
        repository.subscribeNewsPush("lake26", "news")
        awaitStatus("mika-production-news-news-lake26", PushNotificationConfigStatusEnum.EnabledPending)
        // Unsubscribing before any endpoint exists leaves the row pending; the sync started by
        // deliverToken then deletes it instead of subscribing it.
        repository.unsubscribeNewsPush("lake26", "news")
        deliverToken()
        awaitStatus("mika-production-news-news-lake26", null)

        repository.subscribeNewsPush("lake26", "news")
        awaitStatus("mika-production-news-news-lake26", PushNotificationConfigStatusEnum.Enabled)
        // a second subscribe of an enabled topic makes no second subscription
        repository.subscribeNewsPush("lake26", "news")
        // A fixed wait gives a second subscription time to appear, since no state change exists to
        // poll for.
        Thread.sleep(300)
        assertEquals(1, aws().getAsJsonArray("subscriptions").size())

        // a failed unsubscribe call keeps the row DisabledPending; the next sync removes it
        backend.stop(0)
        // With the backend stopped, this unsubscribe call fails.
        repository.unsubscribeNewsPush("lake26", "news")
        awaitStatus("mika-production-news-news-lake26", PushNotificationConfigStatusEnum.DisabledPending)
        // After 500 ms the row is still DisabledPending: the failed call leaves it for the next
        // sync instead of deleting it.
        Thread.sleep(500)
        assertEquals(PushNotificationConfigStatusEnum.DisabledPending, row("mika-production-news-news-lake26")?.status)
    }
}
