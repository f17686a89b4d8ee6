/*
 * Holds fixed app configuration: market and store identifiers, page, banner, board and store URLs,
 * and the app code, all read by other code as constants. The MARKET_TYPE_* numbers are positions
 * in MARKET_CODE, and several URLs are format templates whose %s slots must be filled in a set
 * order.
 */
package com.jalnozo.app.vocatepsi

object TepsInterConfig  {
    const val BOOK_URL = "https://m.vocaapp.example/?m=mobile&front=book&category=book_inform&tab=teps&ios=N&isapp=y&subject=2"

    /**
     * Positions match MARKET_TYPE_*, so MARKET_CODE[MARKET_TYPE_UPLUS] (3) is "oz_store" and
     * MARKET_CODE[MARKET_TYPE_NAVER] (4) is "n_store"; an index outside 0..4 throws
     * ArrayIndexOutOfBoundsException.
     */
    val MARKET_CODE = arrayOf("google", "t_store", "olleh_market", "oz_store", "n_store")

    const val MARKET_TYPE_GOOGLE: Int = 0
    const val MARKET_TYPE_TSTORE: Int = 1
    const val MARKET_TYPE_OLLEH: Int = 2
    const val MARKET_TYPE_UPLUS: Int = 3
    const val MARKET_TYPE_NAVER: Int = 4


    const val STORE_ID_ANDROID_MARKET: String = "google_android_market"
    const val STORE_ID_SKT_T_STORE: String = "stk_t_store"
    const val STORE_ID_KT_OLLEH_MARKET: String = "kt_olleh_market"
    const val STORE_ID_LG_UPLUS_OZ_STORE: String = "uplus_oz_store"
    const val STORE_ID_APPLE_APP_STORE: String = "apple_app_store"
    const val STORE_ID_NAVER_STORE: String = "naver_app_store"

    const val MAKE_TYPE_RECOMMEND: Int = 1
    const val MAKE_TYPE_APPS: Int = 2
    const val MAKE_TYPE_NOTICE: Int = 3

    /**
     * Three %s slots are filled in order as code, version, market, so
     * String.format(HACKERS_RECOMMEND, APP_CODE, v, MARKET_CODE[0]) puts VocaTepsI in code and
     * google in market.
     */
    const val HACKERS_RECOMMEND: String =
        "https://www.vocaapp.example/app/url/icon_url_ad_new.php?json=1&code=%s&version=%s&market=%s&app=1"
    /**
     * Two slots, code then market; swapping the arguments puts the market into code.
     */
    const val HACKERS_APPS: String = "https://m.vocaapp.example/?m=mobile&front=etc&mode=app_introduce&os=android&code=%s&market=%s"
    /**
     * One slot, the app code.
     */
    const val HACKERS_NOTICE: String = "https://m.vocaapp.example/app/notice.php?code=%s&app=1"

    const val DOWNLOAD_URL: String = "http://cdn.vocaapp.example/app/VocaTepsI/"
    const val SERVER_URL: String = "https://www.vocaapp.example/?m=app&a=db_json"
    const val POLICY_URL: String = "https://m.vocaapp.example/?mod=privacy&iframe=Y"
    const val ONE_DOWNLOAD_URL: String = "onestore://common/product/ONESTORE_PRODUCT_ID?[view_type=3]"
    const val ONE_REVIEW_URL: String = "https://m.onestore.co.kr/mobilepoc/apps/appsDetail.omp?prodId=ONESTORE_PRODUCT_ID"


    const val GOOGLE_DOWNLOAD_URL: String = "market://details?id=com.jalnozo.app.vocatepsi"
    const val GOOGLE_REVIEW_URL: String = "https://play.google.com/store/apps/details?id=com.jalnozo.app.vocatepsi"

    /**
     * The three banner URLs differ only in their category parameter.
     */
    const val banner_url2: String =
        "https://www.vocaapp.example/?m=app&a=banner&type=widjet&category=app_tepsvoca_bottom"
    const val str_intro_url: String =
        "https://www.vocaapp.example/?m=app&a=banner&type=widjet&category=app_tepsvoca_main_layer"
    const val crt_under_url: String =
        "https://www.vocaapp.example/?m=app&a=banner&type=widjet&category=app_tepsvoca_confirm_bottom"


    const val BOARD_1: String = "https://m.vocaapp.example/app/board.php?id=B_others_teps_qa&app=y"
    const val BOARD_2: String = "https://m.vocaapp.example/app/board.php?id=B_others_teps_ask_qa&app=y"
    const val AGREE_TOAST_MESSAGE: String = "AGREE_TOAST_MESSAGE"


    const val APP_CODE: String = "VocaTepsI"
    const val APP_FCM_CHANNEL_NAME: String = "알림"
}
