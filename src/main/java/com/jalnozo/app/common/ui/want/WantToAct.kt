/*
 * Runs an inquiry form screen: it fills name, email and lecture details from intent extras, lets
 * the user pick a category and email host, attach photos or videos, and hands every field to
 * WantToViewModel.send. onCreate binds the layout, then setupView fills fields, setupListener
 * wires the buttons and subscribeUI reacts to the view model's LiveData events. An attachment goes
 * from the media dialog through a permission check to a camera, video or gallery launcher. The
 * chosen files are stored on wantToViewModel.firstStateItem before compress() is called. Cache
 * files are removed once the activity is finishing.
 */
package com.jalnozo.app.common.ui.want

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.jalnozo.app.common.R
import com.jalnozo.app.common.data.model.WantToModel
import com.jalnozo.app.common.databinding.ActWantBinding
import com.jalnozo.app.common.util.DeviceUtil
import com.jalnozo.app.common.util.FileUtil
import com.jalnozo.app.common.util.showToast
import java.io.File
import java.net.URLDecoder

class WantToAct : AppCompatActivity(), LifecycleOwner {
    private lateinit var viewDataBinding: ActWantBinding
    private lateinit var wantToViewModel: WantToViewModel
    private var lectureInfo: WantToModel.LectureInfo? = null
    private var isTelNumber: Boolean = false
    private var email: List<String>? = null
    private val emails by lazy { resources.getStringArray(R.array.email_array).toList() }
    private val questions by lazy { resources.getStringArray(R.array.category_array).toList() }
    /**
     * The adapter is built lazily and reads wantToViewModel, so it must not be touched before
     * onCreate assigns the view model.
     */
    private val fileAdapter by lazy {
        WantUploadFileAdapter(this, wantToViewModel)
    }

    /**
     * Created on first use when a SENDING event arrives; cancelling the dialog cancels the view
     * model's sendJob, stopping an upload in flight.
     */
    private val progressDialog by lazy {
        WantToDialogModule.showProgressDialog(this) {
            wantToViewModel.sendJob?.cancel()
        }
    }

    /**
     * These three hold intent extras read in setupView; a missing extra leaves an empty string
     * rather than null.
     */
    private var appCode = ""
    private var userTelNumber = ""
    private var name = ""

    companion object {
        const val PERMISSIONS_REQUEST_GALLERY = 402
        const val PERMISSIONS_REQUEST_CAMERA = 403
        const val MEDIA_VIDEO = "video/*"
        const val MEDIA_IMAGE = "image/*"
        const val LECTURE_INFO_KEY = "lecture_info_key"
        const val APP_CODE_KEY = "app_code_key"
        const val NAME_KEY = "name_key"
        const val EMAIL_KEY = "email_key"
        const val TEL_VISIBLE_KEY = "tel_visible_key"
        const val TEL_KEY = "tel_key"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cacheDir.deleteOnExit()

        viewDataBinding = DataBindingUtil.setContentView(this, R.layout.act_want)
        // This must run before setupView, because setupView touches fileAdapter, whose lazy
        // initializer needs wantToViewModel.
        wantToViewModel = ViewModelProvider(this).get(WantToViewModel::class.java)

        viewDataBinding.apply {
            // Giving the binding a lifecycle owner lets LiveData bound in the layout update the
            // views automatically.
            lifecycleOwner = this@WantToAct
            wantVm = wantToViewModel
        }
        setupView()
        setupListener()
        subscribeUI()
    }

    private fun setupView() {
        lectureInfo = intent.getStringExtra(LECTURE_INFO_KEY)?.let { infoJson ->
            getLectureInfo(infoJson)
        }
        appCode = intent.getStringExtra(APP_CODE_KEY) ?: ""
        name = intent.getStringExtra(NAME_KEY) ?: ""
        email = intent.getStringExtra(EMAIL_KEY)?.split("@")?.toList() ?: emptyList()
        isTelNumber = intent.getBooleanExtra(TEL_VISIBLE_KEY, false)
        userTelNumber = intent.getStringExtra(TEL_KEY) ?: ""

        // The phone field is always hidden here, while isTelNumber is still passed unchanged to
        // send.
        viewDataBinding.editTel.visibility = View.GONE

        viewDataBinding.apply {
            policyTv.text = resources.getText(R.string.personal_policy)
            adultTv.text = resources.getText(R.string.adult_policy)

            editName.setText(name)
            editEmail.setText(email?.getOrNull(0))
            editAddress.setText(email?.getOrNull(1))

            // The host picker starts on the last email entry, the custom-host choice, so the
            // address field keeps the prefilled host and stays editable.
            categotyEmailTv.text = emails.lastOrNull()
            categotyQuestionTv.text = questions.firstOrNull()

            mediaRecycler.apply {
                // RecyclerView only allows setHasStableIds before the adapter has observers, so
                // this runs before the adapter is attached below.
                if (fileAdapter.hasStableIds().not()) fileAdapter.setHasStableIds(true)
                setHasFixedSize(true)
                adapter = fileAdapter
                layoutManager = LinearLayoutManager(this@WantToAct, LinearLayoutManager.HORIZONTAL, false)
            }
        }
    }

    /**
     * Returns null when the JSON is malformed. Otherwise the parsed object's lectureName is
     * URL-decoded in place, so "intro%20class" or "intro+class" becomes "intro class".
     */
    private fun getLectureInfo(lectureInfo: String): WantToModel.LectureInfo? {
       return try {
           with(Gson().fromJson(lectureInfo, WantToModel.LectureInfo::class.java)) {
               val decode = URLDecoder.decode(this.lectureName, "UTF-8")
               this.lectureName = decode
               this
           }
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    private fun setupListener() {
        viewDataBinding.apply {
            categotyQuestion.setOnClickListener {
                // Both pickers share one tag, so a double tap or tapping the other picker cannot
                // stack a second selection dialog.
                if (supportFragmentManager.findFragmentByTag("WantToSelectDialog") == null) {
                    WantToSelectDialog.newInstance(categotyQuestionTv.text.toString(), questions) {
                        categotyQuestionTv.text = it
                    }.show(this@WantToAct.supportFragmentManager, "WantToSelectDialog")
                }
            }
            backBtn.setOnClickListener {
                finish()
            }
            categotyEmail.setOnClickListener {
                if (supportFragmentManager.findFragmentByTag("WantToSelectDialog") == null) {
                    WantToSelectDialog.newInstance(categotyEmailTv.text.toString(), emails) {
                        categotyEmailTv.text = it
                        // The last entry lets the user type a custom mail host
                        if(it == emails.lastOrNull()) {
                            // The custom entry clears the host field for typing. Any other entry
                            // writes that host and locks the field so it cannot be edited.
                            editAddress.text = null
                            editAddress.isEnabled = true
                        } else {
                            editAddress.setText(it)
                            editAddress.isEnabled = false
                        }
                    }.show(this@WantToAct.supportFragmentManager, "WantToSelectDialog")
                }
            }
            sendBtn.setOnClickListener {
                // category is the position of the shown text in category_array, so the default
                // first entry sends 0.
                val category = questions.indexOf(categotyQuestionTv.text)
                val tel = editTel.text?.toString() ?: ""
                val userName = editName.text?.toString() ?: ""
                val appOsVersion = DeviceUtil.getAppVersion(applicationContext)
                val content = editContent.text?.toString() ?: ""
                val userEmailId = editEmail.text?.toString() ?: ""
                val userEmailHost = editAddress.text?.toString() ?: ""
                val isAdult = checkAdult.isChecked
                val isPolicy = checkPolicy.isChecked
                val phoneResolution = DeviceUtil.getResolution(applicationContext)

                // Only raw field values are gathered here; the view model decides validity and
                // reports back through requestEvent and message.
                wantToViewModel.send(
                        userName,
                        userEmailId,
                        userEmailHost,
                        isTelNumber,
                        tel,
                        content,
                        category,
                        appCode,
                        isPolicy,
                        isAdult, appOsVersion, phoneResolution,
                        lectureInfo
                )
            }

            // The arrow's selected state mirrors whether the policy text is shown, and each tap
            // flips both.
            policyVisibleBtn.setOnClickListener {
                if (policyTv.isGone) {
                    policyVisibleBtn.isSelected = true
                    policyTv.isVisible = true
                } else {
                    policyVisibleBtn.isSelected = false
                    policyTv.isGone = true
                }
            }

            adultVisibleBtn.setOnClickListener {
                if (adultTv.isGone) {
                    adultVisibleBtn.isSelected = true
                    adultTv.isVisible = true
                } else {
                    adultVisibleBtn.isSelected = false
                    adultTv.isGone = true
                }
            }
        }
    }

    private fun subscribeUI() {
        wantToViewModel.apply {

            // The pair holds a RequestEnum state first. On COMPLETE its second value is the toast
            // text, cast to String. A null pair or any other state is ignored.
            requestEvent.observe(this@WantToAct) { pair ->
                when (pair?.first) {
                    RequestEnum.COMPLETE -> {
                        progressDialog.dismiss()
                        showToast(applicationContext, pair.second as String, Toast.LENGTH_SHORT)
                        finish()
                    }
                    RequestEnum.FAIL -> progressDialog.dismiss()
                    RequestEnum.SENDING -> progressDialog.show()
                    else -> return@observe
                }
            }

            // The dialog's left button captures with the camera, taking a photo or a video by the
            // current mediaType. Its right button opens the gallery.
            mediaDialogEvent.observe(this@WantToAct) {

                if (supportFragmentManager.findFragmentByTag("WantToMediaDialog") == null) {
                    WantToMediaDialog.newInstance(
                            leftAction = {
                                if (mediaType.value == FileUtil.MediaEnum.PICTURE) dispatchTakeCamera()
                                else dispatchTakeVideo()
                            },
                            rightAction = {
                                dispatchTakeGallery()
                            }
                    ).show(this@WantToAct.supportFragmentManager, "WantToMediaDialog")
                }
            }

            refreshEvent.observe(this@WantToAct) {
                // Any change to the attachment list redraws the whole list.
                fileAdapter.notifyDataSetChanged()
            }

            mediaType.observe(this@WantToAct){
                // Each change of mediaType makes the view model reset its attachment data through
                // setDefaultDatas.
                setDefaultDatas()
            }

            deleteSingleDialogEvnet.observe(this@WantToAct) { file ->
                WantToDialogModule.showAlertDialog(this@WantToAct, "알림", "첨부파일을 삭제하시겠습니까?") { deleteMedia(file) }
            }

            // Photos and videos cannot be mixed. After the user confirms, the new type is posted,
            // which runs the mediaType observer later on the main thread, and all current
            // attachments are deleted.
            deleteAllDialogEvnet.observe(this@WantToAct) { me ->
                WantToDialogModule.showAlertDialog(
                        this@WantToAct, "알림",
                        "사진 / 동영상은 동시에 전송할 수 \n없습니다. 기존에 업로드한 파일은 \n삭제됩니다."
                ) {
                    mediaType.postValue(me)
                    allDeleteMedia()
                }
            }

            // When a file exceeds the allowed size, confirming the dialog removes that file.
            overStorageDialogEvnet.observe(this@WantToAct) { file ->
                WantToDialogModule.showAlertDialog(
                        this@WantToAct, "알림",
                        "첨부할 수 있는 용량을 초과하였습니다.\n파일의 용량을 확인해주세요."
                ) { deleteMedia(file) }
            }

            message.observe(this@WantToAct){ message ->
                WantToDialogModule.showConfirmDialog(this@WantToAct, "", message)
            }
        }
    }

    /**
     * Without camera permission this only requests it; onRequestPermissionsResult calls the
     * dispatch again once it is granted. If no target file can be created, it returns without
     * launching. The FileProvider authority is the package name plus ".fileprovider".
     */
    private fun dispatchTakeCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), PERMISSIONS_REQUEST_CAMERA)
        } else {
            FileUtil.createMediaFile(this, FileUtil.MediaEnum.PICTURE, false).let {
                val photoUri = FileProvider.getUriForFile(
                        this,
                        "${applicationContext?.packageName}.fileprovider",
                        it ?: return
                )
                // The target file is stored on the view model item before launching, so compress()
                // can find the picture once the camera has written it.
                wantToViewModel.firstStateItem?.originFile = it
                takePicture.launch(photoUri)
            }
        }
    }

    /**
     * Works like dispatchTakeCamera, and also prepares a second file to receive the compressed
     * video.
     */
    private fun dispatchTakeVideo() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), PERMISSIONS_REQUEST_CAMERA)
        } else {
            FileUtil.createMediaFile(this, FileUtil.MediaEnum.VIDEO, false).let {
                val photoUri = FileProvider.getUriForFile(
                        this,
                        "${applicationContext?.packageName}.fileprovider",
                        it ?: return
                )
                wantToViewModel.firstStateItem?.apply {
                    originFile = it
                    // If the compressed-output file cannot be created, the method returns before
                    // the recorder is launched.
                    FileUtil.createMediaFile(this@WantToAct, FileUtil.MediaEnum.VIDEO, true).let {
                        compressFile = it  ?: return
                    }
                }
                takeVideo.launch(photoUri)
            }
        }
    }

    private fun dispatchTakeGallery() {
        // Android 13 and above need separate image and video read permissions. If either one is
        // denied, both are requested together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // 안드로이드 13 버전 이상
            val imagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
            val videoPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO)

            arrayOf(imagePermission, videoPermission).let { res ->
                if (res.contains(PackageManager.PERMISSION_DENIED)) {
                    ActivityCompat.requestPermissions(this, arrayOf(
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.READ_MEDIA_IMAGES), PERMISSIONS_REQUEST_GALLERY
                    )
                } else {
                    // The picker's MIME filter follows mediaType; any value other than PICTURE,
                    // including null, opens the video filter.
                    if (wantToViewModel.mediaType.value == FileUtil.MediaEnum.PICTURE) {
                        pickGallery.launch(MEDIA_IMAGE)
                    } else {
                        pickGallery.launch(MEDIA_VIDEO)
                    }
                }
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), PERMISSIONS_REQUEST_GALLERY)
            } else {
                if (wantToViewModel.mediaType.value == FileUtil.MediaEnum.PICTURE) {
                    pickGallery.launch(MEDIA_IMAGE)
                } else {
                    pickGallery.launch(MEDIA_VIDEO)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        when (requestCode) {
            PERMISSIONS_REQUEST_GALLERY -> {
                // Only when every requested permission is granted is the original action run
                // again; an empty result, as after a cancelled request, shows the toast instead.
                if (grantResults.isNotEmpty() && grantResults.all { it != PackageManager.PERMISSION_DENIED }) {
                    dispatchTakeGallery()
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
                } else {
                    Toast.makeText(this, "파일 첨부를 사용하기 위해 저장소, 카메라 접근 권한이 필요합니다.", Toast.LENGTH_LONG).show()
                }
                // Returning here keeps the handled codes from reaching the super call at the end a
                // second time.
                return
            }

            PERMISSIONS_REQUEST_CAMERA -> {
                if (grantResults.isNotEmpty() && grantResults.all { it != PackageManager.PERMISSION_DENIED }) {
                    // mediaType decides whether the granted camera is used for a photo or a video.
                    if (wantToViewModel.mediaType.value == FileUtil.MediaEnum.PICTURE) dispatchTakeCamera()
                    else dispatchTakeVideo()
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
                } else {
                    Toast.makeText(this, "파일 첨부를 사용하기 위해 저장소, 카메라 접근 권한이 필요합니다.", Toast.LENGTH_LONG).show()
                }
                return
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Compression runs only when the camera reports that a picture was saved.
     */
    private val takePicture = registerForActivityResult(object : ActivityResultContracts.TakePicture() {}) { res ->
        if (res) {
            wantToViewModel.compress()
        }
    }

    /**
     * The recording result is not checked; compress() runs whenever the recorder returns.
     */
    private val takeVideo = registerForActivityResult(object : ActivityResultContracts.TakeVideo() {}){ result ->
        wantToViewModel.compress()
    }

    /**
     * A null URI, as when the user backs out of the picker, does nothing. When the URI cannot be
     * turned into a file path, the callback returns without compressing.
     */
    private val pickGallery = registerForActivityResult(ActivityResultContracts.GetContent()) { result ->
        result?.let { uri ->
            wantToViewModel.firstStateItem?.let {
                FileUtil.getFilePathFromURI(baseContext, uri, wantToViewModel.mediaType.value ?: FileUtil.MediaEnum.PICTURE, false)?.let { path ->
                    it.originFile = File(path)
                    it.compressFile = FileUtil.createMediaFile(applicationContext, wantToViewModel.mediaType.value ?: FileUtil.MediaEnum.PICTURE, true)
                    // For videos the content URI is kept on the item as well as the file path.
                    if(wantToViewModel.mediaType.value == FileUtil.MediaEnum.VIDEO) { it.contentUri = uri }
                } ?: return@registerForActivityResult
            }
            wantToViewModel.compress()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The selection dialog is dismissed on any configuration change, so it has to be reopened
        // afterwards.
        if(supportFragmentManager.findFragmentByTag("WantToSelectDialog") !== null){
            (supportFragmentManager.findFragmentByTag("WantToSelectDialog") as? WantToSelectDialog)?.dismiss()
        }
    }

    override fun onDestroy() {
        // The whole cache directory is emptied only when the activity is truly finishing; a
        // destroy for recreation, such as rotation, keeps its files.
        if (isFinishing) cacheDir.listFiles()?.forEach { it.deleteRecursively() }
        super.onDestroy()
    }
}
