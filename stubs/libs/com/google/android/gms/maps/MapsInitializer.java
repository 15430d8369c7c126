// Stand-in for the Google Maps SDK (a renderer, not rebuilt): draws nothing, keeps what the app adds readable.
package com.google.android.gms.maps;

import android.content.Context;

/**
 * Stand-in for the Google Maps SDK's MapsInitializer (the maps renderer cannot run under
 * Robolectric): initialisation always succeeds, and the callback is called at once with the
 * renderer asked for (LATEST when none).
 */
public final class MapsInitializer {
    /** ConnectionResult.SUCCESS */
    private static final int SUCCESS = 0;

    public enum Renderer {
        LEGACY, LATEST
    }

    private static Renderer renderer;

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        if (renderer == null) {
            renderer = Renderer.LATEST;
        }
        return SUCCESS;
    }

    public static synchronized int initialize(Context context, Renderer preferredRenderer,
                                              OnMapsSdkInitializedCallback callback) {
        if (renderer == null) {
            renderer = preferredRenderer != null ? preferredRenderer : Renderer.LATEST;
        }
        if (callback != null) {
            callback.onMapsSdkInitialized(renderer);
        }
        return SUCCESS;
    }
}
