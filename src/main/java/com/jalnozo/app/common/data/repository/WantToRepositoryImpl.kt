/*
 * send posts the form once through safeApiCall; sendFile wraps an upload, followed by that same
 * send, in a flow.
 */
package com.jalnozo.app.common.data.repository

import com.jalnozo.app.common.ApiService
import com.jalnozo.app.common.data.model.WantToModel
import com.jalnozo.app.common.util.DeviceUtil
import com.jalnozo.app.common.util.FileUtil
import com.jalnozo.app.common.util.ResultWrapper
import com.jalnozo.app.common.util.safeApiCall
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Sends the inquiry form; with files, they are uploaded first and the form carries the file_uid
 * the upload answered.
 */
class WantToRepositoryImpl {
    /**
     * Built lazily on the first request and reused by both methods.
     */
    private val apiService by lazy { ApiService.create(true) }

    suspend fun send(
        name: String,
        email: String,
        tel: String,
        title: String,
        content: String,
        askType: Int,
        appCode: String,
        lectureName: String,
        productIdx: String,
        lectureNum: String,
        version: String,
        resolution: String,
        fileUid: String = ""
    ): ResultWrapper<WantToModel.Response> = safeApiCall(Dispatchers.IO) {
        // The argument order differs from send's: version, the fixed OS name, OS version, model,
        // resolution and fileUid come before the lecture fields.
        apiService.wantTo(
            name, email, tel, title, content, askType, appCode, version, "Android",
            DeviceUtil.getOsVersion(), DeviceUtil.getModelData(), resolution, fileUid,
            lectureName, productIdx, lectureNum
        )
    }

    /**
     * A cold flow: nothing uploads until it is collected, and each collection emits one value.
     */
    fun sendFile(
        name: String,
        email: String,
        tel: String,
        title: String,
        content: String,
        askType: Int,
        appCode: String,
        lectureName: String,
        productIdx: String,
        lectureNum: String,
        files: List<File>,
        version: String,
        resolution: String
    ): Flow<ResultWrapper<WantToModel.Response>> = flow {
        val upload = safeApiCall(Dispatchers.IO) {
            // All files go in one multipart request, each read from its absolute path.
            apiService.wantToFileUpload(files.map { FileUtil.prepareFilePart(it.absolutePath) })
        }
        // It goes on only when the call succeeded and result is true.
        if (upload is ResultWrapper.Success && upload.value.result) {
            // A missing file_uid is sent as an empty string, the same as send's default.
            emit(send(name, email, tel, title, content, askType, appCode, lectureName, productIdx, lectureNum,
                version, resolution, upload.value.fileUid ?: ""))
        } else {
            // On failure or result false, the upload's own answer is emitted and the form is not
            // sent.
            emit(upload)
        }
    }
}
