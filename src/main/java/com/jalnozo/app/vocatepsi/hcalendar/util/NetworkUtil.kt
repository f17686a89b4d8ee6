package com.jalnozo.app.vocatepsi.hcalendar.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.jalnozo.app.common.data.AddrConstrants
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** 학습플랜 달력의 네트워크 모듈: 서버 API(Retrofit + RxJava2)와 연결 상태 확인 */
class NetworkUtil {

    val retrofit: Api = Retrofit.Builder()
        .baseUrl(AddrConstrants.BASE)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(Api::class.java)

    interface Api {
        /** 학습플랜 알람 사용 여부(Y/N) 전송. An empty body means success. */
        @FormUrlEncoded
        @POST("v1/hisApp/push/alarmCheck")
        fun pushAlarmCheck(@Field("checkYn") checkYn: String, @Field("appCode") appCode: String): Single<ResponseBody>
    }

    companion object {
        /** true when the active network can reach the internet. */
        @JvmStatic
        fun isNetworkAvailable(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
            return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
    }
}
