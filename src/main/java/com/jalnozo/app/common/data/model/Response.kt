package com.jalnozo.app.common.data.model

import com.google.gson.annotations.SerializedName

/** Body of the push endpoints (regist, modify, setup), in the popup answer's envelope. */
data class Response(
    @SerializedName("code") val code: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("description") val description: String?
)
