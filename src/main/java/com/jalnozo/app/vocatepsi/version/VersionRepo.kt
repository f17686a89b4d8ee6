/*
 * Models the app update-info response and declares the Retrofit call that fetches it for one app
 * code.
 */
package com.jalnozo.app.vocatepsi.version

import com.google.gson.annotations.SerializedName
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

data class VersionRepo (
    @SerializedName("result_code")
    var result_code  : String,
    @SerializedName("inspect_version")
     var inspect_version   : String,
    @SerializedName("inspect_msg")
     var inspect_msg   : String,
    @SerializedName("force_version")
     var force_version   : String,
    @SerializedName("force_msg")
     var force_msg   : String,
    @SerializedName("temp_version")
     var temp_version   : String,
    @SerializedName("temp_msg")
     var temp_msg   : String,
    @SerializedName("notice_version")
     var notice_version   : String,
    @SerializedName("notice_msg")
     var notice_msg   : String

) {
    interface VersionApiInterface {
        /**
         * The leading "/" resolves this path against the base URL's host, dropping any path
         * segments in the base URL. The app_code query is appended after m, a and os.
         */
        @GET("/?m=app&a=app_update_info&os=android")
        fun getVersion(@Query("app_code") app_code: String): Call<VersionRepo>
    }
}
