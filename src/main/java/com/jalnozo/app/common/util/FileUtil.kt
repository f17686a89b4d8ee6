/*
 * Creates cache files with timestamped names, copies content Uris into them, and wraps a file path
 * as a multipart upload part. getFilePathFromURI names a file, copies the Uri's stream into it,
 * and returns its path only if the file now exists. prepareFilePart works out a MIME type from the
 * extension and attaches the file under "upload_files[]".
 */
package com.jalnozo.app.common.util

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import com.jalnozo.app.common.util.compressor.cachePath
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

object FileUtil {
    enum class MediaEnum {
        PICTURE, VIDEO
    }

    fun createMediaFile(
        context: Context,
        type: MediaEnum,
        isCompressor: Boolean,
    ): File? =
        try {
            // The name is appended to cachePath's string with no separator added here.
            File(cachePath(context) + getFileName(type, isCompressor))
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }

    fun getFilePathFromURI(
        context: Context,
        contentUri: Uri?,
        type: MediaEnum,
        isCompressor: Boolean,
    ): String? {
        // A compressed video becomes, for example, "video_<millis>_compressor.mp4". Names are
        // based on milliseconds, so two calls in the same millisecond get the same name.
        val fileName = getFileName(type, isCompressor)
        if (fileName.isNotEmpty()) {
            val copyFile = File(cachePath(context) + fileName)
            // The path is returned only when the copied file exists, because copy reports no
            // result.
            copy(context, contentUri, copyFile)
            return if (copyFile.exists()) copyFile.absolutePath else null
        }
        return null
    }

    private fun getFileName(
        type: MediaEnum,
        isCompressor: Boolean
    ) =
        if (type == MediaEnum.VIDEO) {
            "video_${System.currentTimeMillis()}${
                if (isCompressor) "_compressor" else ""
            }.mp4"
        } else {
            "image_${System.currentTimeMillis()}${
                if (isCompressor) "_compressor" else ""
            }.jpg"
        }

    /**
     * Returns without writing anything when the uri, the opened stream or the file is null. In
     * that case getFilePathFromURI finds no file and returns null.
     */
    private fun copy(
        context: Context,
        uri: Uri?,
        file: File?
    ) {
        try {
            val inputStream =
                context.contentResolver.openInputStream(uri ?: return) ?: return
            inputStream.use {
                copyInputStreamToFile(it, FileOutputStream(file ?: return))
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // A partly written file is deleted, so the exists check in getFilePathFromURI fails.
            file?.delete()
        }
    }

    private fun copyInputStreamToFile(`in`: InputStream, file: OutputStream) {
        file.use {
            `in`.copyTo(file)
        }
        file.flush()
        file.close()
        `in`.close()
    }

    fun prepareFilePart(filePath: String): MultipartBody.Part {
        val body = File(filePath).let {
            // getFileExtensionFromUrl can return empty for names it cannot parse. The code then
            // falls back to the text after the last dot.
            val ext = MimeTypeMap.getFileExtensionFromUrl(filePath).let { ext ->
                if (ext.isNullOrEmpty()) {
                    getExtension(it.name)
                } else {
                    ext
                }
            }
            // An unknown extension gives an empty string, which toMediaTypeOrNull turns into null,
            // so the body has no content type.
            it.asRequestBody(
                (MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "").toMediaTypeOrNull())
        }
        return MultipartBody.Part.createFormData("upload_files[]", File(filePath).name, body)
    }

    private fun getExtension(fileStr: String): String {
        // "clip.mp4" gives "mp4". A name with no dot gives the whole name, because lastIndexOf
        // returns -1 and substring starts at 0.
        return fileStr.substring(fileStr.lastIndexOf(".") + 1, fileStr.length)
    }
}
