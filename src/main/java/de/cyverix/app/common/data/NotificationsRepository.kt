/*
 * Keeps a local table of push-topic subscriptions for each meeting and mirrors it to a remote push
 * service through AWSUtils. Public methods do not call the remote service themselves. They write
 * rows into NotificationsDao with a pending status and then call sync, which turns EnabledPending
 * rows into Enabled rows that hold their topic and subscription ARNs, and removes DisabledPending
 * rows after unsubscribing them. Two fields are shared across all of this: endpointArn, which
 * comes from the Firebase token at startup or from setupToken, and paidFavoritesEnabled, which is
 * set by purchase observation. Most methods launch a new coroutine on Dispatchers.Default, so they
 * return before the database or remote work is done, and separate calls may finish in any order.
 */
package de.cyverix.app.common.data

import android.content.Context
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import de.cyverix.app.MikaApplication
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.dom.IAPContent
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.push.AWSUtils
import de.cyverix.app.push.MessageTypeEnum
import de.cyverix.app.push.PushNotificationConfigStatusEnum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

/**
 * Built only through getInstance. The init block starts endpoint registration and purchase
 * observation once per instance, and only when global push is enabled.
 */
class NotificationsRepository private constructor(
    private val notificationsDao: NotificationsDao,
    private val mikaApplication: MikaApplication
) {

    private val tag = "MIKA-VCM-1823-NotificationsRepository"
    /**
     * Device endpoint used by sync for subscribing. While it is null or blank, sync leaves
     * EnabledPending rows untouched, so they wait for a later sync.
     */
    private var endpointArn: String? = null
    /**
     * Fetched once when the instance is built and shared by every method.
     */
    private val meetingPrefsRepository = InjectorUtils.getMeetingPrefsRepository(mikaApplication)
    /**
     * Stays null until the first purchase emission arrives. Every check uses == true, so null and
     * false both mean that no paid-favorite topics are added.
     */
    private var paidFavoritesEnabled: Boolean? = null

    init {
        val pushEnabled = mikaApplication.globalConfig?.global?.pushEnabled ?: false
        if (!pushEnabled) {
            Log.i(tag, "globalPush disabled")
        } else {
            // Subscribing to the default topic and requesting the token both happen off the
            // calling thread.
            CoroutineScope(Dispatchers.Default).launch {
                FirebaseMessaging.getInstance().subscribeToTopic("default")
                // Task listeners run on the main thread by default, so the network registration
                // below is moved back onto Dispatchers.Default.
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    // the result may only be read from a successful task
                    val token = if (task.isSuccessful) task.result else null
                    if (!token.isNullOrBlank()) {
                        Log.d(tag, "Registering endpointARN with token: ${token.substring(0, 50)} *****")
                        CoroutineScope(Dispatchers.Default).launch {
                            // Read before anything is stored, so it can be compared with the new
                            // endpoint. An empty string stands for "none stored".
                            val oldEndpointArn = SharedPrefsManager.get(mikaApplication, SharedPrefsManager.Key.ENDPOINT_ARN, "")
                            // A null registration result becomes an empty string. The check below
                            // and sync's blank check both treat that as "no endpoint".
                            endpointArn = AWSUtils.registerDeviceEndpoint(task.result, null) ?: ""
                            // A changed endpoint replaces the old one, and subscribed topics are
                            // marked pending so the sync below subscribes them with the new one.
                            if (endpointArn != "" && oldEndpointArn != endpointArn) {
                                replaceEndpoint(oldEndpointArn)
                            }
                            // Stored so that a later setupToken call can detect a change of
                            // endpoint.
                            SharedPrefsManager.set(mikaApplication, SharedPrefsManager.Key.ENDPOINT_ARN, endpointArn!!)
                            // A full sync pushes every row that is still pending, including those
                            // reset by replaceEndpoint.
                            sync()
                        }
                    } else {
                        // On failure endpointArn stays null, and pending subscriptions wait until
                        // setupToken supplies an endpoint.
                        Log.e(tag, "Failed receiving endpointARN token (task = $task)")
                    }
                }
            }
            // Runs on the constructing thread. It only starts collectors and does not wait for a
            // purchase result.
            checkPaidFavoritesPurchase()
        }
    }

    companion object {

        /**
         * Volatile lets a thread that skips the lock still see an instance fully published by
         * another thread.
         */
        @Volatile
        private var instance: NotificationsRepository? = null

        fun getInstance(
            notificationsDao: NotificationsDao,
            context: Context
        ): NotificationsRepository =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads from building two
                // instances. Later calls ignore their arguments. The application context must be a
                // MikaApplication, or the cast throws.
                instance ?: NotificationsRepository(notificationsDao, context.applicationContext as MikaApplication).also { instance = it }
            }
    }

    // region public subscription methods

    fun hasSubscriptions(meetingId: String): Boolean {
        // Runs a synchronous DAO query on the caller's thread and counts rows in every status,
        // pending ones included.
        return notificationsDao.countByMeeting(meetingId) > 0
    }

    /**
     * After a login, adds the participant-only topics for news modules the user already follows.
     * When the favoritesPush preference is on, it also adds the user's own participant or favorite
     * topic.
     */
    fun subscribeLogin(meetingId: String) {
        val meetingConfig = mikaApplication.getMeetingConfig(meetingId)
        if (meetingConfig == null) {
            Log.e(tag, "cannot perform login subscription because of missing meetingConfig ($meetingId)")
            return
        }
        val pushEnabled = mikaApplication.globalConfig?.global?.pushEnabled ?: false
        if (!pushEnabled) {
            Log.w(tag, "participant subscription cancelled (global push disabled)")
            return
        }

        CoroutineScope(Dispatchers.Default).launch {
            // The in-memory prefs are used for the current meeting and the repository for any
            // other meeting.
            val meetingPrefs = when {
                mikaApplication.meetingId == meetingId -> mikaApplication.meetingPrefs
                else -> meetingPrefsRepository.getPrefsByMeetingId(meetingId)
            }
            // Missing prefs and a blank login id both cancel the login subscriptions.
            if (meetingPrefs?.loginId.isNullOrBlank()) {
                Log.w(tag, "participant news subscription cancelled (no login found)")
                return@launch
            }

            // Only existing NEWS and PARTICIPANT_NEWS rows are used here, so modules the user
            // never subscribed to are skipped. Topics that are already enabled or pending are
            // ignored by subscribe.
            getNewsByMeetingId(meetingId).forEach { subscription ->
                val module = meetingConfig.getModuleByName(subscription.moduleName)
                if (module is NewsModule && module.participantPushEnabled == true) {
                    val topicNameForNews = AWSUtils.getTopicNameForParticipantNews(meetingId, subscription.moduleName!!)
                    subscribe(
                        NotificationData(
                            topicName = topicNameForNews,
                            messageType = MessageTypeEnum.PARTICIPANT_NEWS,
                            meetingId = meetingId,
                            moduleName = subscription.moduleName
                        )
                    )
                }
            }

            // Only true starts the participant subscription. A null or false preference does not.
            if (meetingPrefs?.favoritesPush == true) {
                subscribeParticipant(meetingId)
            }
        }
    }

    /**
     * Removes only the login-bound rows of type PARTICIPANT_NEWS and PARTICIPANT. Plain NEWS and
     * FAVORITE rows for the meeting stay.
     */
    fun unsubscribeLogin(meetingId: String) {
        CoroutineScope(Dispatchers.Default).launch {
            // This runs inside a coroutine, so the DAO query does not block the caller.
            getSubscriptionsByMeetingId(meetingId)
                .filter {
                    it.messageType == MessageTypeEnum.PARTICIPANT_NEWS
                            || it.messageType == MessageTypeEnum.PARTICIPANT
                }.forEach {
                    unsubscribe(it.topicName)
                }
        }
    }

    /**
     * Requires global push and the module's own pushEnabled flag. The participant variant
     * additionally requires a login and the module's participantPushEnabled flag.
     */
    fun subscribeNewsPush(meetingId: String, moduleName: String) {
        val pushEnabledGlobal = mikaApplication.globalConfig?.global?.pushEnabled ?: false
        val meetingConfig = mikaApplication.getMeetingConfig(meetingId)
        val pushEnabledModule = meetingConfig?.getModuleByName(moduleName)?.let {
            it as NewsModule
        }?.pushEnabled ?: false

        if (!pushEnabledGlobal || !pushEnabledModule) {
            Log.w(tag, "news subscription cancelled (global push = $pushEnabledGlobal / news push ($moduleName) = $pushEnabledModule)")
            return
        }

        // The news preference is written only after both checks pass, so a cancelled subscription
        // leaves it unchanged.
        meetingPrefsRepository.setNewsPush(meetingId, moduleName, true)
        subscribe(
            NotificationData(
                topicName = AWSUtils.getTopicNameForNews(meetingId, moduleName),
                messageType = MessageTypeEnum.NEWS,
                meetingId = meetingId,
                moduleName = moduleName
            )
        )

        // The participant-news subscription is stored in its own coroutine, independent of the
        // public news subscription above.
        CoroutineScope(Dispatchers.Default).launch {
            val module = meetingConfig?.getModuleByName(moduleName)
            val loggedIn = meetingPrefsRepository.isLoggedIn(meetingId)
            if (loggedIn && module is NewsModule && module.participantPushEnabled == true) {
                subscribe(
                    NotificationData(
                        AWSUtils.getTopicNameForParticipantNews(meetingId, moduleName),
                        messageType = MessageTypeEnum.PARTICIPANT_NEWS,
                        meetingId = meetingId,
                        moduleName = moduleName
                    )
                )
            }
        }
    }

    /**
     * Emits the row for the topic, or null while none exists, so observers can follow a status as
     * it moves from pending to Enabled or is deleted.
     */
    fun newsSubscriptionFlow(topic: String): Flow<NotificationData?> =
        notificationsDao.getByTopicNameAsFlow(topic)

    /**
     * Both topics are unsubscribed even if only one exists, because unsubscribe does nothing for a
     * topic that has no row.
     */
    fun unsubscribeNewsPush(meetingId: String, moduleName: String) {
        meetingPrefsRepository.setNewsPush(meetingId, moduleName, false)
        unsubscribe(AWSUtils.getTopicNameForNews(meetingId, moduleName))
        unsubscribe(AWSUtils.getTopicNameForParticipantNews(meetingId, moduleName))
    }

    /**
     * Needs both the global and the meeting favorite-push flags. Passing them also switches the
     * meeting's timing-push preference on.
     */
    fun subscribeFavorite(meetingId: String, favoriteId: String) {
        val pushEnabledGlobal = mikaApplication.globalConfig?.global?.pushEnabled ?: false
        if (!pushEnabledGlobal) {
            Log.e(tag, "favorite subscription cancelled because it is not enabled in globalConfig")
            return
        }
        val pushEnabledMeeting = mikaApplication.getMeetingConfig(meetingId)?.global?.favoritePushEnabled ?: false
        if (!pushEnabledMeeting) {
            Log.e(tag, "favorite subscription cancelled because it is not enabled in meetingConfig")
            return
        }

        meetingPrefsRepository.setTimingPush(meetingId, true)
        Log.d(tag, "subscribing favorite $favoriteId")
        subscribe(
            NotificationData(
                topicName = AWSUtils.getTopicNameForFavorite(meetingId, favoriteId),
                messageType = MessageTypeEnum.FAVORITE,
                meetingId = meetingId,
                participantId = favoriteId
            )
        )
        // The paid topic is added only if a purchase emission has already set the flag. Favorites
        // added before that are covered later by enablePaidFavorites.
        if (paidFavoritesEnabled == true) {
            subscribe(
                NotificationData(
                    topicName = AWSUtils.getTopicNameForPaidFavorite(meetingId, favoriteId),
                    messageType = MessageTypeEnum.PAID_FAVORITE,
                    meetingId = meetingId,
                    participantId = favoriteId
                )
            )
        }
    }

    /**
     * Both topics are unsubscribed without any flag checks. subscribeParticipant also calls this
     * for the user's own login id.
     */
    fun unsubscribeFavorite(meetingId: String, favoriteId: String) {
        Log.d(tag, "unsubscribing favorite $favoriteId")
        unsubscribe(AWSUtils.getTopicNameForFavorite(meetingId, favoriteId))
        unsubscribe(AWSUtils.getTopicNameForPaidFavorite(meetingId, favoriteId))
    }

    /**
     * A null meeting id affects every stored row. Rows are only marked here; sync deletes them
     * once the remote unsubscribe succeeds.
     */
    fun unsubscribeAll(meetingId: String?) {
        CoroutineScope(Dispatchers.Default).launch {
            (if (meetingId == null) getAllSubscriptions() else getSubscriptionsByMeetingId(meetingId))
                .forEach {
                    // Each row is marked regardless of its current status. A row that never got a
                    // subscription ARN is deleted by sync without any remote call.
                    notificationsDao.updateStatus(it.topicName, PushNotificationConfigStatusEnum.DisabledPending)
                    Log.d(tag, "set topic ${it.topicName} status to 'disabled pending'")
                }
            if (meetingId == null) {
                // All rows need a full sync. For one meeting, only that meeting's rows are synced.
                sync()
            } else {
                syncMeetingSubscriptions(meetingId)
            }
        }
    }

    /**
     * Adds the participant topic and a pending row for every stored favorite of the meeting. The
     * rows are inserted directly, without subscribe's duplicate check or subscribeFavorite's flag
     * checks, and one meeting sync follows.
     */
    fun subscribeTimingPush(meetingId: String) {
        subscribeParticipant(meetingId)

        CoroutineScope(Dispatchers.Default).launch {
            val favoriteRepository = InjectorUtils.getFavoritesRepository(mikaApplication)
            favoriteRepository.getAllIdsStatic(meetingId).forEach {
                val favoriteTopicName = AWSUtils.getTopicNameForFavorite(meetingId, it)
                notificationsDao.insert(
                    NotificationData(
                        topicName = favoriteTopicName,
                        messageType = MessageTypeEnum.FAVORITE,
                        meetingId = meetingId,
                        participantId = it,
                        status = PushNotificationConfigStatusEnum.EnabledPending
                    )
                )

                if (paidFavoritesEnabled == true) {
                    val paidFavoriteTopicName = AWSUtils.getTopicNameForPaidFavorite(meetingId, it)
                    notificationsDao.insert(
                        NotificationData(
                            topicName = paidFavoriteTopicName,
                            messageType = MessageTypeEnum.PAID_FAVORITE,
                            meetingId = meetingId,
                            participantId = it,
                            status = PushNotificationConfigStatusEnum.EnabledPending
                        )
                    )
                }
            }
            // This sync covers every row of the meeting, not only the ones just inserted.
            syncMeetingSubscriptions(meetingId)
        }
    }

    /**
     * Marks both FAVORITE and PAID_FAVORITE rows. The participant topic is handled by
     * unsubscribeParticipant.
     */
    fun unsubscribeTimingPush(meetingId: String) {
        // This call runs its DAO query synchronously on the caller's thread before the coroutine
        // below starts.
        unsubscribeParticipant(meetingId)

        CoroutineScope(Dispatchers.Default).launch {
            getFavoritesByMeetingId(meetingId).forEach {
                notificationsDao.updateStatus(it.topicName, PushNotificationConfigStatusEnum.DisabledPending)
            }
            syncMeetingSubscriptions(meetingId)
        }
    }

    fun isSubscribed(topic: String?): Boolean {
        // A null or blank topic returns false without a query. Rows in any status, pending ones
        // included, count as subscribed.
        if (topic.isNullOrBlank()) return false
        return notificationsDao.countByTopic(topic) > 0
    }

    // endregion public subscription methods


    // region internal subscription methods

    private fun subscribe(data: NotificationData) {
        // A news row must carry a module name. Without one, later code such as subscribeLogin
        // cannot match the row back to its module.
        if (data.messageType == MessageTypeEnum.NEWS || data.messageType == MessageTypeEnum.PARTICIPANT_NEWS) {
            if (data.moduleName.isNullOrBlank()) {
                Log.e(tag, "news subscription cancelled because module name is missing")
                return
            }
        }

        // The status is set on the caller's object, so the row is stored as EnabledPending.
        data.status = PushNotificationConfigStatusEnum.EnabledPending

        CoroutineScope(Dispatchers.Default).launch {
            // Makes repeated subscribe calls harmless. Only an absent row or a DisabledPending row
            // goes on to the insert.
            getSubscriptionByTopicName(data.topicName)?.status?.let {
                if (it == PushNotificationConfigStatusEnum.EnabledPending || it == PushNotificationConfigStatusEnum.Enabled) {
                    Log.v(tag, "news subscription already enabled or enabled pending")
                    return@launch
                }
            }

            notificationsDao.insert(data)
            Log.d(tag, "set ${data.topicName} status to 'enabled pending'")
            // Syncs just this one topic rather than every row.
            sync(data.topicName)
        }
    }

    /**
     * Subscribes the logged-in user to their own updates. This is the participant topic when the
     * meeting enables participant push, and otherwise a favorite subscription on their own login
     * id.
     */
    private fun subscribeParticipant(meetingId: String) {
        CoroutineScope(Dispatchers.Default).launch {
            // Unlike subscribeLogin, the prefs are always read from the repository here.
            val meetingPrefs = meetingPrefsRepository.getPrefsByMeetingId(meetingId)
            val loginId = meetingPrefs?.loginId ?: run {
                Log.w(tag, "Did not subscribe participant: no loginId found for meetingID $meetingId")
                return@launch
            }

            val participantPushEnabled = mikaApplication.getMeetingConfig(meetingId)?.global?.participantPushEnabled ?: false
            if (participantPushEnabled) {
                Log.d(tag, "subscribing participant $loginId")
                // Drops any favorite subscription on the user's own id, so that only the
                // participant topic remains for them.
                unsubscribeFavorite(meetingId, loginId)
                subscribe(
                    NotificationData(
                        topicName = AWSUtils.getTopicNameForParticipant(meetingId, loginId),
                        messageType = MessageTypeEnum.PARTICIPANT,
                        meetingId = meetingId,
                        participantId = loginId
                    )
                )
            } else {
                // Goes through subscribeFavorite's global and meeting flag checks, and also sets
                // the timing-push preference.
                subscribeFavorite(meetingId, loginId)
            }
        }
    }

    private fun unsubscribe(topicName: String) {
        // A blank topic is ignored before any coroutine is started.
        if (topicName.isBlank()) return

        CoroutineScope(Dispatchers.Default).launch {
            // A topic without a row has nothing to remove, so no sync is started for it.
            if (notificationsDao.countByTopic(topicName) <= 0) return@launch

            notificationsDao.updateStatus(topicName, PushNotificationConfigStatusEnum.DisabledPending)
            Log.d(tag, "set topic $topicName status to 'disabled pending'")
            sync(topicName)
        }
    }

    /**
     * Runs synchronously on the caller's thread. The topic name is rebuilt from the stored
     * participantId, and rows without a participantId are skipped.
     */
    private fun unsubscribeParticipant(meetingId: String) {
        getSubscriptionsByMeetingId(meetingId)
            .filter { it.messageType == MessageTypeEnum.PARTICIPANT }
            .forEach {
                Log.d(tag, "unsubscribing participant ${it.participantId}")
                it.participantId?.let { loginId ->
                    unsubscribe(AWSUtils.getTopicNameForParticipant(meetingId, loginId))
                }
            }
    }

    // endregion internal subscription methods


    // region DAO methods and helpers

    private fun sync(topicName: String? = null) {
        // A null topic means a full sync. A blank topic returns at once.
        if (topicName?.isBlank() == true) return

        CoroutineScope(Dispatchers.Default).launch {
            Log.d(tag, "[sync] ${if (topicName == null) "all topics" else "topic '$topicName'"} ...")
            // If the single topic has no row by the time this runs, the coroutine simply ends.
            val data = when {
                topicName == null -> getAllSubscriptions()
                else -> listOf(getSubscriptionByTopicName(topicName) ?: return@launch)
            }
            data.forEach {
                when (it.status) {
                    PushNotificationConfigStatusEnum.EnabledPending -> {
                        // The row stays EnabledPending and is picked up by the next sync, after an
                        // endpoint has been set.
                        if (endpointArn.isNullOrBlank()) {
                            Log.w(tag, "[sync] endpointArn not initialized correctly")
                            return@forEach
                        }

                        // Both remote results must be non-blank before the row is updated.
                        // Otherwise it stays EnabledPending for a later retry.
                        val topicArn = AWSUtils.createTopic(it.topicName)
                        val subscriptionArn = AWSUtils.subscribeTopic(topicArn, endpointArn!!)
                        if (topicArn.isNullOrBlank() || subscriptionArn.isNullOrBlank()) {
                            Log.w(tag, "[sync] must not be null or blank: topicArn ('$topicArn'), subscriptionArn ('$subscriptionArn')")
                            return@forEach
                        }

                        // A fresh object carries over every stored field and adds the two ARNs and
                        // the Enabled status.
                        notificationsDao.update(
                            NotificationData(
                                topicName = it.topicName,
                                messageType = it.messageType,
                                meetingId = it.meetingId,
                                moduleName = it.moduleName,
                                participantId = it.participantId,
                                topicArn = topicArn,
                                subscriptionArn = subscriptionArn,
                                status = PushNotificationConfigStatusEnum.Enabled
                            )
                        )
                        Log.i(tag, "[sync] updated topic: ${it.topicName} (status: ${it.status})")
                    }

                    PushNotificationConfigStatusEnum.DisabledPending -> {
                        val subscriptionArn = it.subscriptionArn
                        // A row without a subscription ARN was never subscribed and is deleted
                        // directly. A row with one is deleted only when the unsubscribe call
                        // succeeded; otherwise it stays DisabledPending for the next sync.
                        if (subscriptionArn.isNullOrBlank() || AWSUtils.unSubscribeTopic(subscriptionArn)) {
                            notificationsDao.delete(it)
                            Log.i(tag, "[sync] removed topic: ${it.topicName}")
                        }
                    }
                    else -> Log.i(tag, "[sync] checked topic: ${it.topicName} (status: ${it.status})")
                }
            }
        }
    }

    /**
     * Starts one sync per row of the meeting. Each sync re-reads its row, and Enabled rows are
     * only logged.
     */
    private fun syncMeetingSubscriptions(meetingId: String) {
        if (meetingId.isBlank()) return

        CoroutineScope(Dispatchers.Default).launch {
            getSubscriptionsByMeetingId(meetingId)
                .forEach {
                    sync(topicName = it.topicName)
                }
        }
    }

    /**
     * Registers the given token as the device endpoint. A blank token is ignored.
     */
    fun setupToken(fcmToken: String) {
        if (fcmToken.isBlank()) {
            Log.w(tag, "cancelled setupToken because 'fcmToken' is blank")
            return
        }

        CoroutineScope(Dispatchers.Default).launch {
            // The in-memory endpoint is set only when registration returns a non-blank value. On
            // failure the previous endpoint stays.
            val newEndpointArn = AWSUtils.registerDeviceEndpoint(fcmToken, null)
            if (newEndpointArn.isNullOrBlank()) {
                Log.e(tag, "Failed receiving endpointARN: $newEndpointArn")
            } else {
                // sync subscribes pending topics with this endpoint
                endpointArn = newEndpointArn
                with(SharedPrefsManager) {
                    // The endpoint is compared with the stored one. The old endpoint is
                    // unregistered only when it changed and was not empty. On a change the
                    // subscribed topics are marked pending, so the sync below subscribes them
                    // again with the new endpoint.
                    val oldEndpointArn = get(mikaApplication, SharedPrefsManager.Key.ENDPOINT_ARN, "")
                    if (oldEndpointArn != newEndpointArn) {
                        set(mikaApplication, SharedPrefsManager.Key.ENDPOINT_ARN, newEndpointArn)
                        replaceEndpoint(oldEndpointArn)
                    }
                }
                // A full sync runs even when the endpoint is unchanged, so rows that were still
                // pending get another attempt.
                sync()
            }
        }
    }

    /**
     * After the device endpoint changed: the old one, if any, is unregistered and the subscribed
     * topics are marked pending, so the next sync subscribes them with the new endpoint.
     */
    private fun replaceEndpoint(oldEndpointArn: String?) {
        // There is nothing to unregister on a first registration, when the stored value is empty.
        if (!oldEndpointArn.isNullOrBlank()) {
            AWSUtils.unRegisterDeviceEndpoint(oldEndpointArn)
        }
        // Only Enabled rows are reset. DisabledPending rows keep their old subscription ARN, and
        // EnabledPending rows are already waiting.
        getAllSubscriptions().filter { it.status == PushNotificationConfigStatusEnum.Enabled }
            .forEach { notificationsDao.updateStatus(it.topicName, PushNotificationConfigStatusEnum.EnabledPending) }
    }

    /**
     * Observes the purchase state of every product whose IAP content includes the FAVORITE_PUSH
     * feature and which appears in the billing sku list. Each emission sets the shared flag and
     * enables or disables the paid topics for the meetings of that content. All products write to
     * the same flag, so the latest emission from any product decides it.
     */
    private fun checkPaidFavoritesPurchase() {
        val iapEnabled = mikaApplication.globalConfig?.global?.iapEnabled ?: false
        // When in-app purchases are disabled, paidFavoritesEnabled stays null.
        if (!iapEnabled) return

        mikaApplication.globalConfig?.global?.iapContent?.let {
            it.filter { content -> content.features.contains(IAPContent.IAPFeatures.FAVORITE_PUSH) }
                .forEach { iapContent ->
                    mikaApplication.billingDataSource
                        ?.skuList
                        ?.filter { sku ->
                            sku == iapContent.productID
                        }?.forEach { sku ->
                            CoroutineScope(Dispatchers.Default).launch {
                                Log.d(tag, "(paid favorites:) Initializing purchase observation for: $sku")
                                // collect keeps this coroutine alive for as long as the flow
                                // emits. If the billing source is null, nothing is observed.
                                mikaApplication.billingDataSource?.isPurchased(sku)?.collect { purchased ->
                                    Log.i(tag, "purchased($sku) = $purchased")
                                    if (purchased) {
                                        paidFavoritesEnabled = true
                                        enablePaidFavorites(iapContent.meetings)
                                    } else {
                                        paidFavoritesEnabled = false
                                        disablePaidFavorites(iapContent.meetings)
                                    }
                                }
                            }
                        }
                }
        }
    }

    /**
     * Marks only the PAID_FAVORITE rows of each listed meeting and then syncs that meeting. The
     * plain FAVORITE rows stay.
     */
    private fun disablePaidFavorites(meetings: List<String>) {
        CoroutineScope(Dispatchers.Default).launch {
            meetings.forEach { meetingId ->
                getFavoritesByMeetingId(meetingId)
                    .filter { it.messageType == MessageTypeEnum.PAID_FAVORITE }
                    .forEach {
                        notificationsDao.updateStatus(
                            it.topicName,
                            PushNotificationConfigStatusEnum.DisabledPending
                        )
                    }
                syncMeetingSubscriptions(meetingId)
            }
        }
    }

    /**
     * Derives one paid-favorite subscription from each existing FAVORITE row. subscribe skips
     * topics that are already enabled or pending, so repeated true emissions add nothing.
     */
    private fun enablePaidFavorites(meetings: List<String>) {
        CoroutineScope(Dispatchers.Default).launch {
            meetings.forEach { meetingId ->
                getFavoritesByMeetingId(meetingId)
                    .filter { it.messageType == MessageTypeEnum.FAVORITE }
                    .forEach {
                        val paidFavoriteTopicName = AWSUtils.getTopicNameForPaidFavorite(meetingId, it.participantId!!)
                        subscribe(
                            NotificationData(
                                topicName = paidFavoriteTopicName,
                                messageType = MessageTypeEnum.PAID_FAVORITE,
                                meetingId = meetingId,
                                participantId = it.participantId
                            )
                        )
                    }
            }
        }
    }

    // region DAO helper

    fun getAllMeetingIds(): Set<String> = notificationsDao.getAllMeetingIds().toSet()

    /**
     * Returns rows in every status, those pending removal included.
     */
    private fun getAllSubscriptions(): List<NotificationData> = notificationsDao.getAll()

    /**
     * A blank meeting id returns an empty list without a query.
     */
    private fun getSubscriptionsByMeetingId(meetingId: String): List<NotificationData> =
        if (meetingId.isBlank()) emptyList() else notificationsDao.getByMeetingId(meetingId)

    /**
     * Matches both NEWS and PARTICIPANT_NEWS rows.
     */
    private fun getNewsByMeetingId(meetingId: String?) =
        if (meetingId.isNullOrBlank()) emptyList() else getSubscriptionsByMeetingId(meetingId)
            .filter { it.messageType == MessageTypeEnum.NEWS || it.messageType == MessageTypeEnum.PARTICIPANT_NEWS }

    /**
     * Matches both FAVORITE and PAID_FAVORITE rows.
     */
    private fun getFavoritesByMeetingId(meetingId: String?) =
        if (meetingId.isNullOrBlank()) emptyList() else getSubscriptionsByMeetingId(meetingId)
            .filter { it.messageType == MessageTypeEnum.FAVORITE || it.messageType == MessageTypeEnum.PAID_FAVORITE }

    /**
     * A null or blank topic returns null without a query.
     */
    private fun getSubscriptionByTopicName(topicName: String?): NotificationData? =
        if (topicName.isNullOrBlank()) null else notificationsDao.getByTopicName(topicName)

    /**
     * Counts rows with a topic name, and adds one if any row of the meeting has a blank topic
     * name.
     */
    fun count(meetingId: String) =
        if (meetingId.isBlank()) 0
        else getSubscriptionsByMeetingId(meetingId).run {
            val noTopic = any { it.topicName.isBlank() }
            // For example, rows with the topic names "a", "b", "" and "" give 2 named rows plus 1
            // for the blank ones, a result of 3.
            filter { it.topicName.isNotBlank() }.size + if (noTopic) 1 else 0
        }

    // endregion DAO helper

    // endregion DAO methods and helpers

}
