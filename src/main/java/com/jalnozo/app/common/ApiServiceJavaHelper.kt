/*
 * Java-facing wrapper that turns suspend network calls into CompletableFutures. Each public method
 * starts a coroutine on one shared IO scope and runs the matching fetch function in it. The future
 * completes with the ResultWrapper that the fetch function returns.
 */
package com.jalnozo.app.common

import com.jalnozo.app.common.data.model.AppInfoModel
import com.jalnozo.app.common.data.model.PopupModel
import com.jalnozo.app.common.data.model.Response
import com.jalnozo.app.common.util.ResultWrapper
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.future.future

class ApiServiceJavaHelper {
    /**
     * A single scope lives as long as the helper; every future runs as a child of this Job on the
     * IO dispatcher, so cancelling the Job cancels all pending calls.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    /**
     * Cancelling the returned future cancels its coroutine, and a thrown exception completes the
     * future exceptionally.
     */
    fun popupAsyc(appCode: String, version: String, os: String): CompletableFuture<ResultWrapper<PopupModel.Response>> {
        return scope.future {
            fetchPopup(appCode, version, os)
        }
    }

    fun pushRegistAsyc(
        appCode: String,
        uuid: String,
        deviceModel: String,
        os: String,
        token: String,
        isUse: Boolean,
        isMarketingReceive: Boolean,
        isNighttimeReceive: Boolean
    ): CompletableFuture<ResultWrapper<Response>> {
        // The arguments are passed to fetchPushRegist in the same order and are not changed.
        return scope.future {
            fetchPushRegist(appCode, uuid, deviceModel, os, token, isUse, isMarketingReceive, isNighttimeReceive)
        }
    }

    fun pushModifyAsyc(
        appCode: String,
        uuid: String,
        memberIdx: String,
        token: String
    ): CompletableFuture<ResultWrapper<Response>> {
        return scope.future {
            fetchPushModify(appCode, uuid, memberIdx, token)
        }
    }

    fun pushAgreeAsyc(
        appCode: String,
        uuid: String,
        isUse: Boolean,
        isMarketing: Boolean,
        isNight: Boolean
    ): CompletableFuture<ResultWrapper<Response>> {
        return scope.future {
            fetchPushAgree(appCode, uuid, isUse, isMarketing, isNight)
        }
    }

    /**
     * Follows the same pattern as the other methods: one coroutine per call, completed with the
     * fetch result.
     */
    fun recommendAppAsyc(appCode: String): CompletableFuture<ResultWrapper<AppInfoModel.Response>> {
        return scope.future {
            fetchRecommendApp(appCode)
        }
    }
}
