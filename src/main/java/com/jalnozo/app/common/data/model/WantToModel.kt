package com.jalnozo.app.common.data.model

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.google.gson.annotations.SerializedName
import java.io.File

class WantToModel {
    /** Server answer of the inquiry and of the file upload (which also gives file_uid). */
    data class Response(
        @SerializedName("result") val result: Boolean,
        @SerializedName("msg") val msg: String,
        @SerializedName("file_uid") val fileUid: String? = null
    )

    /** The lecture an inquiry is about (intent extra lecture_info_key, JSON). */
    data class LectureInfo(
        @SerializedName("lectureName") var lectureName: String,
        @SerializedName("lectureNum") val lectureNum: String?,
        @SerializedName("productIdx") val productIdx: String?
    )

    /** One attachment slot: the picked file, its compressed copy and the state of compression. */
    class UploadFile(
        var originFile: File? = null,
        var compressFile: File? = null,
        var contentUri: Uri? = null
    ) {
        val compressState = MutableLiveData(FileCompressEnum.IDLE)

        /** Deletes both files and empties the slot. */
        fun deleteFile() {
            originFile?.delete()
            compressFile?.delete()
            originFile = null
            compressFile = null
            contentUri = null
        }
    }

    enum class FileCompressEnum {
        IDLE, COMPRESS, COMPLETE, FAIL
    }
}
