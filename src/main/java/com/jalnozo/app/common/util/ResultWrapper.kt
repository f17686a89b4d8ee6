package com.jalnozo.app.common.util

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

sealed class ResultWrapper<out T> {
    data class Success<out T>(val value: T) : ResultWrapper<T>()
    data class Error(val value: Throwable) : ResultWrapper<Nothing>()
}

/**
 * Runs the call on the dispatcher; any failure (network, HTTP, parsing) comes back as Error.
 */
suspend fun <T> safeApiCall(dispatcher: CoroutineDispatcher, apiCall: suspend () -> T): ResultWrapper<T> =
    withContext(dispatcher) {
        try {
            ResultWrapper.Success(apiCall())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            ResultWrapper.Error(t)
        }
    }
