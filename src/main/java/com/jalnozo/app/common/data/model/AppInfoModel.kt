package com.jalnozo.app.common.data.model

import com.google.gson.annotations.SerializedName

class AppInfoModel {
    /** Body of v1/hisApp/recommendBanner, in the same envelope as the popup answer. */
    data class Response(
        @SerializedName("code") val code: String?,
        @SerializedName("message") val message: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("data") val data: List<AppInfo>?
    )

    /** Store links of an app. */
    data class AppInfo(
        @SerializedName("linkPlaystore") val linkPlaystore: String?,
        @SerializedName("linkOnestore") val linkOnestore: String?
    )
}
