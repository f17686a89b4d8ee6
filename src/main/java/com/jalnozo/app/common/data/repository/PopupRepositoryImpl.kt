/*
 * Fetches popups for an app code, version and OS by running popupRequest on the IO dispatcher
 * through safeApiCall, which yields a ResultWrapper.
 */
package com.jalnozo.app.common.data.repository

import com.jalnozo.app.common.data.model.PopupModel
import com.jalnozo.app.common.util.ResultWrapper
import com.jalnozo.app.common.util.safeApiCall
import kotlinx.coroutines.Dispatchers

class PopupRepositoryImpl : PopupRepository {
    override suspend fun getPopup(appCode: String, version: String, os: String): ResultWrapper<PopupModel.Response> =
        safeApiCall(Dispatchers.IO) { popupRequest(appCode, version, os) }
}
