package de.cyverix.app.common.dom;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.cyverix.app.common.AppUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A countdown as the configs send it: to a target date (home screen) or over startSeconds (My Race
 * start). Callers use both the getter and the property form, so it is written in Java.
 */
public class Countdown implements Serializable, ColorGetter {

    @Expose @SerializedName("startSeconds") private Integer startSeconds;
    @Expose @SerializedName("message") private String message;
    @Expose @SerializedName("button") private String button;
    @Expose @SerializedName("targetDate") private Date targetDate;
    @Expose @SerializedName("imgLeft") private String imgLeft;
    @Expose @SerializedName("imgRight") private String imgRight;
    @Expose @SerializedName("colors") private List<String> colors;

    public Integer getStartSeconds() { return startSeconds; }
    public void setStartSeconds(Integer startSeconds) { this.startSeconds = startSeconds; }
    public String getMessage() { return message; }
    public String getButton() { return button; }
    public Date getTargetDate() { return targetDate; }
    public String getImgLeft() { return imgLeft; }
    public String getImgRight() { return imgRight; }

    @Override
    public String getAssetUrl(String key) {
        return null;
    }

    @Override
    public int getColor(int colorIndex, int defaultValue) {
        return AppUtils.INSTANCE.extractColor(colors, colorIndex, defaultValue);
    }
}
