/*
 * Loads recommended-app info for an app code by running recommendRequest on the IO dispatcher
 * through safeApiCall, returning AppInfoModel.Response inside a ResultWrapper.
 */
package com.jalnozo.app.common.data.repository

import com.jalnozo.app.common.data.model.AppInfoModel
import com.jalnozo.app.common.util.ResultWrapper
import com.jalnozo.app.common.util.safeApiCall
import kotlinx.coroutines.Dispatchers

class RecommendRepositoryImpl : RecommendRepository {
    override suspend fun getRecommnedApp(appCode: String): ResultWrapper<AppInfoModel.Response> =
        safeApiCall(Dispatchers.IO) { recommendRequest(appCode) }
}
