/*
 * The contract for the three push calls, each answering a ResultWrapper. It comes with raw request
 * functions that call ApiService directly and return the plain body, with no wrapping of failures.
 */
package com.jalnozo.app.common.data.repository

import com.jalnozo.app.common.ApiService
import com.jalnozo.app.common.data.model.Response
import com.jalnozo.app.common.util.ResultWrapper

interface PushRepository {
    /**
     * Eight values, in the same order as registRequest and the ApiService call.
     */
    suspend fun regist(
        appCode: String,
        uuid: String,
        deviceModel: String,
        os: String,
        token: String,
        isUse: Boolean,
        isMarketingReceive: Boolean,
        isNighttimeReceive: Boolean,
    ): ResultWrapper<Response>

    suspend fun modify(appCode: String, uuid: String, memberIdx: String, token: String): ResultWrapper<Response>

    suspend fun agree(appCode: String, uuid: String, isUse: Boolean, isMarketing: Boolean, isNight: Boolean): ResultWrapper<Response>
}

/**
 * Calls ApiService.create() on every request and passes all arguments through unchanged.
 */
suspend fun registRequest(
    appCode: String,
    uuid: String,
    deviceModel: String,
    os: String,
    token: String,
    isUse: Boolean,
    isMarketingReceive: Boolean,
    isNighttimeReceive: Boolean
): Response = ApiService.create().pushRegist(appCode, uuid, deviceModel, os, token, isUse, isMarketingReceive, isNighttimeReceive)

/**
 * Same pattern for modify: one create() per call, with the body returned as is.
 */
suspend fun modifyRequest(appCode: String, uuid: String, memberIdx: String, token: String): Response =
    ApiService.create().pushModify(appCode, uuid, memberIdx, token)

suspend fun agreeRequest(appCode: String, uuid: String, isUse: Boolean, isMarketing: Boolean, isNight: Boolean): Response =
    ApiService.create().pushAgree(appCode, uuid, isUse, isMarketing, isNight)
