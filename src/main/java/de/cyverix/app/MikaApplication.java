package de.cyverix.app;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import de.cyverix.app.common.AppConstants.AppEnvironmentEnum;
import de.cyverix.app.common.SharedPrefsManager;
import de.cyverix.app.common.billing.BillingDataSource;
import de.cyverix.app.common.data.AppDatabase;
import de.cyverix.app.common.data.MeetingPrefData;
import de.cyverix.app.common.data.OverlayCategoryData;
import de.cyverix.app.common.data.OverlayData;
import de.cyverix.app.common.data.TrackData;
import de.cyverix.app.common.dom.GlobalConfig;
import de.cyverix.app.common.dom.I18N;
import de.cyverix.app.common.dom.IAPContent;
import de.cyverix.app.common.dom.Meeting;
import de.cyverix.app.common.dom.MeetingConfig;
import de.cyverix.app.common.dom.Meetings;
import de.cyverix.app.common.dom.SplitResultData;
import de.cyverix.app.common.task.AppInitWorker;
import de.cyverix.app.common.task.api.GlobalConfigWorker;
import de.cyverix.app.common.task.api.MeetingDataWorker;
import de.cyverix.app.common.task.api.MeetingListWorker;
import de.cyverix.app.common.task.api.SplitCallWorker;
import de.cyverix.app.common.util.InjectorUtils;
import de.cyverix.app.tracking.PositionsUploadWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import okhttp3.Cache;

import de.cyverix.app.common.dom.MeetingModule;
import de.cyverix.app.common.dom.NewsModule;
import de.cyverix.app.common.task.RssFeedWorker;
import de.cyverix.app.news.dom.NewsItem;

import java.util.concurrent.ConcurrentHashMap;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * The app's state shared by all screens: configs, the current meeting and its prefs, i18n strings,
 * and the background work that loads them. It provides WorkManager's configuration, so WorkManager
 * starts on first use. Callers use both the getter and the property form, so it is written in Java.
 */
public class MikaApplication extends Application implements Configuration.Provider {

    private static final String TAG = "MikaApplication";

    private GlobalConfig globalConfig;
    private Meetings meetingList;
    private final Map<String, MeetingConfig> allMeetingConfigs = new LinkedHashMap<>();
    private final Map<String, I18N> i18nStringsList = new HashMap<>();
    private String meetingId;
    private MeetingPrefData meetingPrefs;
    private final MutableLiveData<Boolean> meetingInitialized = new MutableLiveData<>(false);
    private Activity currentActivity;
    private Tracker defaultTracker;
    private Boolean pushInitialized;
    private BillingDataSource billingDataSource;

    private List<OverlayCategoryData> overlayCategories = Collections.emptyList();
    private List<OverlayData> overlays = Collections.emptyList();
    private List<TrackData> tracks = Collections.emptyList();
    private final Map<String, String> geoPositionNextDateTime = new HashMap<>();

    private final Set<String> splitCallIds = new java.util.concurrent.CopyOnWriteArraySet<>();
    private Map<String, SplitResultData> latestSplitResults = Collections.emptyMap();

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setMinimumLoggingLevel(Log.INFO).setDefaultProcessName(getPackageName()).build();
    }

    // ENVIRONMENT

    public AppEnvironmentEnum getEnvironment() {
        return SharedPrefsManager.INSTANCE.getAppEnvironment(this);
    }

    public String getBaseURL() {
        switch (getEnvironment()) {
            case TEST: return BuildConfig.BASE_URL_TEST;
            case STAGE: return BuildConfig.BASE_URL_STAGE;
            default: return BuildConfig.BASE_URL_PROD;
        }
    }

    public String getBaseURLMovement() {
        return getBaseURL() + BuildConfig.PATH_MOVEMENT;
    }

    public String getApiKey() {
        switch (getEnvironment()) {
            case TEST: return BuildConfig.API_KEY_TEST;
            case STAGE: return BuildConfig.API_KEY_STAGE;
            default: return BuildConfig.API_KEY_PROD;
        }
    }

    public String getApiKeyMovement() {
        return getApiKey();
    }

    // GLOBAL CONFIG AND MEETING LIST

    public GlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    public void setGlobalConfig(GlobalConfig globalConfig) {
        this.globalConfig = globalConfig;
    }

    public Boolean getUseGA() {
        return globalConfig == null ? null : globalConfig.getGlobal().getUseGA();
    }

    public synchronized Tracker getDefaultTracker() {
        if (defaultTracker == null) {
            defaultTracker = GoogleAnalytics.getInstance(this).newTracker(getPackageName());
        }
        return defaultTracker;
    }

    private Cache apiHubHttpCache;

    /**
     * The HTTP cache of the ApiHub clients, the workers' and AppComponent's. OkHttp allows one open
     * Cache per directory, so they all share this one instead of opening their own.
     */
    public synchronized Cache getApiHubHttpCache() {
        if (apiHubHttpCache == null) {
            apiHubHttpCache = new Cache(getCacheDir(), 10 * 1024 * 1024); // Set cache size to 10 MB
        }
        return apiHubHttpCache;
    }

    // IN-APP PURCHASES

    /** Null until initBillingClient is called. */
    public BillingDataSource getBillingDataSource() {
        return billingDataSource;
    }

    /**
     * Creates the billing data source for the products of the global config, at once (it connects
     * in the background); on later calls it reconnects if the connection is down.
     */
    public synchronized void initBillingClient() {
        if (billingDataSource != null) {
            billingDataSource.reconnect();
            return;
        }
        List<String> skus = new ArrayList<>();
        List<IAPContent> iapContent = globalConfig == null ? null : globalConfig.getGlobal().getIapContent();
        if (iapContent != null) {
            for (IAPContent content : iapContent) skus.add(content.getProductID());
        }
        billingDataSource = new BillingDataSource(this, skus);
    }

    public Meetings getMeetingList() {
        return meetingList;
    }

    public void setMeetingList(Meetings meetings) {
        this.meetingList = meetings;
    }

    public boolean getHasMultipleMeetings() {
        return meetingList != null && meetingList.getMeetings() != null && meetingList.getMeetings().size() > 1;
    }

    /** The global config's reference meeting, else the first meeting of the list. */
    public String getDefaultMeetingId() {
        String reference = globalConfig == null ? null : globalConfig.getGlobal().getReferenceMeeting();
        if (reference != null || meetingList == null || meetingList.getMeetings() == null || meetingList.getMeetings().isEmpty()) {
            return reference;
        }
        return meetingList.getMeetings().get(0).getIdMeeting();
    }

    public Meeting getMeeting(String meetingId) {
        return meetingList == null ? null : meetingList.getMeetingById(meetingId);
    }

    public String getMeetingTitle(String meetingId) {
        Meeting meeting = getMeeting(meetingId);
        return meeting == null || meeting.getTitleText() == null ? "" : meeting.getTitleText();
    }

    public Map<String, MeetingConfig> getAllMeetingConfigs() {
        return allMeetingConfigs;
    }

    // CURRENT MEETING

    public String getMeetingId() {
        return meetingId;
    }

    public MeetingConfig getMeetingConfig() {
        return getMeetingConfig(meetingId);
    }

    public MeetingConfig getMeetingConfig(String meetingId) {
        return meetingId == null ? null : allMeetingConfigs.get(meetingId);
    }

    public void setMeetingConfig(String meetingId, MeetingConfig config) {
        allMeetingConfigs.put(meetingId, config);
    }

    public MeetingPrefData getMeetingPrefs() {
        return meetingPrefs;
    }

    public void setMeetingPrefs(MeetingPrefData meetingPrefs) {
        this.meetingPrefs = meetingPrefs;
    }

    public MutableLiveData<Boolean> isMeetingInitialized() {
        return meetingInitialized;
    }

    public boolean isLoggedIn() {
        return meetingPrefs != null && meetingPrefs.isLoggedIn();
    }

    /**
     * Makes meetingId the current meeting and remembers the choice. A meeting whose config is
     * loaded is initialized at once; otherwise its data is requested and MeetingDataWorker
     * finishes the initialization.
     */
    public void initMeetingId(String meetingId) {
        MeetingConfig config = getMeetingConfig(meetingId);
        if (config != null) {
            initMeetingId(meetingId, config);
        } else {
            meetingInitialized.postValue(false);
            startMeetingDataWorker(meetingId, true);
        }
    }

    public void initMeetingId(String meetingId, MeetingConfig config) {
        setMeetingConfig(meetingId, config);
        this.meetingId = meetingId;
        SharedPrefsManager.INSTANCE.set(this, SharedPrefsManager.Key.SELECTED_MEETING, meetingId);
        new Thread(() -> {
            AppDatabase db = AppDatabase.Companion.getInstance(this);
            MeetingPrefData prefs = db.meetingPrefsDao().getByMeetingId(meetingId);
            if (prefs == null) {
                prefs = new MeetingPrefData(meetingId);
            }
            prefs.setLastVisited(new org.joda.time.DateTime());
            db.meetingPrefsDao().insert(prefs);
            if (java.util.Objects.equals(meetingId, this.meetingId)) {
                meetingPrefs = prefs;
                meetingInitialized.postValue(true);
            }
        }).start();
    }

    /** Leaves the current meeting and forgets the remembered choice. */
    public void resetMeetingId() {
        meetingId = null;
        meetingPrefs = null;
        meetingInitialized.postValue(false);
        SharedPrefsManager.INSTANCE.set(this, SharedPrefsManager.Key.SELECTED_MEETING, (String) null);
    }

    // I18N

    public Map<String, I18N> getI18nStringsList() {
        return i18nStringsList;
    }

    public void setI18nStrings(String meetingId, I18N strings) {
        i18nStringsList.put(meetingId, strings);
    }

    private I18N currentStrings() {
        I18N strings = i18nStringsList.get(meetingId);
        return strings != null ? strings : i18nStringsList.get(getDefaultMeetingId());
    }

    public String getI18nString(I18N.Key key) {
        I18N strings = currentStrings();
        return strings == null ? key.getDefaultStr() : strings.getString(key);
    }

    public String getI18nString(String key, String defaultStr) {
        I18N strings = currentStrings();
        return strings == null ? defaultStr : strings.getString(key, defaultStr);
    }

    /** Strings of the default meeting, for screens outside a meeting. */
    public String getDefaultI18nString(I18N.Key key) {
        I18N strings = i18nStringsList.get(getDefaultMeetingId());
        return strings == null ? key.getDefaultStr() : strings.getString(key);
    }

    public String getDefaultI18nString(String key, String defaultStr) {
        I18N strings = i18nStringsList.get(getDefaultMeetingId());
        return strings == null ? defaultStr : strings.getString(key, defaultStr);
    }

    public String getI18nStringForMeetingId(String meetingId, String key, String defaultStr) {
        I18N strings = i18nStringsList.get(meetingId);
        return strings == null ? defaultStr : strings.getString(key, defaultStr);
    }

    // MAP DATA

    public List<OverlayCategoryData> getOverlayCategories() { return overlayCategories; }
    public void setOverlayCategories(List<OverlayCategoryData> overlayCategories) { this.overlayCategories = overlayCategories; }
    public List<OverlayData> getOverlays() { return overlays; }
    public void setOverlays(List<OverlayData> overlays) { this.overlays = overlays; }
    public List<TrackData> getTracks() { return tracks; }
    public void setTracks(List<TrackData> tracks) { this.tracks = tracks; }
    public Map<String, String> getGeoPositionNextDateTime() { return geoPositionNextDateTime; }

    /** The oldest next date time stored for the given participants, or null if one has none. */
    public String getGeoPositionNextDateTime(String[] ids) {
        String oldest = null;
        for (String id : ids) {
            String next = geoPositionNextDateTime.get(id);
            if (next == null) return null;
            if (oldest == null || next.compareTo(oldest) < 0) oldest = next;
        }
        return oldest;
    }

    // SPLIT CALLS

    public Set<String> getSplitCallIds() { return splitCallIds; }
    public Map<String, SplitResultData> getLatestSplitResults() { return latestSplitResults; }
    public void setLatestSplitResults(Map<String, SplitResultData> results) { this.latestSplitResults = results; }

    /** (Re)starts the polling for the meeting's favorites and the logged-in athlete (Room is read off the main thread). */
    public void requestSplitCalls() {
        String id = meetingId;
        if (id == null) return;
        new Thread(() -> {
            splitCallIds.addAll(InjectorUtils.INSTANCE.getFavoritesRepository(this).getAllIdsStatic(id));
            if (meetingPrefs != null && meetingPrefs.getLoginId() != null) splitCallIds.add(meetingPrefs.getLoginId());
            requestSplitCalls(null);
        }).start();
    }

    /** Adds the participant (if any) to the polled ids and (re)starts the polling. */
    public void requestSplitCalls(String participantId) {
        if (participantId != null) splitCallIds.add(participantId);
        if (splitCallIds.isEmpty() || meetingId == null) return;
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SplitCallWorker.class)
                .setInputData(new Data.Builder()
                        .putString("meetingId", meetingId)
                        .putString(SplitCallWorker.INPUT_DATA_FLAG, participantId)
                        .putString("participantIdString", String.join(",", splitCallIds))
                        .build())
                .build();
        WorkManager.getInstance(this).enqueueUniqueWork(SplitCallWorker.WORK_REQUEST_SPLIT_CALLS, ExistingWorkPolicy.REPLACE, request);
    }

    public void stopSplitCalls() {
        splitCallIds.clear();
        WorkManager.getInstance(this).cancelUniqueWork(SplitCallWorker.WORK_REQUEST_SPLIT_CALLS);
    }

    /** Stops polling the participant; the others go on. */
    public void stopSplitCalls(String participantId) {
        splitCallIds.remove(participantId);
        if (splitCallIds.isEmpty()) stopSplitCalls();
    }

    // WORK

    public void startGlobalConfigWorker() {
        enqueue("globalConfigRequest", GlobalConfigWorker.class, Data.EMPTY);
    }

    public void startMeetingListWorker() {
        enqueue("meetingListRequest", MeetingListWorker.class, Data.EMPTY);
    }

    public void startMeetingDataWorker(String meetingId) {
        startMeetingDataWorker(meetingId, false);
    }

    /** Loads one meeting's data; with initMeeting it becomes the current meeting when loaded. */
    public void startMeetingDataWorker(String meetingId, boolean initMeeting) {
        enqueue("meetingConfigRequest" + meetingId, MeetingDataWorker.class, new Data.Builder()
                .putString("meetingId", meetingId).putBoolean("initMeeting", initMeeting).build());
    }

    /** Uploads the stored GPS positions; unfinished upload work is kept. */
    public void uploadPositions() {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(PositionsUploadWorker.class).build();
        WorkManager.getInstance(this).enqueueUniqueWork("positionUpload", ExistingWorkPolicy.KEEP, request);
    }

    public void startAppInitWorker() {
        enqueue("appInit", AppInitWorker.class, Data.EMPTY);
    }

    private void enqueue(String uniqueName, Class<? extends androidx.work.ListenableWorker> worker, Data input) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(worker).setInputData(input).build();
        WorkManager.getInstance(this).enqueueUniqueWork(uniqueName, ExistingWorkPolicy.REPLACE, request);
    }

    // ACTIVITIES, PUSH AND EVENTS

    public Activity getCurrentActivity() { return currentActivity; }
    public void setCurrentActivity(Activity activity) { currentActivity = activity; }

    public void clearCurrentActivity(Activity activity) {
        if (currentActivity == activity) currentActivity = null;
    }

    public Boolean getPushInitialized() { return pushInitialized; }
    public void setPushInitialized(Boolean pushInitialized) { this.pushInitialized = pushInitialized; }

    /** Analytics events are logged; no analytics service is configured for this build. */
    @SafeVarargs
    public final void sendFirebaseEvent(String name, Pair<String, String>... params) {
        StringBuilder text = new StringBuilder(name);
        for (Pair<String, String> param : params) {
            text.append(' ').append(param.getFirst()).append('=').append(param.getSecond());
        }
        Log.d(TAG, "event: " + text);
    }

    public void sendFirebaseScreenViewEvent(String name) {
        sendFirebaseEvent("screen_view", new Pair<>("screen_name", name));
    }

    // FAVORITES AND LEADERBOARD

    private AppComponent component;

    /**
     * Injects the ApiClient and Gson fields of the AsyncTasks (splits, leaderboard, news).
     */
    public synchronized AppComponent getComponent() {
        if (component == null) {
            component = new AppComponent(this);
        }
        return component;
    }

    // NEWS AND PUSH

    /** The items of each news category, keyed "meetingId.moduleName.categoryIndex". */
    private final Map<String, MutableStateFlow<List<NewsItem>>> rssFeeds = new ConcurrentHashMap<>();
    /** The modules whose feed worker was started, so that stopRssFeedCalls can cancel them. */
    private final Set<String> rssFeedModules = java.util.Collections.newSetFromMap(new ConcurrentHashMap<>());

    private static String rssFeedKey(String meetingId, String moduleName, int index) {
        return meetingId + "." + moduleName + "." + index;
    }

    private MutableStateFlow<List<NewsItem>> rssFeed(String meetingId, String moduleName, int index) {
        return rssFeeds.computeIfAbsent(rssFeedKey(meetingId, moduleName, index),
                key -> StateFlowKt.MutableStateFlow(Collections.<NewsItem>emptyList()));
    }

    /** Stores the items RssFeedWorker read for one category; collectors of its feed get them. */
    public void setRssFeeds(String meetingId, String moduleName, int index, List<NewsItem> items) {
        rssFeed(meetingId, moduleName, index).setValue(Collections.unmodifiableList(new ArrayList<>(items)));
    }

    /**
     * The items of one category, empty until the first read of the feed arrives; null for a
     * negative index.
     */
    public Flow<List<NewsItem>> getRssFeedByCategory(String meetingId, String moduleName, int index) {
        if (index < 0) return null;
        return rssFeed(meetingId, moduleName, index);
    }

    /** The feeds of a module's categories known so far, by their key. */
    public Map<String, StateFlow<List<NewsItem>>> getRssFeedsByModule(String meetingId, String moduleName) {
        String prefix = meetingId + "." + moduleName + ".";
        Map<String, StateFlow<List<NewsItem>>> result = new LinkedHashMap<>();
        for (Map.Entry<String, MutableStateFlow<List<NewsItem>>> entry : rssFeeds.entrySet()) {
            if (entry.getKey().startsWith(prefix)) result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * Reads the module's feeds now for the current meeting; RssFeedWorker then polls them every
     * updateNews seconds until stopRssFeedCalls.
     */
    public void startRssFeedWorker(String moduleName) {
        if (meetingId == null || moduleName == null || moduleName.isEmpty()) return;
        rssFeedModules.add(moduleName);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(RssFeedWorker.class)
                .setInputData(new Data.Builder()
                        .putString(RssFeedWorker.INPUT_KEY_MEETING_ID, meetingId)
                        .putString(RssFeedWorker.INPUT_KEY_MODULE_NAME, moduleName)
                        .build())
                .addTag("rss" + moduleName)
                .build();
        WorkManager.getInstance(this).enqueueUniqueWork(RssFeedWorker.uniqueWorkName(moduleName), ExistingWorkPolicy.REPLACE, request);
    }

    /** Starts the feed workers of the current meeting's news modules and of the about screen. */
    public void requestRssFeeds() {
        MeetingConfig config = getMeetingConfig();
        if (config != null && config.getGlobal() != null) {
            for (String name : config.getGlobal().getModulesAvailable()) {
                MeetingModule module = config.getModuleByName(name);
                if (module instanceof NewsModule) startRssFeedWorker(name);
            }
        }
        if (globalConfig != null && globalConfig.getGlobal() != null && globalConfig.getGlobal().getScreenAbout() != null) {
            startRssFeedWorker("_about");
        }
    }

    /** Cancels the feed polling of every module started so far. */
    public void stopRssFeedCalls() {
        for (String moduleName : rssFeedModules) {
            WorkManager.getInstance(this).cancelUniqueWork(RssFeedWorker.uniqueWorkName(moduleName));
        }
        rssFeedModules.clear();
    }

    // TRACKING AND SELFIE

    /** The open photo sharing screens (take, preview, share), in the order they were opened. */
    private final java.util.List<Activity> selfieActivities = new java.util.ArrayList<>();

    /** Called by SelfieBaseActivity.onCreate. */
    public void registerSelfieActivity(Activity activity) {
        synchronized (selfieActivities) {
            selfieActivities.add(activity);
        }
    }

    /** Called by SelfieBaseActivity.onDestroy. */
    public void unregisterSelfieActivity(Activity activity) {
        synchronized (selfieActivities) {
            selfieActivities.remove(activity);
        }
    }

    /** Finishes every open photo sharing screen, e.g. once a photo has been shared or uploaded. */
    public void killSelfieActivities() {
        java.util.List<Activity> open;
        synchronized (selfieActivities) {
            open = new java.util.ArrayList<>(selfieActivities);
        }
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
