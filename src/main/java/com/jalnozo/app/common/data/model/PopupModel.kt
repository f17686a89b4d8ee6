/*
 * Gson maps the popup response onto these classes: an envelope of code, message and description
 * wraps optional data, which holds popups and app info.
 */
package com.jalnozo.app.common.data.model

import com.google.gson.annotations.SerializedName

class PopupModel {
    data class Response(
        @SerializedName("code") val code: String,
        @SerializedName("message") val message: String,
        @SerializedName("description") val description: String,
        @SerializedName("data") val data: Data?
    )

    /**
     * Both fields are nullable, so callers must handle a missing popup list or app info.
     */
    data class Data(
        @SerializedName("popup") val list: List<Popup>?,
        @SerializedName("appInfo") val info: AppInfoModel.AppInfo?
    )

    data class Popup(
        @SerializedName("PopupType") val popupType: String,
        @SerializedName("Content") val content: String,
        @SerializedName("IsDisplayLimit") val isDisplayLimit: Int,
        @SerializedName("DisplayLimit") val displayLimit: String,
        @SerializedName("AppPopupIdx") val appPopupIdx: Int
    )
}
