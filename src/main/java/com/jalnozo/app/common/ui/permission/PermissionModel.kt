/*
 * Holds the row type shown in the permission dialog and fills in a missing icon, title and
 * description for a fixed set of permission codes. convertPermissionDatas walks the list and
 * changes each entry in place, keeping any field the caller already set, and the adapter then
 * reads those same objects. An entry whose permissionCode matches none of the cases is left as it
 * is, including a section header with the default empty code.
 */
package com.jalnozo.app.common.ui.permission

import android.Manifest
import android.provider.Settings
import androidx.annotation.DrawableRes
import com.jalnozo.app.common.R

class PermissionModel
{
    // Only section is read-only. The other fields are var so that defaults can be written into the
    // same instance.
    data class Permission(
        val section: String = "",
        @DrawableRes var img: Int = 0,
        var title: String = "",
        var content: String = "",
        var permissionCode: String = ""
    )

    companion object
    {
        // Returns nothing, because results appear only through the changed items. A second run
        // changes nothing more, since the filled fields are no longer 0 or empty.
        fun convertPermissionDatas(datas: List<Permission>)
        {
            for (data in datas) {
                convertPermissionData(data)
            }
        }

        // Fills in default icon, title and description for known permissions where not already set.
        private fun convertPermissionData(item: Permission)
        {
            // Matching is by exact string. The overlay case is a settings action string rather
            // than a manifest permission name, so permissionCode may hold either kind.
            when (item.permissionCode) {
                Manifest.permission.POST_NOTIFICATIONS -> {
                    // Each field is checked on its own. For example, a CAMERA item with only a
                    // title set keeps that title but gains ic_camera and the default content.
                    if (item.img == 0) {
                        item.img = R.drawable.ic_push
                    }
                    if (item.title.isEmpty()) {
                        item.title = "PUSH 알림"
                    }
                    if (item.content.isEmpty()) {
                        item.content = "학습 알람, PUSH 메시지"
                    }
                }
                Manifest.permission.BLUETOOTH -> {
                    if (item.img == 0) {
                        item.img = R.drawable.ic_bluetooth
                    }
                    if (item.title.isEmpty()) {
                        item.title = "블루투스"
                    }
                    if (item.content.isEmpty()) {
                        item.content = "블루투스 연결을 위해 사용합니다."
                    }
                }
                Manifest.permission.READ_EXTERNAL_STORAGE -> {
                    if (item.img == 0) {
                        item.img = R.drawable.ic_storage
                    }
                    if (item.title.isEmpty()) {
                        item.title = "저장공간"
                    }
                    if (item.content.isEmpty()) {
                        item.content = "기기 사진 미디어 파일 액세스 권한으로 영상 및 음성을 저장 및 재생을 위해 사용됩니다."
                    }
                }
                Manifest.permission.READ_PHONE_STATE -> {
                    if (item.img == 0) {
                        item.img = R.drawable.ic_call
                    }
                    if (item.title.isEmpty()) {
                        item.title = "전화"
                    }
                    if (item.content.isEmpty()) {
                        item.content = "전화걸기 및 관리 권한으로 PUSH 환경설정을 위해 사용합니다."
                    }
                }
                Manifest.permission.CAMERA -> {
                    if (item.img == 0) {
                        item.img = R.drawable.ic_camera
                    }
                    if (item.title.isEmpty()) {
                        item.title = "카메라 및 비디오"
                    }
                    if (item.content.isEmpty()) {
                        item.content = "샘플컴퍼니에 바란다 사진/영상 첨부"
                    }
                }
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION -> {
                    if (item.img == 0) {
                        item.img = R.drawable.ic_overlay
                    }
                    if (item.title.isEmpty()) {
                        item.title = "앱 위에 표시"
                    }
                    if (item.content.isEmpty()) {
                        item.content = "잠금 화면 활성화를 위해 사용"
                    }
                }
                Manifest.permission.RECORD_AUDIO -> {
                    if (item.img == 0) {
                        item.img = R.drawable.ic_mic
                    }
                    if (item.title.isEmpty()) {
                        item.title = "마이크"
                    }
                    if (item.content.isEmpty()) {
                        item.content = "음성 녹음기능을 위해 사용"
                    }
                }
            }
        }
    }
}
