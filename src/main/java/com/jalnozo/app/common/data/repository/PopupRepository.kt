/*
 * The popup lookup contract, plus a raw request that returns the body directly.
 */
package com.jalnozo.app.common.data.repository

import com.jalnozo.app.common.ApiService
import com.jalnozo.app.common.data.model.PopupModel
import com.jalnozo.app.common.util.ResultWrapper

interface PopupRepository {
    suspend fun getPopup(appCode: String, version: String, os: String): ResultWrapper<PopupModel.Response>
}

/**
 * Not wrapped in ResultWrapper, so any error of the API call propagates to the caller.
 */
suspend fun popupRequest(appCode: String, version: String, os: String): PopupModel.Response =
    ApiService.create().popup(appCode, version, os)
