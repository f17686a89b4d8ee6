package com.jalnozo.app.start

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowActivity

/**
 * The host's activity, as a phone's in one more point: showDialog(int, Bundle) builds a dialog it has not made yet with
 * onCreateDialog(int, Bundle), whose default hands on to onCreateDialog(int) (the host's calls onCreateDialog(int)
 * alone). The rest is the host's. Registered in robolectric.properties.
 */
@Implements(Activity::class)
class PhoneActivity : ShadowActivity() {
    @RealObject
    private lateinit var activity: Activity

    @Implementation
    override fun showDialog(id: Int, args: Bundle?): Boolean {
        @Suppress("UNCHECKED_CAST")
        val made = ShadowActivity::class.java.getDeclaredField("dialogForId").apply { isAccessible = true }.get(this) as MutableMap<Int, Dialog>
        if (id !in made) made[id] = Activity::class.java.getDeclaredMethod("onCreateDialog", Int::class.java, Bundle::class.java)
            .apply { isAccessible = true }.invoke(activity, id, args) as Dialog? ?: return false
        return super.showDialog(id, args)
    }
}
