/*
 * The recommended-app contract and its raw request.
 */
package com.jalnozo.app.common.data.repository

import com.jalnozo.app.common.ApiService
import com.jalnozo.app.common.data.model.AppInfoModel
import com.jalnozo.app.common.util.ResultWrapper

interface RecommendRepository {
    suspend fun getRecommnedApp(appCode: String): ResultWrapper<AppInfoModel.Response>
}

/**
 * Returns the body unwrapped; failures of the API call propagate.
 */
suspend fun recommendRequest(appCode: String): AppInfoModel.Response = ApiService.create().recommendApp(appCode)
