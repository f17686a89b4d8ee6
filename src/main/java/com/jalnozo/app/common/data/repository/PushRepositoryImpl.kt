/*
 * Registers a device for push, changes its member index and token, and records consent flags, each
 * by running a matching request on the IO dispatcher through safeApiCall and returning a
 * ResultWrapper of the shared Response.
 */
package com.jalnozo.app.common.data.repository

import com.jalnozo.app.common.data.model.Response
import com.jalnozo.app.common.util.ResultWrapper
import com.jalnozo.app.common.util.safeApiCall
import kotlinx.coroutines.Dispatchers

class PushRepositoryImpl : PushRepository {
    override suspend fun regist(
        appCode: String,
        uuid: String,
        deviceModel: String,
        os: String,
        token: String,
        isUse: Boolean,
        isMarketingReceive: Boolean,
        isNighttimeReceive: Boolean,
    ): ResultWrapper<Response> =
        safeApiCall(Dispatchers.IO) {
            // Arguments are passed by position in their declared order, so the order of
            // registRequest's parameters must match.
            registRequest(
                appCode,
                uuid,
                deviceModel,
                os,
                token,
                isUse,
                isMarketingReceive,
                isNighttimeReceive
            )
        }

    override suspend fun modify(
        appCode: String,
        uuid: String,
        memberIdx: String,
        token: String
    ): ResultWrapper<Response> =
        safeApiCall(Dispatchers.IO) { modifyRequest(appCode, uuid, memberIdx, token) }

    /**
     * Sends only the three consent flags with the app code and uuid, without the token or device
     * model that regist carries.
     */
    override suspend fun agree(
        appCode: String,
        uuid: String,
        isUse: Boolean,
        isMarketing: Boolean,
        isNight: Boolean
    ): ResultWrapper<Response> =
        safeApiCall(Dispatchers.IO) { agreeRequest(appCode, uuid, isUse, isMarketing, isNight) }
}
