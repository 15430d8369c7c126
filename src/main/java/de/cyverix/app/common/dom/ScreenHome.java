/*
 * Describes the home screen's settings as Gson reads them from JSON: title and status bar flags,
 * scroll behaviour, background images with their display times, and a map of countdown entries.
 * Fields without an initializer stay null or false when their key is absent, and the getters
 * return them unchanged. assets and colors are reached only through the ColorGetter overrides,
 * which check for null.
 */
package de.cyverix.app.common.dom;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.cyverix.app.common.AppUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The home screen's config. Callers use both the getter and the property form, so it is written
 * in Java.
 */
public class ScreenHome implements Serializable, ColorGetter {

    @Expose @SerializedName("captionTile") private String captionTile;
    /**
     * The JSON key is spelled lightStatusbar, with a lower-case b.
     */
    @Expose @SerializedName("lightStatusbar") private boolean lightStatusBar;
    @Expose @SerializedName("scrollBottomUp") private boolean scrollBottomUp;
    /**
     * Gson uses the implicit no-argument constructor, so this initializer runs and the flag stays
     * true when the key is missing.
     */
    @Expose @SerializedName("enableVerticalBounce") private boolean enableVerticalBounce = true;
    @Expose @SerializedName("bgImages") private List<BgImage> bgImages;
    @Expose @SerializedName("bgImagesRandomOrder") private boolean bgImagesRandomOrder;
    @Expose @SerializedName("content") private Map<String, HomeScreenCountDown> content;
    @Expose @SerializedName("assets") private Map<String, String> assets;
    @Expose @SerializedName("colors") private List<String> colors;

    public String getCaptionTile() { return captionTile; }
    public boolean getLightStatusBar() { return lightStatusBar; }
    public boolean getScrollBottomUp() { return scrollBottomUp; }
    public boolean getEnableVerticalBounce() { return enableVerticalBounce; }
    public List<BgImage> getBgImages() { return bgImages; }
    public boolean getBgImagesRandomOrder() { return bgImagesRandomOrder; }
    public Map<String, HomeScreenCountDown> getContent() { return content; }

    /**
     * A null assets map, as when the key is absent, gives null for every key.
     */
    @Override
    public String getAssetUrl(String key) {
        return assets != null ? assets.get(key) : null;
    }

    /**
     * A missing colors list is swapped for an empty one before the lookup; AppUtils is a Kotlin
     * object, reached from Java through INSTANCE.
     */
    @Override
    public int getColor(int colorIndex, int defaultValue) {
        return AppUtils.INSTANCE.extractColor(colors != null ? colors : Collections.<String>emptyList(), colorIndex, defaultValue);
    }

    /** A background image, shown for duration milliseconds before the next one fades in. */
    public static class BgImage implements Serializable {
        @Expose @SerializedName("imageUrl") private String imageUrl;
        /**
         * A primitive, so an absent duration reads as 0 rather than null.
         */
        @Expose @SerializedName("duration") private long duration;

        public String getImageUrl() { return imageUrl; }
        public long getDuration() { return duration; }
    }

    /** The home screen's countdown: the same JSON object as Countdown. */
    public static class HomeScreenCountDown extends Countdown {
    }
}
