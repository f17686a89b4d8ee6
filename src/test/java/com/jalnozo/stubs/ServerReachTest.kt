package com.jalnozo.stubs

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.jalnozo.app.common.ApiService
import com.jalnozo.app.vocatepsi.ModuleCertSend
import com.jalnozo.app.vocatepsi.hcalendar.util.NetworkUtil
import com.jalnozo.app.vocatepsi.util.BannerRepo
import com.jalnozo.app.vocatepsi.util.network.HttpClient
import com.jalnozo.app.vocatepsi.version.Utill
import com.jalnozo.app.vocatepsi.version.VersionRepo
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Each kind of request the app makes reaches the replacement server (stubs/) by its own host name, through the app's own clients. */
@RunWith(RobolectricTestRunner::class)
class ServerReachTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start()
    }

    @After
    fun stop() = StubServer.stop()

    @Test
    fun apiService_popupPushAndInquiry() = runBlocking {
        val api = ApiService.create()
        assertEquals(listOf("OTHER"), api.popup("VocaTepsI", "2.1.4", "Android").data!!.list!!.map { it.popupType })
        assertEquals(listOf("UPDATE_RECOMMEND", "OTHER"), api.popup("VocaTepsI", "2.0.9", "Android").data!!.list!!.map { it.popupType })
        assertEquals(listOf("UPDATE_FORCE"), api.popup("VocaTepsI", "1.9.9", "Android").data!!.list!!.map { it.popupType })
        server.popupConfig.maintenance = true
        assertEquals(listOf("MAINTENANCE"), api.popup("VocaTepsI", "2.1.4", "Android").data!!.list!!.map { it.popupType })

        api.pushRegist("VocaTepsI", "uuid-1", "phone", "android", "tok-1", true, true, false)
        api.pushModify("VocaTepsI", "uuid-1", "77", "tok-2")
        api.pushAgree("VocaTepsI", "uuid-1", false, false, false)
        assertTrue(api.pushRegistResponseBody("VocaTepsI", "uuid-2", "phone", "android", "tok-3", true, true, true).execute().isSuccessful)
        assertEquals(listOf("tok-2", "77", "false"), server.devices()["uuid-1"]!!.let { listOf(it["token"], it["memberIdx"], it["isUse"]) })
        assertEquals("tok-3", server.devices()["uuid-2"]!!["token"])
        assertEquals(2, api.recommendApp("VocaTepsI").data!!.size)

        val wantTo = ApiService.create(true)
        val part = MultipartBody.Part.createFormData("upload_files[]", "shot.jpg", byteArrayOf(1, 2, 3).toRequestBody())
        val uid = wantTo.wantToFileUpload(listOf(part)).let { assertTrue(it.result); it.fileUid!! }
        val sent = wantTo.wantTo("홍길동", "a@b.example", "010", "제목", "내용", 1, "VocaTepsI", "2.1.4", "Android", "15", "phone",
            "1080x2400", uid, "", "", "")
        assertTrue(sent.result)
        val inquiry = server.inquiries().last()
        assertEquals("제목", inquiry.fields["user_title"])
        assertArrayEquals(byteArrayOf(1, 2, 3), inquiry.files.single().bytes)
        assertFalse(wantTo.wantTo("", "", "", "", "", 1, "", "", "", "", "", "", "", "", "", "").result)
    }

    @Test
    fun httpClient_mediaRangeLicenceLogAndPages() {
        server.mediaDir = Files.createTempDirectory("media").toFile()
        val bytes = ByteArray(3000) { it.toByte() }
        File(server.mediaDir, "T01.zip").writeBytes(bytes)
        val input = HttpClient.getInputStream("http://media.example/app/VocaTepsI/T01.zip", 1000)
        assertArrayEquals(bytes.copyOfRange(1000, 3000), input.readBytes())
        assertEquals(2000L, HttpClient.get_ContentLength())
        HttpClient.connect_close()
        server.mediaDir.deleteRecursively()

        val done = CountDownLatch(2)
        val codes = ConcurrentLinkedQueue<Int>()
        var page = ""
        val log = "send_data=" + ModuleCertSend(ApplicationProvider.getApplicationContext()).getCrtNumber("2.1.4", "ABCD1234EFGH")
        HttpClient.post("https://www.vocab-publisher.example/?m=app&a=db_json", log.toByteArray()) { code, _, _ -> codes += code; done.countDown() }
        HttpClient.get("https://m.publisher.example/app/notice.php?code=VocaTepsI&app=1") { code, _, stream ->
            codes += code; page = stream.readBytes().decodeToString(); done.countDown()
        }
        assertTrue(done.await(20, TimeUnit.SECONDS))
        assertEquals(listOf(200, 200), codes.toList())
        assertTrue(server.licenceLogs().single().contains("VocaTepsI_authenticode"))
        assertTrue(page.contains(server.popupConfig.notices.first().content))
    }

    @Test
    fun retrofit_exitBannerVersionAndAlarmCheck() {
        val appVendor = Retrofit.Builder().baseUrl(Utill.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build()
        val version = appVendor.create(VersionRepo.VersionApiInterface::class.java).getVersion("VocaTepsI").execute().body()!!
        assertEquals("2.0.0" to "200", version.force_version to version.result_code)
        val banner = appVendor.create(BannerRepo.BannerApiInterface::class.java).getBanner("xhdpi").execute().body()!!
        val image = FirebasePerfUrlConnection.instrument(URL(banner.imageUrl).openConnection()) as HttpURLConnection
        assertEquals("image/png", image.contentType)

        NetworkUtil().retrofit.pushAlarmCheck("Y", "h_toeic").blockingGet()
        assertEquals(mapOf("checkYn" to "Y", "appCode" to "h_toeic"), server.alarmChecks().single())

        val token = FirebaseMessaging.getInstance().token.result
        assertEquals(token, FirebaseMessaging.getInstance().token.result)
        val kept = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("com.google.firebase.messaging", 0)
        assertEquals(token, kept.getString("token", null))
    }
}
