package de.cyverix.app.tracking;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import de.cyverix.app.MikaApplication;
import de.cyverix.app.R;
import de.cyverix.app.common.SharedPrefsManager;
import de.cyverix.app.common.data.AppDatabase;
import de.cyverix.app.common.data.MeetingPrefData;
import de.cyverix.app.common.data.PositionDao;
import de.cyverix.app.common.data.PositionRepository;
import de.cyverix.app.common.data.RaceInfoData;
import de.cyverix.app.common.dom.AudioExperience;
import de.cyverix.app.common.dom.AudioFeedback;
import de.cyverix.app.common.dom.MeetingConfig;
import de.cyverix.app.common.dom.PositionData;
import de.cyverix.app.common.dom.SettingsKalman2d;
import de.cyverix.app.common.dom.Split;
import de.cyverix.app.common.dom.SplitResultData;
import de.cyverix.app.common.dom.TrackingModule;
import de.cyverix.app.common.util.InjectorUtils;
import de.cyverix.app.home.MeetingActivity;
import de.cyverix.app.tracking.util.AudioFeedbackReplacer;
import de.cyverix.app.tracking.util.GpsPositionKalmanFilter;

/**
 * The bound foreground location service of My Race tracking.
 * <p>
 * TrackingFragment binds to it while the tracking screen is shown. requestLocationUpdates starts
 * it (so it outlives the binding) in the foreground and asks the fused location provider for
 * fixes; setFileMarkerStart opens a new tracking file, after which every accepted fix is stored in
 * Room with uploadFlag "pending" for the PositionsUploadWorker. The stop comes as the EventBus
 * message "_onManualAbort" (or stopGpsServiceIfRunning / performLogout), which marks the latest
 * position "tracking_stop". Fixes are Kalman-filtered when the tracking module's locationFilter
 * holds settingsKalman2d_android. Spoken feedback (the module's content.audioFeedback) goes through
 * TextToSpeech; the downloaded audio experience plays from the net start on.
 */
public class TrackingGpsService extends Service {

    private static final String TAG = "MIKA-VCM-1823-TrackingGpsService";

    private static final String NOTIFICATION_CHANNEL_ID = "de.cyverix.app.tracking";
    private static final int NOTIFICATION_ID = 1823;

    private static final String FILE_MARKER_START = "tracking_start";
    private static final String FILE_MARKER_STOP = "tracking_stop";

    /** Race status while this device tracks the race after its net start. */
    private static final String RACE_STATUS_ACTIVE = "A";

    /** A race status that replaces the API's while this device tracks the race (e.g. after a manual stop). */
    public static String overwriteRaceStatus;

    /**
     * The meeting whose participant is tracked, null while no tracking runs. Read as a field from
     * Kotlin and through getTrackingMeetingId() from elsewhere.
     */
    public static volatile String trackingMeetingId;

    /** Start of the race as this device saw it (epoch millis of the net start), or null. */
    private static volatile Long overwriteStartTime;

    /** True while the service records positions; the tracking start and stop set it. */
    private static volatile boolean active;

    /** Whether the audio experience is switched on; the running service follows the switch. */
    private static volatile boolean audioExperienceEnabled;

    /** The running service, so the statics can reach it; null while none runs. */
    private static TrackingGpsService instance;

    /** Whether positions are being recorded right now (read by the upload, e.g. to keep rescheduling). */
    public static boolean isActive() {
        return active;
    }

    public static String getTrackingMeetingId() {
        return trackingMeetingId;
    }

    /** The start time the race clock uses while this meeting is tracked, or null. */
    public static Object getOverwriteStartTime() {
        return overwriteStartTime;
    }

    /** Whether this device records positions for the given meeting. */
    public static boolean isActiveForMeeting(String meetingId) {
        return active && meetingId != null && meetingId.equals(trackingMeetingId);
    }

    public static void setAudioExperienceEnabled(boolean enabled) {
        audioExperienceEnabled = enabled;
        TrackingGpsService service = instance;
        if (service != null && !enabled) {
            service.stopAudioExperience();
        }
    }

    /**
     * Ends a running tracking (writing its stop marker) and stops the service. Nothing happens when
     * no service runs.
     */
    public static void stopGpsServiceIfRunning(Activity activity) {
        TrackingGpsService service = instance;
        if (service != null) {
            service.stopTracking();
        }
        activity.stopService(new Intent(activity, TrackingGpsService.class));
    }

    /**
     * The binder handed to TrackingFragment.
     */
    public class LocalBinder extends Binder {
        public TrackingGpsService getService() {
            return TrackingGpsService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    /** Database work (position rows, race info) runs here, one job after another. */
    private final Executor dbExecutor = Executors.newSingleThreadExecutor();

    private FusedLocationProviderClient fusedLocationClient;
    private boolean requestingUpdates = false;

    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(@NonNull LocationResult locationResult) {
            for (Location location : locationResult.getLocations()) {
                onNewLocation(location);
            }
        }
    };

    /** Spoken feedback on/off, set from the My Race switch (and read from the prefs at start). */
    private boolean audioFeedbackEnabled = false;

    /** True while split calls are left to this service (the tracking screen is not visible). */
    private boolean doSplitCall = false;

    // the tracked participant and file
    private String meetingId;
    private String participantId;
    private String personId;
    private String fileStartTime;
    private TrackingModule module;

    // filtering and distance
    private GpsPositionKalmanFilter kalmanFilter;
    private long trackingStartMillis;
    private Location lastAcceptedLocation;
    private float totalDistance = 0f;

    // spoken feedback
    private TextToSpeech textToSpeech;
    private boolean ttsReady = false;
    private final Set<Integer> spokenFeedback = new HashSet<>();
    private SplitResultData latestSplitResult;
    private LiveData<SplitResultData> splitResultLiveData;
    private final Observer<SplitResultData> splitResultObserver = this::onSplitResultsUpdated;

    // audio experience
    private MediaPlayer mediaPlayer;
    private final List<File> audioExperienceQueue = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        textToSpeech = new TextToSpeech(getApplicationContext(), status -> {
            ttsReady = status == TextToSpeech.SUCCESS;
            if (ttsReady) {
                textToSpeech.setLanguage(Locale.getDefault());
            }
        });
        MeetingPrefData prefs = getMikaApplication().getMeetingPrefs();
        if (prefs != null) {
            audioFeedbackEnabled = Boolean.TRUE.equals(prefs.getAudioFeedbackEnabled());
            audioExperienceEnabled = Boolean.TRUE.equals(prefs.getAudioExperienceEnabled());
        }
        Log.d(TAG, "created");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started by requestLocationUpdates; it keeps running until tracking stops.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopLocationUpdates();
        stopAudioExperience();
        if (splitResultLiveData != null) {
            splitResultLiveData.removeObserver(splitResultObserver);
            splitResultLiveData = null;
        }
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        EventBus.getDefault().unregister(this);
        ((ExecutorService) dbExecutor).shutdown();
        if (instance == this) {
            instance = null;
        }
        Log.d(TAG, "destroyed");
        super.onDestroy();
    }

    // ------------------------------------------------------------------------------------------
    // Members the tracking screen calls

    public boolean getAudioFeedbackEnabled() {
        return audioFeedbackEnabled;
    }

    public void setAudioFeedbackEnabled(boolean enabled) {
        audioFeedbackEnabled = enabled;
        if (!enabled && textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    /**
     * true: this service keeps the split calls of the tracked participant going (the tracking
     * screen is not visible); false: the screen's activity runs them.
     */
    public void setDoSplitCall(boolean doSplitCall) {
        this.doSplitCall = doSplitCall;
        if (doSplitCall && trackingMeetingId != null && participantId != null) {
            getMikaApplication().requestSplitCalls(participantId);
        }
    }

    /** Whether the audio experience is playing right now. */
    public boolean isPlayingAudio() {
        MediaPlayer player = mediaPlayer;
        return player != null && player.isPlaying();
    }

    /** Ends tracking and audio, forgets the participant and stops the service. */
    public void performLogout() {
        stopTracking();
        audioFeedbackEnabled = false;
        spokenFeedback.clear();
        latestSplitResult = null;
        participantId = null;
        personId = null;
        stopSelf();
    }

    /**
     * Starts the service in the foreground and asks for location fixes at the module's
     * updateGPSData interval. Fixes are stored only once setFileMarkerStart opened a file. The
     * caller has checked the location permission and the GPS provider.
     */
    public void requestLocationUpdates() {
        MikaApplication app = getMikaApplication();
        MeetingPrefData prefs = app.getMeetingPrefs();
        MeetingConfig config = app.getMeetingConfig();
        if (prefs == null || prefs.getLoginId() == null || config == null) {
            Log.w(TAG, "No login or meeting config: tracking not started");
            return;
        }
        meetingId = app.getMeetingId();
        participantId = prefs.getLoginId();
        personId = prefs.getPersonId();
        audioFeedbackEnabled = Boolean.TRUE.equals(prefs.getAudioFeedbackEnabled());
        audioExperienceEnabled = Boolean.TRUE.equals(prefs.getAudioExperienceEnabled());
        module = (TrackingModule) config.getModuleByName(TrackingModule.NAME);
        if (module == null) {
            Log.w(TAG, "No tracking module: tracking not started");
            return;
        }
        trackingMeetingId = meetingId;
        spokenFeedback.clear();

        // Started as well as bound, so it keeps running when the screen unbinds.
        startService(new Intent(this, TrackingGpsService.class));
        startInForeground();

        observeSplitResults();

        if (requestingUpdates) {
            return;
        }
        long intervalMillis = TimeUnit.SECONDS.toMillis(Math.max(1, module.getIntervals().getUpdateGPSData()));
        LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, intervalMillis)
                .setMinUpdateIntervalMillis(intervalMillis)
                .build();
        try {
            fusedLocationClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
            requestingUpdates = true;
            Log.i(TAG, "Location updates requested every " + intervalMillis + " ms");
        } catch (SecurityException e) {
            Log.e(TAG, "Location permission missing", e);
            stopTracking();
        }
    }

    /**
     * Opens a new tracking file: from now on fixes are stored, and the file starts with a
     * "tracking_start" marker row. The race counts as started on this device.
     */
    public void setFileMarkerStart() {
        if (trackingMeetingId == null || participantId == null) {
            Log.w(TAG, "setFileMarkerStart without requested location updates");
            return;
        }
        trackingStartMillis = System.currentTimeMillis();
        fileStartTime = String.valueOf(trackingStartMillis);
        kalmanFilter = null;
        lastAcceptedLocation = null;
        totalDistance = 0f;
        active = true;
        overwriteRaceStatus = RACE_STATUS_ACTIVE;
        overwriteStartTime = trackingStartMillis;

        final PositionData marker = createPositionData(null, FILE_MARKER_START);
        dbExecutor.execute(() -> getPositionDao().insert(marker));
        enqueuePositionUpload();
        Log.i(TAG, "Tracking file " + fileStartTime + " started for " + participantId);
    }

    // ------------------------------------------------------------------------------------------
    // EventBus

    /**
     * Commands start with "_"; a number is the participant's distance from the API in metres.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        Log.d(TAG, "EventBus -- received: '" + message + "'");
        switch (message) {
            case "_onManualAbort":
                speakFeedbackForMarker(message);
                stopTracking();
                stopSelf();
                break;
            case "_onCancelCountdown":
                // No file was opened yet, so there is nothing to mark.
                stopTracking();
                stopSelf();
                break;
            case "_onNetStart":
                speakFeedbackForMarker(message);
                startAudioExperience();
                break;
            case "_onCountdownStart":
                speakFeedbackForMarker(message);
                break;
            case "_stopAudioExperience":
                stopAudioExperience();
                break;
            default:
                try {
                    int metres = Integer.parseInt(message);
                    speakFeedbackForMetres(metres);
                } catch (NumberFormatException e) {
                    // another subscriber's command
                }
        }
    }

    // ------------------------------------------------------------------------------------------
    // Locations

    private void onNewLocation(Location location) {
        if (!active || fileStartTime == null || module == null) {
            return;
        }
        Location accepted = filterLocation(location);
        if (accepted == null) {
            return;
        }
        float speed = accepted.hasSpeed() ? accepted.getSpeed() : 0f;
        if (lastAcceptedLocation != null) {
            float step = lastAcceptedLocation.distanceTo(accepted);
            totalDistance += step;
            long dtMillis = accepted.getTime() - lastAcceptedLocation.getTime();
            if (!accepted.hasSpeed() && dtMillis > 0) {
                speed = step / (dtMillis / 1000f);
            }
        }
        lastAcceptedLocation = new Location(accepted);

        final PositionData positionData = createPositionData(accepted, null);
        // pace in seconds per km
        final float pace = speed > 0f ? 1000f / speed : 0f;
        final RaceInfoData raceInfo = new RaceInfoData(participantId, fileStartTime, totalDistance, speed, pace);
        dbExecutor.execute(() -> {
            getPositionDao().insert(positionData);
            RaceInfoStore.store(getApplicationContext(), raceInfo);
        });
    }

    /**
     * Applies the module's locationFilter: fixes less accurate than maxHAccuracy or farther than
     * rejectDistance from the filtered track are rejected (null); the Kalman filter starts
     * initDelay seconds after the start and starts anew after reinitTime seconds without a fix.
     * Without Kalman settings the fix is taken as it is.
     */
    private Location filterLocation(Location location) {
        SettingsKalman2d settings = module.getLocationFilter() != null
                ? module.getLocationFilter().getSettingsKalman2d() : null;
        if (settings == null) {
            return location;
        }
        Integer maxHAccuracy = settings.getMaxHAccuracy();
        if (maxHAccuracy != null && location.hasAccuracy() && location.getAccuracy() > maxHAccuracy) {
            Log.d(TAG, "Fix rejected: accuracy " + location.getAccuracy());
            return null;
        }
        Integer initDelay = settings.getInitDelay();
        if (initDelay != null
                && location.getTime() - trackingStartMillis < TimeUnit.SECONDS.toMillis(initDelay)) {
            // the receiver settles: the fix is taken unfiltered
            return location;
        }
        Integer reInitTime = settings.getReInitTime();
        boolean reInit = kalmanFilter == null || lastAcceptedLocation == null
                || (reInitTime != null
                && location.getTime() - lastAcceptedLocation.getTime() > TimeUnit.SECONDS.toMillis(reInitTime));
        if (reInit) {
            kalmanFilter = new GpsPositionKalmanFilter(new Location(location),
                    settings.getAccNoise() != null ? settings.getAccNoise() : 0.063,
                    settings.getSensorNoise() != null ? settings.getSensorNoise() : 30.0);
            return location;
        }
        Integer rejectDistance = settings.getRejcetDistance();
        if (rejectDistance != null && lastAcceptedLocation.distanceTo(location) > rejectDistance) {
            Log.d(TAG, "Fix rejected: jump of " + lastAcceptedLocation.distanceTo(location) + " m");
            return null;
        }
        return kalmanFilter.process(location);
    }

    /**
     * A row for the positions table. uploadDataMode "distance" keeps the location on the device
     * (only the distance is stored), "location" stores no distance, "all" stores both.
     */
    private PositionData createPositionData(Location location, String fileMarker) {
        String uploadDataMode = module.getUploadDataMode();
        boolean withLocation = location != null && !TrackingModule.UPLOAD_DATA_MODE_DISTANCE.equals(uploadDataMode);
        boolean withDistance = location != null && !TrackingModule.UPLOAD_DATA_MODE_LOCATION.equals(uploadDataMode);
        long now = System.currentTimeMillis();
        long timestamp = location != null ? location.getTime() : now;
        Integer vAccuracy = null;
        if (location != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && location.hasVerticalAccuracy()) {
            vAccuracy = Math.round(location.getVerticalAccuracyMeters());
        }
        return new PositionData(
                creationTimeMillis(now),
                fileStartTime,
                meetingId,
                participantId,
                personId != null ? personId : "",
                String.valueOf(timestamp),
                withLocation ? String.valueOf(location.getLatitude()) : null,
                withLocation ? String.valueOf(location.getLongitude()) : null,
                withLocation && location.hasAltitude() ? String.valueOf(location.getAltitude()) : null,
                withLocation && location.hasAccuracy() ? Math.round(location.getAccuracy()) : null,
                withLocation ? vAccuracy : null,
                null,
                null,
                batteryLevel(),
                null,
                null,
                withDistance ? totalDistance : null,
                fileMarker,
                PositionRepository.UPLOAD_FLAG_PENDING,
                uploadDataMode,
                module.getStoreUserLocationMode(),
                module.getIntervals().getUploadGPSData()
        );
    }

    private long lastCreationTimeMillis = 0;

    /** creationTimeMillis is the primary key: two rows in the same millisecond get distinct keys. */
    private synchronized long creationTimeMillis(long now) {
        lastCreationTimeMillis = Math.max(now, lastCreationTimeMillis + 1);
        return lastCreationTimeMillis;
    }

    private Integer batteryLevel() {
        BatteryManager batteryManager = (BatteryManager) getSystemService(Context.BATTERY_SERVICE);
        if (batteryManager == null) {
            return null;
        }
        int level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        return level > 0 ? level : null;
    }

    /**
     * Stops recording. An opened file gets its "tracking_stop" marker on the latest row, and the
     * upload is kicked so the stop reaches the server.
     */
    private void stopTracking() {
        boolean hadFile = active && fileStartTime != null;
        stopLocationUpdates();
        stopAudioExperience();
        if (hadFile) {
            dbExecutor.execute(() -> getPositionDao().setFileMarkerOnLatest(FILE_MARKER_STOP,
                    PositionRepository.UPLOAD_FLAG_PENDING));
            Log.i(TAG, "Tracking file " + fileStartTime + " stopped");
        }
        if (doSplitCall && participantId != null) {
            getMikaApplication().stopSplitCalls(participantId);
        }
        active = false;
        fileStartTime = null;
        kalmanFilter = null;
        lastAcceptedLocation = null;
        trackingMeetingId = null;
        overwriteRaceStatus = null;
        overwriteStartTime = null;
        if (hadFile) {
            enqueuePositionUpload();
        }
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
    }

    private void stopLocationUpdates() {
        if (requestingUpdates && fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        requestingUpdates = false;
    }

    /** Kicks the positions upload; it reschedules itself while tracking is active. */
    private void enqueuePositionUpload() {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(PositionsUploadWorker.class).build();
        WorkManager.getInstance(getApplicationContext())
                .enqueueUniqueWork("positionUpload", ExistingWorkPolicy.APPEND_OR_REPLACE, request);
    }

    private void startInForeground() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "My Race", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
        Intent openIntent = new Intent(this, MeetingActivity.class)
                .putExtra("intent_key_module_type", TrackingModule.TYPE)
                .putExtra("intent_key_module_name", TrackingModule.NAME)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(getMikaApplication().getMeetingTitle(meetingId))
                .setContentText(getMikaApplication().getI18nString("mtapp.tracking.status_gps_active", "GPS tracking active"))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notification,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION : 0);
    }

    // ------------------------------------------------------------------------------------------
    // Split results and spoken feedback

    private void observeSplitResults() {
        if (splitResultLiveData != null) {
            splitResultLiveData.removeObserver(splitResultObserver);
        }
        splitResultLiveData = InjectorUtils.INSTANCE.getSplitResultRepository(this).getSplitResult(participantId);
        splitResultLiveData.observeForever(splitResultObserver);
    }

    private void onSplitResultsUpdated(SplitResultData data) {
        if (data == null) {
            return;
        }
        latestSplitResult = data;
        Split lastTimedSplit = data.getLastTimedSplit();
        if (lastTimedSplit != null) {
            speakFeedbackForMarker(lastTimedSplit.getKey());
            speakFeedbackForMarker(lastTimedSplit.getName());
        }
    }

    /** Speaks each audioFeedback entry whose startMarker is this marker, once per tracking. */
    private void speakFeedbackForMarker(String marker) {
        if (marker == null) {
            return;
        }
        List<AudioFeedback> list = audioFeedbackList();
        for (int i = 0; i < list.size(); i++) {
            AudioFeedback feedback = list.get(i);
            if (marker.equals(feedback.getStartMarker())) {
                speakFeedback(i, feedback);
            }
        }
    }

    /** Speaks each audioFeedback entry whose startMeters the participant has passed, once. */
    private void speakFeedbackForMetres(int metres) {
        List<AudioFeedback> list = audioFeedbackList();
        for (int i = 0; i < list.size(); i++) {
            AudioFeedback feedback = list.get(i);
            Integer startMeters = feedback.getStartMeters();
            if (feedback.getStartMarker() == null && startMeters != null && metres >= startMeters) {
                speakFeedback(i, feedback);
            }
        }
    }

    private List<AudioFeedback> audioFeedbackList() {
        if (module == null || module.getContent() == null || module.getContent().getAudioFeedback() == null) {
            return new ArrayList<>();
        }
        return module.getContent().getAudioFeedback();
    }

    /**
     * Speaks one entry if feedback is on, the split result matches its filter (field name →
     * regular expression) and its languages (comma list) hold the device language.
     */
    private void speakFeedback(int index, AudioFeedback feedback) {
        SplitResultData data = latestSplitResult;
        if (!audioFeedbackEnabled || data == null || spokenFeedback.contains(index) || feedback.getText() == null) {
            return;
        }
        String languages = feedback.getLanguages();
        if (languages != null && !languages.isEmpty()) {
            boolean found = false;
            for (String language : languages.split(",")) {
                if (language.trim().equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                    found = true;
                }
            }
            if (!found) {
                return;
            }
        }
        Map<String, String> filter = feedback.getFilter();
        if (filter != null) {
            for (Map.Entry<String, String> entry : filter.entrySet()) {
                String value = data.extractStringByReflection(entry.getKey(), "");
                if (value == null || !value.matches(entry.getValue())) {
                    return;
                }
            }
        }
        spokenFeedback.add(index);
        String translatedText = getMikaApplication().getI18nString(feedback.getText(), feedback.getText());
        CharSequence text = new AudioFeedbackReplacer(data, translatedText,
                SharedPrefsManager.INSTANCE.areMetricUnitsEnabled(this)).replaceApiValues();
        if (textToSpeech != null && ttsReady && text.length() > 0) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, "audioFeedback" + index);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Audio experience

    /**
     * Plays the downloaded files of content.audioExperience (getExternalFilesDir(MUSIC)/<meeting>/),
     * one after another, when the audio experience is on.
     */
    private void startAudioExperience() {
        if (!audioExperienceEnabled || module == null || module.getContent() == null
                || module.getContent().getAudioExperience() == null || isPlayingAudio()) {
            return;
        }
        File musicDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (musicDir == null) {
            return;
        }
        audioExperienceQueue.clear();
        for (AudioExperience audioExperience : module.getContent().getAudioExperience()) {
            File file = new File(new File(musicDir, meetingId),
                    de.cyverix.app.audioexperience.AudioExperienceDialogViewModel.fileNameOf(audioExperience.getLink()));
            if (file.exists()) {
                audioExperienceQueue.add(file);
            }
        }
        playNextAudioExperienceFile();
    }

    private void playNextAudioExperienceFile() {
        releasePlayer();
        if (audioExperienceQueue.isEmpty()) {
            return;
        }
        File file = audioExperienceQueue.remove(0);
        try {
            MediaPlayer player = new MediaPlayer();
            mediaPlayer = player;
            player.setDataSource(file.getPath());
            player.setOnCompletionListener(mp -> playNextAudioExperienceFile());
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.e(TAG, "Cannot play " + file, e);
            playNextAudioExperienceFile();
        }
    }

    private void stopAudioExperience() {
        audioExperienceQueue.clear();
        releasePlayer();
    }

    private void releasePlayer() {
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // not started
            }
            player.release();
        }
    }

    // ------------------------------------------------------------------------------------------

    private MikaApplication getMikaApplication() {
        return (MikaApplication) getApplication();
    }

    private PositionDao getPositionDao() {
        return AppDatabase.Companion.getInstance(getApplicationContext()).positionDao();
    }
}
