package de.cyverix.app.map;

import a7.y_2;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import de.cyverix.app.common.AppConstants;
import de.cyverix.app.common.BaseActivity;
import de.cyverix.app.databinding.ActivityVideoPlayerBinding;

import e5.f_2;
import e5.j_2;

import java.util.ArrayList;

import n4.i_2;
import n4.k_2;
import n4.l_2;
import n4.r_2;
import n4.z_2;

import r5.h_2;

import s5.m_2;

/**
 * Displays the configured stream to the screen
 */
public class VideoPlayerActivity extends BaseActivity {

    /**
     * Keys carry the package name as a prefix so they stay distinct from other entries in the same
     * saved-state Bundle.
     */
    private static final String KEY_PLAYBACK_POSITION = VideoPlayerActivity.class.getPackage().getName() + ".PLAYBACK_POSITION";
    private static final String KEY_CURRENT_WINDOW = VideoPlayerActivity.class.getPackage().getName() + ".CURRENT_WINDOW";
    private static final String KEY_PLAY_WHEN_READY = VideoPlayerActivity.class.getPackage().getName() + ".PLAY_WHEN_READY";
    private final String tag = super.getTag();
    private String streamUrl;
    private z_2 player;
    private ActivityVideoPlayerBinding binding;
    private long playbackPosition;
    private int currentWindow;
    /**
     * Boxed so that null can mean "never captured"; both saving and player setup treat null as
     * true.
     */
    private Boolean playWhenReady;

    @Override
    public String getScreenName() {
        return "VideoPlayer";
    }

    @Override
    public void onBackPressed() {
        // releasePlayer only acts while a player exists, so the later onPause call does nothing
        // here.
        this.releasePlayer();

        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = ActivityVideoPlayerBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());

        // Without extras streamUrl stays null, and initializePlayer then only logs a warning.
        if (this.getIntent().getExtras() != null) {
            this.streamUrl = this.getIntent().getExtras().getString(AppConstants.INTENT_KEY_VIDEO_STREAM_URL);
        }

        // In landscape the view goes fullscreen and the controller hides after 1000 ms. In
        // portrait a timeout of Integer.MAX_VALUE, with hide-on-touch off, keeps the controls up.
        int currentOrientation = this.getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.hideSystemUi();
            this.binding.playerView.setControllerShowTimeoutMs(1000);
            com.google.android.exoplayer2.ui.a_2 playerControlView = this.binding.playerView.y;
            if (playerControlView != null) {
                playerControlView.c();
            }
        } else {
            this.binding.playerView.setControllerShowTimeoutMs(Integer.MAX_VALUE);
            binding.playerView.f(binding.playerView.e());
            this.binding.playerView.setControllerHideOnTouch(false);
        }

        this.binding.playerView.setShutterBackgroundColor(Color.BLACK);
        this.binding.playerView.requestFocus();
    }

    /**
     * Sticky immersive mode keeps the status and navigation bars hidden; a swipe shows them only
     * briefly.
     */
    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        this.binding.playerView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    /**
     * The player is released on every pause and rebuilt in onResume. The position, window and
     * playWhenReady fields carry the state across.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.releasePlayer();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        // A saved URL replaces the intent one only when ie.a_2.f accepts it.
        String streamUrl = savedInstanceState.getString(AppConstants.INTENT_KEY_VIDEO_STREAM_URL);
        if (ie.a_2.f(streamUrl)) {
            this.streamUrl = streamUrl;
        }

        this.playbackPosition = savedInstanceState.getLong(KEY_PLAYBACK_POSITION, 0);
        this.currentWindow = savedInstanceState.getInt(KEY_CURRENT_WINDOW, 0);
        // A missing key leaves playWhenReady null, which later counts as true.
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
        if (ie.a_2.f(this.streamUrl)) {
            outState.putString(AppConstants.INTENT_KEY_VIDEO_STREAM_URL, this.streamUrl);
        }
        outState.putLong(KEY_PLAYBACK_POSITION, this.playbackPosition);
        outState.putInt(KEY_CURRENT_WINDOW, this.currentWindow);
        // A null playWhenReady is stored as true, matching the default used when the player is
        // built.
        outState.putBoolean(KEY_PLAY_WHEN_READY, this.playWhenReady != null ? this.playWhenReady.booleanValue() : true);

        super.onSaveInstanceState(outState);
    }

    /**
     * Builds a new player, seeks to the saved window and position, then attaches the HLS source
     * and queues preparation. Exceptions are only logged.
     */
    private void initializePlayer() {
        if (ie.a_2.f(this.streamUrl)) {
            Log.d(this.tag, String.format("InitializePlayer for streamUrl: '%s'", this.streamUrl));

            try {
                // 1. Create a default LoadControl
                n4.d loadControl = new n4.d();

                // 2. Create the player
                this.player = new z_2(new n4.f_2(this), new p5.b_2(), loadControl);
                this.binding.playerView.setPlayer(this.player);

                // Set player settings
                this.player.l(this.playWhenReady != null ? this.playWhenReady.booleanValue() : true);
                // Seeking happens before preparation, so playback starts at the restored position,
                // or 0 on first launch.
                this.player.g(this.currentWindow, this.playbackPosition);

                // 3. Prepare the player with the source, keeping the current position and state.
                j_2 hlsMediaSource = this.buildHlsMediaSource(Uri.parse(this.streamUrl));
                z_2 exoPlayer = this.player;
                b5.d previousSource = exoPlayer.o;
                // The source is swapped only when it differs. The old one is detached, and each
                // period entry still held by the collector is handed to C.
                if (previousSource != hlsMediaSource) {
                    o4.a_2 analyticsCollector = exoPlayer.j;
                    if (previousSource != null) {
                        previousSource.d(analyticsCollector);
                        // A copy is iterated, so changes to v.a inside the loop cannot disturb the
                        // iteration.
                        for (o4.a_2.b_2 periodInfo : new ArrayList<>(analyticsCollector.v.a)) {
                            analyticsCollector.C(periodInfo.a, periodInfo.b);
                        }
                    }
                    hlsMediaSource.g(exoPlayer.c, analyticsCollector);
                    exoPlayer.o = hlsMediaSource;
                }
                i_2 playerImpl = exoPlayer.b;
                playerImpl.p = null;
                playerImpl.r = playerImpl.k();
                playerImpl.s = playerImpl.b() ? playerImpl.s : playerImpl.q.c.a;
                playerImpl.t = playerImpl.A();
                r_2 playbackInfo = playerImpl.q;
                r_2 preparingInfo = new r_2(playbackInfo.a, playbackInfo.b, playbackInfo.c, playbackInfo.d, playbackInfo.e, 2, false, playbackInfo.h, playbackInfo.i);
                playerImpl.m = true;
                playerImpl.l++;
                // Preparation runs asynchronously: the source is posted as message 0 to the
                // internal handler.
                playerImpl.d.w.a.obtainMessage(0, 0, 0, hlsMediaSource).sendToTarget();
                playerImpl.c(preparingInfo, false, 4, 1, false);
            } catch (Exception e) {
                Log.w(this.tag, "Could not prepare Player: " + e.getMessage(), e);
            }
        } else {
            Log.w(this.tag, "StreamUrl is blank");
        }
    }

    /**
     * Every call creates fresh factories, so no loader state is shared between successive players.
     */
    private j_2 buildHlsMediaSource(Uri uri) {
        h_2 manifestDataSourceFactory = new h_2();
        e5.b_2 mediaDataSourceFactory = new e5.b_2(manifestDataSourceFactory);

        y_2 loadErrorHandlingPolicy = new y_2();
        com.google.android.exoplayer2.source.hls.playlist.c_2 playListParserFactory = new com.google.android.exoplayer2.source.hls.playlist.c_2();

        f_2 hlsDataSourceFactory = f_2.a;

        return new j_2(uri, mediaDataSourceFactory, hlsDataSourceFactory, loadErrorHandlingPolicy, 3, playListParserFactory);
    }

    private void releasePlayer() {
        if (this.player != null) {
            // Position, window and playWhenReady are captured before release so that onResume and
            // onSaveInstanceState can restore them.
            this.playbackPosition = this.player.A();
            this.currentWindow = this.player.k();
            this.playWhenReady = this.player.b.i;

            // Release the player and wait until its internal playback thread has stopped
            z_2 exoPlayer = this.player;
            i_2 playerImpl = exoPlayer.b;
            StringBuilder builder = new StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(playerImpl))).append(" [ExoPlayerLib/2.8.0] [")
                    .append(m_2.e).append("] [");
            String registeredModules;
            // The module list is read under the l_2 class lock.
            synchronized (l_2.class) {
                registeredModules = l_2.b;
            }
            Log.i("ExoPlayerImpl", builder.append(registeredModules).append("]").toString());
            k_2 internalPlayer = playerImpl.d;
            // wait() needs the monitor held. The loop keeps waiting until L is set even when
            // interrupted, then re-asserts the interrupt flag so the caller still sees it.
            synchronized (internalPlayer) {
                if (!internalPlayer.L) {
                    internalPlayer.w.b(7);
                    boolean wasInterrupted = false;
                    while (!internalPlayer.L) {
                        try {
                            internalPlayer.wait();
                        } catch (InterruptedException e) {
                            wasInterrupted = true;
                        }
                    }
                    if (wasInterrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            // Pending messages and callbacks are dropped so none reach the released player.
            playerImpl.c.removeCallbacksAndMessages(null);
            exoPlayer.a();
            Surface surface = exoPlayer.k;
            if (surface != null) {
                // The surface is released only when flag l is set; otherwise only the reference is
                // cleared.
                if (exoPlayer.l) {
                    surface.release();
                }
                exoPlayer.k = null;
            }
            b5.d mediaSource = exoPlayer.o;
            if (mediaSource != null) {
                mediaSource.d(exoPlayer.j);
            }

            this.player = null;
            // The view is detached so it holds no reference to the released player.
            this.binding.playerView.setPlayer(null);
        }
    }
}
