/*
 * Builds the web addresses the app opens; notice and FAQ addresses take the app code through
 * setters, while the recommend page address is built per call.
 */
package com.jalnozo.app.common.data

object AddrConstrants {
    private const val PROTOCAL = "https://"
    private val ENV = ""
    val BASE = "$PROTOCAL${ENV}ia.company.example/"

    private val _NOTICE_LIST = "${PROTOCAL}${ENV}myclass.company.example/app/notice?appCode="
    /**
     * The setter appends to the fixed prefix, so reassigning replaces the old code instead of
     * stacking it.
     */
    var NOTICE_LIST = _NOTICE_LIST
        set(value) {
            field = "$_NOTICE_LIST$value"
        }

    private val _FAQ_LIST = "${PROTOCAL}${ENV}myclass.company.example/app/faq?appCode="
    var FAQ_LIST = _FAQ_LIST
        set(value) {
            field = "$_FAQ_LIST$value"
        }

    private val _RECOMMENT_PAGE = "${PROTOCAL}${ENV}myclass.company.example/app/recommendPage?appCode="
    fun getRecommendPage(appCode: String, isMarket: Boolean) : String {
        val dev = if (isMarket) "android" else "onestore"
        return "$_RECOMMENT_PAGE$appCode&store=$dev"
    }
}
