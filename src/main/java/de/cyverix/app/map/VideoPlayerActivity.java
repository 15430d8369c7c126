/*
 * Plays an HLS stream whose URL arrives as an intent extra, in a full-screen ExoPlayer view.
 * onCreate reads the URL and sets up the controller for the current orientation. onResume builds a
 * fresh player. onPause or a back press releases it, first copying position, media item index and
 * play-when-ready into fields. Those fields and the URL go into the saved-state bundle and come
 * back in onRestoreInstanceState, which Android calls before onResume, so a recreated activity
 * starts playback where it stopped.
 */
package de.cyverix.app.map;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

import de.cyverix.app.common.AppConstants;
import de.cyverix.app.common.BaseActivity;
import de.cyverix.app.databinding.ActivityVideoPlayerBinding;

/**
 * Displays the configured stream to the screen
 */
public class VideoPlayerActivity extends BaseActivity {

    /**
     * Bundle keys are prefixed with the package name, giving for example
     * "de.cyverix.app.map.PLAYBACK_POSITION".
     */
    private static final String KEY_PLAYBACK_POSITION = VideoPlayerActivity.class.getPackage().getName() + ".PLAYBACK_POSITION";
    private static final String KEY_CURRENT_WINDOW = VideoPlayerActivity.class.getPackage().getName() + ".CURRENT_WINDOW";
    private static final String KEY_PLAY_WHEN_READY = VideoPlayerActivity.class.getPackage().getName() + ".PLAY_WHEN_READY";
    private final String tag = super.getTag();
    private String streamUrl;
    private ExoPlayer player;
    private ActivityVideoPlayerBinding binding;
    private long playbackPosition;
    private int currentWindow;
    /**
     * Null means no state has been recorded yet, and both initializePlayer and onSaveInstanceState
     * then treat it as true.
     */
    private Boolean playWhenReady;

    @Override
    public String getScreenName() {
        return "VideoPlayer";
    }

    @Override
    public void onBackPressed() {
        // Releasing here records the position before the activity finishes; the onPause call that
        // follows finds player null and does nothing.
        this.releasePlayer();

        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = ActivityVideoPlayerBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());

        // Without extras the URL stays null unless restored state supplies one, and
        // initializePlayer then only logs a warning.
        if (this.getIntent().getExtras() != null) {
            this.streamUrl = this.getIntent().getExtras().getString(AppConstants.INTENT_KEY_VIDEO_STREAM_URL);
        }

        int currentOrientation = this.getResources().getConfiguration().orientation;
        // In landscape the system bars are hidden and the controller hides one second after it
        // shows. In portrait a timeout of Integer.MAX_VALUE, with hide-on-touch turned off, keeps
        // the controls on screen.
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.hideSystemUi();
            this.binding.playerView.setControllerShowTimeoutMs(1000);
            this.binding.playerView.hideController();
        } else {
            this.binding.playerView.setControllerShowTimeoutMs(Integer.MAX_VALUE);
            binding.playerView.showController();
            this.binding.playerView.setControllerHideOnTouch(false);
        }

        this.binding.playerView.setShutterBackgroundColor(Color.BLACK);
        this.binding.playerView.requestFocus();
    }

    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        // The flags hide the status and navigation bars, and the sticky immersive flag lets them
        // show only briefly after a swipe before hiding again.
        this.binding.playerView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    @Override
    public void onPause() {
        super.onPause();
        // Because the player is released on every pause, each resume builds a new one from the
        // fields filled here.
        this.releasePlayer();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        // A saved URL replaces the intent one only when it is not empty.
        String streamUrl = savedInstanceState.getString(AppConstants.INTENT_KEY_VIDEO_STREAM_URL);
        if (!TextUtils.isEmpty(streamUrl)) {
            this.streamUrl = streamUrl;
        }

        // Missing entries fall back to position 0 in window 0.
        this.playbackPosition = savedInstanceState.getLong(KEY_PLAYBACK_POSITION, 0);
        this.currentWindow = savedInstanceState.getInt(KEY_CURRENT_WINDOW, 0);
        // An absent key restores null rather than false, so playback still starts automatically by
        // default.
        this.playWhenReady = savedInstanceState.containsKey(KEY_PLAY_WHEN_READY) ? savedInstanceState.getBoolean(KEY_PLAY_WHEN_READY) : null;

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.initializePlayer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (!TextUtils.isEmpty(this.streamUrl)) {
            outState.putString(AppConstants.INTENT_KEY_VIDEO_STREAM_URL, this.streamUrl);
        }
        // These are the values copied by the last releasePlayer call, not values read from a
        // running player.
        outState.putLong(KEY_PLAYBACK_POSITION, this.playbackPosition);
        outState.putInt(KEY_CURRENT_WINDOW, this.currentWindow);
        outState.putBoolean(KEY_PLAY_WHEN_READY, this.playWhenReady != null ? this.playWhenReady.booleanValue() : true);

        super.onSaveInstanceState(outState);
    }

    private void initializePlayer() {
        // A null or empty URL skips player creation and leaves player null, so a later
        // releasePlayer does nothing.
        if (!TextUtils.isEmpty(this.streamUrl)) {
            Log.d(this.tag, String.format("InitializePlayer for streamUrl: '%s'", this.streamUrl));

            try {
                // 1. Create a default LoadControl
                DefaultLoadControl loadControl = new DefaultLoadControl();

                // 2. Create the player
                this.player = new ExoPlayer.Builder(this, new DefaultRenderersFactory(this))
                        .setTrackSelector(new DefaultTrackSelector(this))
                        .setLoadControl(loadControl)
                        .build();
                this.binding.playerView.setPlayer(this.player);

                // Set player settings
                this.player.setPlayWhenReady(this.playWhenReady != null ? this.playWhenReady.booleanValue() : true);
                this.player.seekTo(this.currentWindow, this.playbackPosition);

                // 3. Prepare the player with the source, keeping the current position and state.
                // Preparation runs asynchronously on the player's playback thread.
                HlsMediaSource hlsMediaSource = this.buildHlsMediaSource(Uri.parse(this.streamUrl));
                // Passing false for resetPosition keeps the window and position set by the earlier
                // seekTo; with true, playback would begin at the default start position.
                this.player.setMediaSource(hlsMediaSource, false);
                this.player.prepare();
            } catch (Exception e) {
                // Any exception while building or preparing the player is only logged, and the
                // activity stays open.
                Log.w(this.tag, "Could not prepare Player: " + e.getMessage(), e);
            }
        } else {
            Log.w(this.tag, "StreamUrl is blank");
        }
    }

    private HlsMediaSource buildHlsMediaSource(Uri uri) {
        // One HTTP data source factory is wrapped by DefaultHlsDataSourceFactory, so playlists and
        // media segments are fetched through the same HTTP setup.
        DefaultHttpDataSource.Factory manifestDataSourceFactory = new DefaultHttpDataSource.Factory();
        DefaultHlsDataSourceFactory mediaDataSourceFactory = new DefaultHlsDataSourceFactory(manifestDataSourceFactory);

        // A failed load is retried at least 3 times before it counts as an error.
        DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy(3);
        DefaultHlsPlaylistParserFactory playListParserFactory = new DefaultHlsPlaylistParserFactory();

        // The default extractor factory chooses a segment parser from the container format of each
        // segment.
        HlsExtractorFactory hlsDataSourceFactory = HlsExtractorFactory.DEFAULT;

        return new HlsMediaSource.Factory(mediaDataSourceFactory)
                .setExtractorFactory(hlsDataSourceFactory)
                .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                .setPlaylistParserFactory(playListParserFactory)
                .createMediaSource(MediaItem.fromUri(uri));
    }

    private void releasePlayer() {
        if (this.player != null) {
            // Position, media item index and play-when-ready are read before release, because a
            // released player must not be used.
            this.playbackPosition = this.player.getCurrentPosition();
            this.currentWindow = this.player.getCurrentMediaItemIndex();
            this.playWhenReady = this.player.getPlayWhenReady();

            // Release the player; this waits until its internal playback thread has stopped and
            // drops the media source.
            this.player.release();

            this.player = null;
            // Detaching the view stops it from holding on to the released player.
            this.binding.playerView.setPlayer(null);
        }
    }
}
