package de.cyverix.app.map

import android.graphics.Bitmap
import android.graphics.Canvas

import java.io.ByteArrayOutputStream

import com.google.android.gms.maps.model.Tile

class BackgroundOverlayProvider constructor(val color:Int) {

    var tile:Tile? = null

    fun getTile(x: Int, y: Int, zoom: Int): Tile {

        // The tile is built once and then reused for every x, y and zoom, because every tile is
        // the same solid colour.
        if(tile == null) {
            // A 2x2 bitmap is enough for one colour; the width and height 2, 2 passed below must match its size.
            val bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(color)

            val bos = ByteArrayOutputStream()
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
            val bitmapData = bos.toByteArray()

            tile = Tile(2, 2, bitmapData)
        }

        return tile!!
    }

}
