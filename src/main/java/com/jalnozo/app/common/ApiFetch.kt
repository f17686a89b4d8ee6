/*
 * Top-level suspend functions; each builds a new repository implementation and returns that
 * repository's ResultWrapper as is. Nothing is kept between calls.
 */
package com.jalnozo.app.common

import com.jalnozo.app.common.data.model.AppInfoModel
import com.jalnozo.app.common.data.model.PopupModel
import com.jalnozo.app.common.data.model.Response
import com.jalnozo.app.common.data.repository.PopupRepositoryImpl
import com.jalnozo.app.common.data.repository.PushRepositoryImpl
import com.jalnozo.app.common.data.repository.RecommendRepositoryImpl
import com.jalnozo.app.common.util.ResultWrapper

// The calls ApiServiceJavaHelper wraps for Java, each through its repository (safeApiCall on IO).

suspend fun fetchPopup(appCode: String, version: String, os: String): ResultWrapper<PopupModel.Response> =
    PopupRepositoryImpl().getPopup(appCode, version, os)

/**
 * Arguments reach regist in the same order; the last three are the use, marketing and nighttime
 * receive flags.
 */
suspend fun fetchPushRegist(
    appCode: String,
    uuid: String,
    deviceModel: String,
    os: String,
    token: String,
    isUse: Boolean,
    isMarketingReceive: Boolean,
    isNighttimeReceive: Boolean
): ResultWrapper<Response> =
    PushRepositoryImpl().regist(appCode, uuid, deviceModel, os, token, isUse, isMarketingReceive, isNighttimeReceive)

/**
 * Unlike registration, it sends no device model, OS or receive flags.
 */
suspend fun fetchPushModify(appCode: String, uuid: String, memberIdx: String, token: String): ResultWrapper<Response> =
    PushRepositoryImpl().modify(appCode, uuid, memberIdx, token)

/**
 * Sends only the three flags for appCode and uuid, with no token.
 */
suspend fun fetchPushAgree(appCode: String, uuid: String, isUse: Boolean, isMarketing: Boolean, isNight: Boolean): ResultWrapper<Response> =
    PushRepositoryImpl().agree(appCode, uuid, isUse, isMarketing, isNight)

/**
 * Forwards appCode alone; the answer's data holds a list of store links and may be null.
 */
suspend fun fetchRecommendApp(appCode: String): ResultWrapper<AppInfoModel.Response> =
    RecommendRepositoryImpl().getRecommnedApp(appCode)
