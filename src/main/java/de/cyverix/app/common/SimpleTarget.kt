package de.cyverix.app.common

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log

import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

/**
 * A Picasso target that only has to say what to do with the loaded bitmap. The url and the object
 * the image is meant for (a view, or an activity) are kept for the log line when loading fails.
 */
abstract class SimpleTarget(val url: String?, val tag: Any?) : Target {

    abstract override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom)

    override fun onBitmapFailed(errorDrawable: Drawable?) {
        Log.w("MIKA-VCM-1823-SimpleTarget", "Could not load image '$url' for $tag")
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
}
