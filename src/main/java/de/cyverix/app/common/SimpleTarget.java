package de.cyverix.app.common;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.squareup.picasso.Target;

import java.util.Objects;

/**
 * A Picasso target for one image URL; subclasses only handle onBitmapLoaded. The tag is what the
 * image is loaded for (a view or a screen). Picasso holds targets weakly, so callers keep the
 * target alive, e.g. as the view's tag. Targets for the same URL and tag are equal, as Picasso
 * asks of targets, so a new request for a view replaces the previous one.
 */
public abstract class SimpleTarget implements Target {

    private static final String TAG = "MIKA-VCM-1823-SimpleTarget";

    private final String url;
    private final Object tag;

    public SimpleTarget(String url, Object tag) {
        this.url = url;
        this.tag = tag;
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        Log.w(TAG, "Image could not be loaded: " + url);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // nothing to show while loading
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SimpleTarget)) return false;
        SimpleTarget other = (SimpleTarget) o;
        return Objects.equals(url, other.url) && Objects.equals(tag, other.tag);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, tag);
    }
}
