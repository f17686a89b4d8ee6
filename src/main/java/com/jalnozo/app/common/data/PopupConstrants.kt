/*
 * Names the popup type strings and the shared-preference keys for popups hidden for today or
 * permanently.
 */
package com.jalnozo.app.common.data

object PopupConstrants {
    const val COMPLETE = "COMPLETE"
    /**
     * The update types keep an UPDATE_ prefix in their values, while their constant names drop it.
     */
    const val RECOMMEND = "UPDATE_RECOMMEND"
    const val FORCE = "UPDATE_FORCE"
    const val RETRY = "RETRY"
    const val MAINTENANCE = "MAINTENANCE"
    const val OTHER = "OTHER"

    // sharedpreferencer keys for popup
    const val PREF_TODAY_HIDDEN_RECOMMEND = "PREF_TODAY_HIDDEN_RECOMMEND"
    const val PREF_TODAY_HIDDEN_OTHER = "PREF_TODAY_HIDDEN_OTHER"
    const val PREF_TODAY_ID_HIDDEN_OTHER = "PREF_TODAY_ID_HIDDEN_OTHER"
    const val PREF_NEVER_HIDDEN_OTHER = "PREF_NEVER_HIDDEN_OTHER"
    const val PREF_NEVER_ID_HIDDEN_OTHER = "PREF_NEVER_ID_HIDDEN_OTHER"
}
