/*
 * Glide transformation that blurs by shrinking the input to a quarter of its width and height,
 * then running two box-blur passes over the pixels. The scaled ARGB_8888 copy is blurred in an int
 * array and returned at that reduced size. All instances write the same disk cache key.
 */
package com.fenralia.app.assembly.views

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide 模糊变换：缩小后做两遍盒式模糊
 */
class BlurTransformation(context: Context?) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // For example, a 1000x600 input becomes 250x150. `coerceAtLeast` keeps very small inputs
        // at 1 pixel, so the arrays are never empty.
        val w = (toTransform.width / 4).coerceAtLeast(1)
        val h = (toTransform.height / 4).coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(toTransform, w, h, true).copy(Bitmap.Config.ARGB_8888, true)
        val pixels = IntArray(w * h)
        small.getPixels(pixels, 0, w, 0, 0, w, h)
        // Each pass averages a 7x7 window, so two passes together draw each output pixel from a
        // 13x13 area of the small image.
        repeat(2) { boxBlur(pixels, w, h, 3) }
        small.setPixels(pixels, 0, w, 0, 0, w, h)
        return small
    }

    private fun boxBlur(p: IntArray, w: Int, h: Int, r: Int) {
        val out = IntArray(p.size)
        for (y in 0 until h) for (x in 0 until w) {
            var a = 0; var rr = 0; var g = 0; var b = 0; var n = 0
            for (dy in -r..r) for (dx in -r..r) {
                val xx = x + dx; val yy = y + dy
                // Edge pixels average only the neighbours inside the image, so `n` is at most 49
                // and never 0, because the centre pixel always counts.
                if (xx in 0 until w && yy in 0 until h) {
                    val c = p[yy * w + xx]
                    // `ushr` reads alpha as unsigned; `shr` would make any alpha above 127
                    // negative.
                    a += c ushr 24; rr += (c shr 16) and 0xFF; g += (c shr 8) and 0xFF; b += c and 0xFF; n++
                }
            }
            out[y * w + x] = ((a / n) shl 24) or ((rr / n) shl 16) or ((g / n) shl 8) or (b / n)
        }
        // Writing into `out` first means each pixel of a pass is averaged from values that pass
        // has not changed yet.
        System.arraycopy(out, 0, p, 0, p.size)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("BlurTransformation".toByteArray())
    }
}
