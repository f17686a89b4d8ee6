/*
 * Gives a cache folder for attachments and a compressor that runs on the IO dispatcher. compress
 * reads the bounds first to pick a power-of-two sample, decodes at that sample, then uses one
 * matrix for the remaining shrink and the EXIF turn.
 */
package com.jalnozo.app.common.util.compressor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Folder for picked, captured and compressed attachments (in the cache dir, made if missing). */
fun cachePath(context: Context): String {
    val dir = File(context.cacheDir, "want")
    dir.mkdirs()
    // Ends with a separator so callers can append a file name directly.
    return dir.absolutePath + File.separator
}

/**
 * Shrinks a picture to at most 816x612 (either way round), turned upright by its EXIF
 * orientation, as JPEG quality 80, into "<name>_compressor.jpg" beside it.
 */
object Compressor {
    private const val MAX_LONG = 816
    private const val MAX_SHORT = 612
    private const val QUALITY = 80

    suspend fun compress(imageFile: File): File = withContext(Dispatchers.IO) {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(imageFile.absolutePath, bounds)
        val long = maxOf(bounds.outWidth, bounds.outHeight)
        val short = minOf(bounds.outWidth, bounds.outHeight)
        var sample = 1
        // Doubles the sample while one more halving still keeps both sides at or above the limits;
        // for example, 4000x3000 stops at sample 4, decoding about 1000x750.
        while (long / (sample * 2) >= MAX_LONG && short / (sample * 2) >= MAX_SHORT) sample *= 2

        var bitmap = BitmapFactory.decodeFile(imageFile.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IllegalArgumentException("Not an image: $imageFile")
        // Fits the long side to 816 and the short side to 612 and never upscales; 1000x750 gives
        // min(1, 0.816, 0.816) = 0.816, so 816x612. The maxOf(1, ...) guard avoids dividing by
        // zero.
        val scale = minOf(1f, MAX_LONG.toFloat() / maxOf(bitmap.width, bitmap.height),
            MAX_SHORT.toFloat() / maxOf(1, minOf(bitmap.width, bitmap.height)))
        val matrix = Matrix()
        if (scale < 1f) matrix.postScale(scale, scale)
        val degrees = when (ExifInterface(imageFile.absolutePath)
            .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
        if (degrees != 0f) matrix.postRotate(degrees)
        // An identity matrix means no scale and no turn, so the decoded bitmap is written as is.
        if (!matrix.isIdentity) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }

        val out = File(imageFile.parentFile, imageFile.nameWithoutExtension + "_compressor.jpg")
        // An existing file with the same name is overwritten.
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        out
    }
}
