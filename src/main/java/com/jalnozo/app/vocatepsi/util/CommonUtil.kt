/*
 * Stateless helpers for permission checks, email validation, time and unit formatting, media
 * duration, cache and image files, folder sizing and deletion, soft-keyboard hiding,
 * recommendation URLs and app shutdown. Most functions are independent and only read their
 * arguments or the file system. getDuration yields a millisecond string that getTimeStamp can
 * format as minutes and seconds. get_recommand reads the store string from MarketUtil.market and
 * passes it to makeRecommendUrl, which maps it to an index into TepsInterConfig.MARKET_CODE. The
 * shared mutable state is soundPool, one pool created when the object is first used.
 */
package com.jalnozo.app.vocatepsi.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.media.SoundPool
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Process
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.jalnozo.app.vocatepsi.TepsInterConfig
import com.jalnozo.app.vocatepsi.db.DatabaseManager
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

object CommonUtil {
    /**
     * Checks three storage and phone permissions and returns only those not yet granted, so an
     * empty array means nothing needs to be requested.
     */
    fun getUngrantedPermissions(context: Context): Array<String> {
        val permissions = ArrayList<String>()
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.READ_PHONE_STATE)

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        return permissions.toTypedArray()
    }

    fun isNotEmailValid(email: CharSequence): Boolean {
        return !isEmailValid(email)
    }

    fun isEmailValid(email: CharSequence): Boolean {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * A null input still yields a non-null Uri instead of throwing.
     */
    fun getUriParse(uri: String?): Uri {
        return if (uri == null) Uri.parse("") else Uri.parse(uri)
    }

    fun getVersionName(context: Context): String {
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // Both a null versionName and a missing package give an empty string.
            return packageInfo.versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * The input is a millisecond count in decimal text; non-numeric text makes toLong throw
     * NumberFormatException. For example, "125000" gives 125000 % 60000 = 5000 ms, which is 5
     * seconds, and 125000 / 60000 = 2 minutes, so the result is "02:05".
     */
    fun getTimeStamp(duration: String): String {
        var res = ""
        val duration = duration.toLong()
        // The remainder is the milliseconds past the last whole minute, not a minute count.
        val min = duration % (60 * 1000)
        val sec_to_min = (min / 1000).toString()
        val min_to_sec = (duration / (60 * 1000)).toString().padStart(2, '0')
        // Minutes and seconds are each padded to at least two digits.
        res = if (sec_to_min.length == 1) {
            "$min_to_sec:0$sec_to_min"
        } else {
            "$min_to_sec:$sec_to_min"
        }
        return res
    }

    @Throws(IOException::class)
    fun getDuration(url: String): String {
        // The retriever is released in finally, so native resources are freed even when
        // setDataSource throws.
        val retriever = MediaMetadataRetriever()
        val time = try {
            retriever.setDataSource(url, HashMap<String, String>())
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        } finally {
            retriever.release()
        }

        return time.toString()
    }

    /**
     * applyDimension multiplies dp by the display density; for example, 16 dp at density 3.0 gives
     * 48 px.
     */
    fun dpToPx(context: Context, dp: Float): Float {
        val displayMetrics = context.resources.displayMetrics
        val px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp, displayMetrics
        )
        return px
    }

    fun pxToDp(context: Context, px: Float): Float {
        val density = context.resources.displayMetrics.density
        // For example, 100 px at density 2.0 gives 50 dp.
        return px / density
    }

    /**
     * Only a Uri is built here and no file is created on disk; the random UUID keeps names from
     * repeating between calls.
     */
    fun createCacheFile(context: Context): Uri {
        var uuid = UUID.randomUUID().toString()
        uuid = "$uuid.jpg"
        val extDir_Cache = context.externalCacheDir
        return Uri.fromFile(File(extDir_Cache, uuid))
    }

    fun createCacheFile(context: Context, filename: String): Uri {
        val extDir_Cache = context.externalCacheDir
        return Uri.fromFile(File(extDir_Cache, filename))
    }

    /**
     * With no dot, lastIndexOf returns -1 and the whole string comes back; "a.tar.gz" gives "gz".
     */
    fun getExtension(fileStr: String): String {
        return fileStr.substring(fileStr.lastIndexOf(".") + 1, fileStr.length)
    }

    @Throws(IOException::class)
    fun createImageFile(context: Context): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmm").format(Date())
        val storageDir = context.filesDir
        // createTempFile adds random characters between prefix and suffix and creates the empty
        // file, so two calls in the same minute still get distinct files.
        val image = File.createTempFile(
            timeStamp,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )

        return image
    }

    fun getFolderSizeLabel(file: File): String? {
        // Integer division truncates at each step; for example, 3,500,000 bytes gives 3417 Kb,
        // which is reported as "3 Mb".
        val size = getFolderSize(file) / 1024 // Get size and convert bytes into Kb.
        return if (size >= 1024) {
            "${size / 1024} Mb"
        } else {
            "$size Kb"
        }
    }

    /**
     * Walks the tree recursively and adds up the lengths of plain files only.
     */
    private fun getFolderSize(file: File): Long {
        var size: Long = 0
        if (file.isDirectory) {
            for (child in file.listFiles()!!) {
                size += getFolderSize(child)
            }
        } else {
            size = file.length()
        }
        return size
    }

    /**
     * Copies the content behind the Uri in 1 KB chunks, truncating any existing file at
     * destinationPath. IOExceptions are only printed, so the method returns normally even if the
     * copy stopped partway.
     */
    private fun saveFileFromUri(context: Context, uri: Uri, destinationPath: String?) {
        var inputStream: InputStream? = null
        var bos: BufferedOutputStream? = null
        try {
            inputStream = context.contentResolver.openInputStream(uri)
            bos = BufferedOutputStream(FileOutputStream(destinationPath, false))
            val buf = ByteArray(1024)
            var len = inputStream!!.read(buf)
            while (len != -1) {
                bos.write(buf, 0, len)
                len = inputStream.read(buf)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
                bos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Create a new empty file in the given directory, appending "(n)" before the
     * extension while a file with that name already exists
     *
     * @param name The name of the file to create
     * @param directory The directory to create the file in
     * @return the created file, or null if the name is null or the file could not be created
     */
    fun generateFileName(name: String?, directory: File): File? {
        if (name == null) {
            return null
        }
        var file = File(directory, name)
        if (file.exists()) {
            var fileName = name
            var extension = ""
            // Requiring dotIndex > 0 keeps a name with a leading dot, such as ".nomedia", whole,
            // so the counter is appended at its end. If "a.txt" exists, the loop tries "a(1).txt",
            // then "a(2).txt", and so on until a name is free.
            val dotIndex = name.lastIndexOf('.')
            if (dotIndex > 0) {
                fileName = name.substring(0, dotIndex)
                extension = name.substring(dotIndex)
            }
            var index = 0
            while (file.exists()) {
                index++
                file = File(directory, "$fileName($index)$extension")
            }
        }
        return try {
            // createNewFile returns false if another file took the name between the exists check
            // and creation, and that case yields null.
            if (!file.createNewFile()) {
                null
            } else {
                logDir(directory)
                file
            }
        } catch (e: IOException) {
            null
        }
    }

    private fun logDir(dir: File) {
        for (file in dir.listFiles()!!) {
        }
    }

    fun getName(filename: String?): String? {
        if (filename == null) {
            return null
        }
        // Takes the text after the last '/', or the whole string if there is none; "dir/x.mp3"
        // gives "x.mp3".
        val index = filename.lastIndexOf('/')
        return filename.substring(index + 1)
    }

    fun hideSoftKeyboard(activity: Activity) {
        // With no focused view there is no window token to pass, so nothing is done.
        val view = activity.currentFocus
        if (view != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Recursively gives every non-EditText view a touch listener that hides the keyboard, so
     * touching anywhere outside a text field closes it. Any touch listener already set on those
     * views is replaced.
     */
    fun setPreventionFocus(activity: Activity, view: View) {
        if (view !is EditText) {
            view.setOnTouchListener { v, event ->
                hideSoftKeyboard(activity)
                // Returning false leaves the touch unconsumed, so the view still handles its own
                // clicks.
                false
            }
        }
        if (view is ViewGroup) {
            val len = view.childCount
            for (i in 0 until len) {
                val innerView = view.getChildAt(i)
                setPreventionFocus(activity, innerView)
            }
        }
    }

    val voca_date: String
        get() {
            val c = Date()
            // A new formatter is built on each read; "kk" gives hours in the range 1–24 rather
            // than 0–23.
            val sdf = SimpleDateFormat("yyyy/MM/dd:kk:mm:ss", Locale.KOREA)
            val today_word = sdf.format(c)
            return today_word
        }

    fun get_recommand(): String? {
        val context = DatabaseManager.getGlobalApplicationContext()
        return makeRecommendUrl("VocaTepsI", getVersionName(context), MarketUtil.market, 1)
    }

    /**
     * Store strings are compared case-insensitively to pick index 0–4 into MARKET_CODE, and an
     * unknown store falls back to 0. Type 1 embeds the code, version and market, type 2 the code
     * and market, and type 3 only the code. Any other type returns null.
     */
    fun makeRecommendUrl(appCode: String, appVersion: String, store: String, type: Int): String? {
        var nIndex = 0
        if (store.equals("google_android_market", ignoreCase = true)) nIndex =
            0 else if (store.equals(
                "stk_t_store",
                ignoreCase = true
            )) nIndex = 1 else if (store.equals(
                "kt_olleh_market",
                ignoreCase = true
            )) nIndex = 2 else if (store.equals(
                "uplus_oz_store",
                ignoreCase = true
            )) nIndex = 3 else if (store.equals(
                "naver_app_store",
                ignoreCase = true
            )) nIndex = 4
        if (type == 1)
            return String.format(
                "https://www.publisher.example/app/url/icon_url_ad_new.php?json=1&code=%s&version=%s&market=%s&app=1",
                appCode, appVersion, TepsInterConfig.MARKET_CODE[nIndex]
            )
        if (type == 2)
            return String.format(
                "https://m.publisher.example/?m=mobile&front=etc&mode=app_introduce&os=android&code=%s&market=%s",
                appCode, TepsInterConfig.MARKET_CODE[nIndex]
            )
        if (type == 3) return String.format(
            "https://m.publisher.example/app/notice.php?code=%s&app=1",
            appCode
        )
        return null
    }

    fun getPath(str_folder: String, str_file: String): String {
        return Environment.getExternalStorageDirectory().absolutePath + "/" + str_folder + "/" + str_file
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. A missing path
     * gives a null listing, and the final delete just returns false.
     */
    fun deleteDir(path: String) {
        val dir = File(path)
        val files = dir.listFiles()
        if (files != null) {
            for (f in files) {
                if (f.isDirectory) {
                    deleteDir(f.absolutePath)
                } else {
                    f.delete()
                }
            }
        }
        dir.delete()
    }

    fun closeApp(act: Activity) {
        // The task is sent to the background and the activity finished before the process is
        // killed.
        act.moveTaskToBack(true)
        act.finish()
        Process.killProcess(Process.myPid())
    }

    /**
     * A single shared pool allowing up to 8 simultaneous streams, routed as notification sound.
     * Before Lollipop it falls back to the older constructor, whose last argument is the
     * sample-rate quality.
     */
    var soundPool: SoundPool? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val audioAttrib = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        SoundPool.Builder().setAudioAttributes(audioAttrib)
            .setMaxStreams(8)
            .build()
    } else {
        SoundPool(8, AudioManager.STREAM_NOTIFICATION, 0)
    }
}
