/*
 * Holds the common fields of every meeting module as Gson reads them. Subclasses such as
 * NewsModule add their own fields and a TYPE constant. MeetingConfig looks registered modules up
 * by comparing getType with a given type. The getters turn missing assets and colors into empty
 * collections, so asset and color lookups need no null checks.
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
 * Base of every meeting module. Gson fills these inherited fields from the module's JSON; callers
 * use both the getter and the property form, so it is written in Java.
 */
public abstract class MeetingModule implements Serializable, ColorGetter {

    @Expose @SerializedName("type") private String type;
    @Expose @SerializedName("linkStr") private String linkStr;
    @Expose @SerializedName("captionTile") private String captionTile;
    /**
     * The JSON name is lightStatusbar, while the field and its getter spell it lightStatusBar.
     */
    @Expose @SerializedName("lightStatusbar") private boolean lightStatusBar;
    @Expose @SerializedName("onHomeScreen") private boolean onHomeScreen;
    /**
     * Starts at 1f; a tileWidth in the JSON overwrites it.
     */
    @Expose @SerializedName("tileWidth") private float tileWidth = 1f;
    @Expose @SerializedName("assets") private Map<String, String> assets;
    @Expose @SerializedName("colors") private List<String> colors;

    public String getType() { return type; }
    public String getLinkStr() { return linkStr; }
    public String getCaptionTile() { return captionTile; }
    public boolean getLightStatusBar() { return lightStatusBar; }
    public boolean getOnHomeScreen() { return onHomeScreen; }
    public float getTileWidth() { return tileWidth; }
    /**
     * Collections.emptyMap is immutable, so callers must not add to the map returned for a module
     * without assets.
     */
    public Map<String, String> getAssets() { return assets != null ? assets : Collections.emptyMap(); }
    public List<String> getColors() { return colors != null ? colors : Collections.emptyList(); }

    @Override
    public String getAssetUrl(String key) {
        // Null when the key is absent or the module has no assets at all.
        return getAssets().get(key);
    }

    @Override
    public int getColor(int colorIndex, int defaultValue) {
        // Passes an empty list instead of null when colors is missing.
        return AppUtils.INSTANCE.extractColor(getColors(), colorIndex, defaultValue);
    }
}
