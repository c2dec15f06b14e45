/*
 * Glide bitmap transformation that rounds an image's corners and then draws a colored rounded
 * border around it. transform first rounds the source through Glide's helper and copies it onto a
 * larger square canvas. It then strokes the border over that canvas. equals, hashCode and
 * updateDiskCacheKey all build on the same three constructor values, so Glide treats two instances
 * as one only when radius, width and color all match.
 */
package app.ui.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

import com.bumptech.glide.util.Preconditions

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.util.Util

import java.security.MessageDigest

/**
 * Draw the image into bitmap, with rounded corners and border
 */
class RoundedCornerWithBorderTransformation(
    private val roundingRadius: Int,
    private val borderWidth: Int,
    private val borderColor: Int
) : BitmapTransformation() {

    /**
     * Part of keyString, so it feeds both hashCode and the disk cache key.
     */
    private val version = 1
    private val keyString: String = "com.tordator.com.RoundedCornerWithBorderTransformation$version"
    private val keyBytes: ByteArray = keyString.toByteArray(Key.CHARSET)

    /**
     * Fails at construction when the radius is zero or negative.
     */
    init {
        Preconditions.checkArgument(roundingRadius > 0, "roundingRadius must be greater than 0.")
    }

    /**
     * The output size comes from the rounded bitmap's width plus the border, not from outWidth or
     * outHeight.
     */
    override fun transform(
        pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int
    ): Bitmap {
        val roundCornerBitmap = TransformationUtils.roundedCorners(
            pool, toTransform, roundingRadius
        )

        val borderWidth = this.borderWidth
        val width = roundCornerBitmap.width
        // The result is square and sized from width alone. For example, width 100 with border 4
        // gives 108 by 108.
        val size = width + (borderWidth * 2)
        val outBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(outBitmap)
        // Offsetting by borderWidth leaves a border-wide margin on each side for the stroke.
        canvas.drawBitmap(roundCornerBitmap, borderWidth.toFloat(), borderWidth.toFloat(), null)

        // Paint to draw border
        val paint = Paint().apply {
            color = borderColor
            style = Paint.Style.STROKE
            strokeWidth = borderWidth.toFloat()
            isAntiAlias = true
        }

        val borderRect = RectF(0f, size.toFloat(), size.toFloat(), 0f)
        canvas.drawRoundRect(
            borderRect, roundingRadius.toFloat(), roundingRadius.toFloat(), paint
        )

        // The intermediate rounded bitmap is no longer needed once it has been drawn into
        // outBitmap.
        roundCornerBitmap.recycle()
        return outBitmap
    }

    /**
     * Compares exactly the values written into the disk cache key, keeping equality and caching
     * consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other is RoundedCornerWithBorderTransformation &&
            roundingRadius == other.roundingRadius && borderWidth == other.borderWidth && borderColor == other.borderColor

    }

    /**
     * Adds keyString's hash and each parameter scaled by 31, so instances equal under equals get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = keyString.hashCode() + Util.hashCode(roundingRadius) * 31
        result += (borderColor + 527) * 31 + keyString.hashCode()
        result += (borderWidth + 527) * 31 + keyString.hashCode()
        return result
    }

    /**
     * Writes the key bytes, then radius, color and width as four big-endian bytes each. A radius
     * of 8, for example, adds 00 00 00 08.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(keyBytes)
        val radiusBytes = java.nio.ByteBuffer.allocate(Int.SIZE_BYTES).putInt(roundingRadius).array()
        val colorBytes = java.nio.ByteBuffer.allocate(Int.SIZE_BYTES).putInt(borderColor).array()
        val widthBytes = java.nio.ByteBuffer.allocate(Int.SIZE_BYTES).putInt(borderWidth).array()
        messageDigest.update(radiusBytes)
        messageDigest.update(colorBytes)
        messageDigest.update(widthBytes)
    }
}
