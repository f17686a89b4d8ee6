/*
 * Retrofit interface for popup lookup, push-token registration and settings, recommended apps, and
 * an inquiry form with file upload; the companion's create() builds the implementation. Suspend
 * methods return bodies parsed by Gson into the model types. The Call<ResponseBody> variants post
 * the same forms for callers that run the call themselves and read the raw body. create(isWantTo)
 * chooses between two OkHttp builders, where the inquiry builder adds longer timeouts, a
 * User-Agent header and a TLS 1.2-only connection spec.
 */
package com.jalnozo.app.common

import android.os.Build
import com.jalnozo.app.common.data.AddrConstrants
import com.jalnozo.app.common.data.model.AppInfoModel
import com.jalnozo.app.common.data.model.PopupModel
import com.jalnozo.app.common.data.model.Response
import com.jalnozo.app.common.data.model.WantToModel
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.TlsVersion
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiService {

    /**
     * The three arguments are appended to the GET URL as query parameters.
     */
    @GET("v1/hisApp/popup")
    suspend fun popup(
        @Query("appCode") appCode: String,
        @Query("version") version: String,
        @Query("os") os: String
    ): PopupModel.Response

    @FormUrlEncoded
    @POST("v1/hisApp/push/setup")
    suspend fun pushAgree(
        @Field("appCode") appCode: String,
        @Field("UUID") uuid: String,
        @Field("isUse") isUse: Boolean,
        @Field("isMarketingReceive") isMarketing: Boolean,
        @Field("isNighttimeReceive") isNight: Boolean
    ): Response

    /**
     * Same endpoint and fields as pushAgree, but the returned Call is not yet run: the caller must
     * execute() or enqueue() it and close the ResponseBody.
     */
    @FormUrlEncoded
    @POST("v1/hisApp/push/setup")
    fun pushAgreeResponseBody(
        @Field("appCode") appCode: String,
        @Field("UUID") uuid: String,
        @Field("isUse") isUse: Boolean,
        @Field("isMarketingReceive") isMarketing: Boolean,
        @Field("isNighttimeReceive") isNight: Boolean
    ): Call<ResponseBody>

    /**
     * Sends the push token together with the device model, OS and the three consent flags as a
     * form body.
     */
    @FormUrlEncoded
    @POST("v1/hisApp/apptoken/regist")
    suspend fun pushRegist(
        @Field("appCode") appCode: String,
        @Field("UUID") uuid: String,
        @Field("deviceModel") deviceModel: String,
        @Field("OS") os: String,
        @Field("token") token: String,
        @Field("isUse") isUse: Boolean,
        @Field("isMarketingReceive") isMarketingReceive: Boolean,
        @Field("isNighttimeReceive") isNighttimeReceive: Boolean
    ): Response

    /**
     * Blocking or callback counterpart of pushRegist with identical fields, returning the unparsed
     * body.
     */
    @FormUrlEncoded
    @POST("v1/hisApp/apptoken/regist")
    fun pushRegistResponseBody(
        @Field("appCode") appCode: String,
        @Field("UUID") uuid: String,
        @Field("deviceModel") deviceModel: String,
        @Field("OS") os: String,
        @Field("token") token: String,
        @Field("isUse") isUse: Boolean,
        @Field("isMarketingReceive") isMarketingReceive: Boolean,
        @Field("isNighttimeReceive") isNighttimeReceive: Boolean
    ): Call<ResponseBody>

    @PUT("v1/hisApp/apptoken/modify")
    suspend fun pushModify(
        @Query("appCode") appCode: String,
        @Query("UUID") uuid: String,
        @Query("memberIdx") memberIdx: String,
        @Query("token") token: String,
    ): Response

    /**
     * Single query parameter; the response is parsed into AppInfoModel.Response.
     */
    @GET("v1/hisApp/recommendBanner")
    suspend fun recommendApp(@Query("appCode") appCode: String): AppInfoModel.Response

    /**
     * The absolute URL here takes the place of the base URL, so this call and wantToFileUpload go
     * to a different host from the other endpoints.
     */
    @FormUrlEncoded
    @POST("https://www.app-vendor.example/?m=cs&a=cs_counsel_api")
    suspend fun wantTo(
        @Field("user_name") user_name: String,
        @Field("user_email") user_email: String,
        @Field("user_tel") user_tel: String,
        @Field("user_title") user_title: String,
        @Field("user_content") user_content: String,
        @Field("ask_type") ask_type: Int,
        @Field("app_code") app_code: String,
        @Field("app_version") app_version: String,
        @Field("os_name") os_name: String,
        @Field("os_version") os_version: String,
        @Field("model") model: String,
        @Field("resolution") resolution: String,
        @Field("file_uid") file_uid: String,
        @Field("lectureName") lectureName: String,
        @Field("productIdx") productIdx: String,
        @Field("lectureNum") lectureNum: String
    ): WantToModel.Response

    // 파일 업로드
    @Multipart
    @POST("https://www.app-vendor.example/?m=cs&a=cs_counsel_file_api")
    suspend fun wantToFileUpload(@Part files: List<MultipartBody.Part>): WantToModel.Response

    companion object {

        /**
         * Builds a new Retrofit instance and OkHttpClient on each call, so callers should keep the
         * returned service instead of calling this per request; isWantTo = true selects the
         * inquiry client.
         */
        fun create(
            isWantTo: Boolean = false
        ): ApiService {
            val httpClient = OkHttpClient.Builder()
            httpClient.connectTimeout(30, TimeUnit.SECONDS)
            httpClient.readTimeout(30, TimeUnit.SECONDS)

            // Relative endpoint paths resolve against AddrConstrants.BASE, and the Gson converter
            // maps each JSON response to the declared return type.
            val retrofit = Retrofit.Builder()
                .baseUrl(AddrConstrants.BASE)
                .client(if (isWantTo) getWantToOkHttpClient().build() else getkHttpClient().build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService::class.java)
            return retrofit
        }

        /**
         * Default builder with OkHttp's default timeouts; its interceptor passes each request on
         * through chain.proceed.
         */
        private fun getkHttpClient(): OkHttpClient.Builder {
            val builder = OkHttpClient.Builder()
            builder.addInterceptor { chain ->
                val origin = chain.request()

                val request = origin.newBuilder()
                    .build()

                chain.proceed(request)
            }
            return builder
        }

        /**
         * Client used for the inquiry endpoints: 1-minute connect, 30-second read and 15-second
         * write timeouts.
         */
        private fun getWantToOkHttpClient(): OkHttpClient.Builder {
            val clientBuilder = OkHttpClient.Builder()
            // 타임아웃 1분
            clientBuilder.connectTimeout(1, TimeUnit.MINUTES)                       /* 연결 타임아웃 시간 설정, 기본 10초 */
            clientBuilder.readTimeout(30, TimeUnit.SECONDS)                         /* 읽기 타임아웃 시간 설정, 기본 10초 */
            clientBuilder.writeTimeout(15, TimeUnit.SECONDS)                        /* 쓰기 타임아웃 시간 설정, 기본 10초 */

            // The restricted connection spec is only set on API 20 and above; older devices keep
            // OkHttp's default specs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                clientBuilder.connectionSpecs(getSSL())
            }
            // header() replaces any User-Agent already on the request, and method(request.method,
            // request.body) keeps the original method and multipart or form body.
            clientBuilder.addInterceptor { chain ->
                val request = chain.request()
                chain.proceed(
                    request.newBuilder()
                        .header("User-Agent", "app_id:YOUR_APP_ID")
                        .method(request.method, request.body)
                        .build()
                )
            }
            return clientBuilder
        }

        /**
         * A single spec based on MODERN_TLS but narrowed to TLS 1.2 and three AES-128-GCM suites;
         * no other spec is listed, so a server that offers none of these fails the handshake and
         * plain HTTP is not allowed.
         */
        private fun getSSL(): List<ConnectionSpec> {
            return Collections.singletonList(
                ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(
                        TlsVersion.TLS_1_2
                    )
                    .cipherSuites(
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256
                    )
                    .build()
            )
        }
    }
}
