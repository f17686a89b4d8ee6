/*
 * Backs an inquiry form with picture or video attachments. The view fills slots in datas, and
 * compress() shrinks the newest attached file in the background. Each slot's progress is tracked
 * in its compressState, and refreshEvent tells the view to redraw. Total original size is kept in
 * totalSize, which feeds totalSizeText. setDefaultDatas builds the slot list for the current
 * mediaType. send() checks the form fields in a fixed order, refuses to submit while any slot is
 * still compressing, and then submits through the repository with or without the compressed files,
 * reporting through requestEvent and message.
 */
package com.jalnozo.app.common.ui.want

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.jalnozo.app.common.data.model.WantToModel.FileCompressEnum
import com.jalnozo.app.common.data.model.WantToModel.LectureInfo
import com.jalnozo.app.common.data.model.WantToModel.UploadFile
import com.jalnozo.app.common.data.repository.WantToRepositoryImpl
import com.jalnozo.app.common.util.FileUtil.MediaEnum
import com.jalnozo.app.common.util.ResultWrapper
import com.jalnozo.app.common.util.compressor.Compressor
import com.jalnozo.app.common.util.livedata.SingleLiveEvent
import com.jalnozo.app.common.util.video.VideoController
import kotlin.math.round
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class WantToViewModel : ViewModel() {
  companion object {
    /**
     * MB is 1,048,576 bytes, so MAX_FILE_SIZE works out to 52,428,800 bytes.
     */
    const val MB = 1024f * 1024f
    val MAX_FILE_SIZE = (MB * 50).toInt() // 유저가 최대 50mb까지 업로드 가능하다고 가정

    const val permissionMsg = "파일 첨부를 사용하기 위해 저장소, 카메라 접근 권한이 필요합니다."
    const val nameErrorEvent = "이름을 입력해주세요."
    const val emailErrorEvent = "이메일을 입력해주세요."
    const val msgErrorEvent = "문의 내용을 입력해주세요."
    const val telErrorEvent = "휴대폰 번호를 확인해주세요."
    const val privateInfoErrorEvent = "개인정보 수집 및 이용 동의를 \n확인 해주세요."
    const val privateAudultErrorEvent = "만 14세 이상인 경우에만 문의하실 수 있습니다."

    const val overStorageMsg = "첨부할 수 있는 용량을 초과하였습니다.\n파일의 용량을 확인해주세요."
    const val changeMediaTypeMsg = "사진 / 동영상은 동시에 전송할 수 \n없습니다. 기존에 업로드한 파일은 \n삭제됩니다."
    const val deleteMsg = "첨부파일을 삭제하시겠습니까?"
    const val COMPRESSOR_EVENT = "압축중인 파일이 존재합니다."
  }

  private val wantToRepository = WantToRepositoryImpl()

  var sendJob: Job? = null

  /**
   * A var because setDefaultDatas swaps in a new list, so references to the old list stop seeing
   * later slots.
   */
  var datas = mutableListOf<UploadFile>()

  val message = SingleLiveEvent<String>()

  val mediaType = MutableLiveData(MediaEnum.PICTURE) // 사진 or 동영상 선택

  val compressProgress = MutableLiveData(0) // 진행상태바

  val totalSize = MutableLiveData(0) // 파일의 총 크기
  /**
   * Converts bytes to megabytes rounded to one decimal place: 5,767,168 bytes gives 5.5, then 55
   * after times ten, round(55) is 55, and dividing by ten gives "5.5". A null or zero size gives
   * "0" rather than "0.0".
   */
  val totalSizeText: LiveData<String> = totalSize.map { size ->
    val value = size?.toFloat() ?: return@map "0"
    if (value == 0f) return@map "0" else (round(value / MB * 10) / 10f).toString()
  }

  val requestEvent = SingleLiveEvent<Pair<RequestEnum, String>>()

  val refreshEvent = SingleLiveEvent<Any?>()

  // Show dialog media
  val mediaDialogEvent = SingleLiveEvent<Any?>()

  // Show dialog 단일 parent file delete
  val deleteSingleDialogEvnet = SingleLiveEvent<UploadFile>()

  // Show dialog 전체 file delete
  val deleteAllDialogEvnet = SingleLiveEvent<MediaEnum>()

  // Show dialog over storage
  val overStorageDialogEvnet = SingleLiveEvent<UploadFile>()

  // 마지막 ITEM(ORIGIN) -> 다음 개수 -> 용량 -> dialog..
  fun compress() {
    // The item is looked up before the size check so that the over-storage dialog can receive it.
    val item = getLastOriginItem()

    // The sum includes the file just attached, so reaching the limit exactly also stops
    // compression and leaves the item's state untouched.
    if (updateFileSize() >= MAX_FILE_SIZE) {
      overStorageDialogEvnet.postValue(item)
      return
    }

    // GlobalScope is not cancelled when the ViewModel is cleared, unlike the viewModelScope used
    // elsewhere.
    GlobalScope.launch {
      // 동영상이라면 ?
      if (mediaType.value != MediaEnum.PICTURE) {
        try {
          val cloneItem = item ?: return@launch

          cloneItem.compressState.postValue(FileCompressEnum.COMPRESS)

          // Converts the original into the path already held by compressFile and posts each
          // progress value to compressProgress. Only a progress of exactly 100 marks the slot
          // COMPLETE and refreshes.
          VideoController.getInstance()
              .convertVideo(cloneItem.originFile?.absolutePath ?: return@launch,
                  cloneItem.compressFile?.absolutePath ?: return@launch,
                  3) { i ->
                compressProgress.postValue(i.toInt())

                if (i == 100f) {
                  cloneItem.compressState.postValue(FileCompressEnum.COMPLETE)
                  refreshEvent.postValue(null)
                }
              }
        } catch (e: Exception) {
          // A failed video goes back to IDLE, while a failed picture becomes FAIL, so send()
          // treats neither as an attachment.
          item?.compressState?.postValue(FileCompressEnum.IDLE)
          refreshEvent.postValue(null)

          e.printStackTrace()
        }
      } else {
        try {
          val cloneItem = item ?: return@launch
          val originFile = cloneItem.originFile ?: return@launch
          // The picture compressor returns a new file, which replaces the item's compressFile.
          val compressFile = Compressor.compress(originFile)

          cloneItem.compressFile = compressFile
          cloneItem.compressState.postValue(FileCompressEnum.COMPLETE)

          refreshEvent.postValue(null)
        } catch (e: Exception) {
          item?.compressState?.postValue(FileCompressEnum.FAIL)
          refreshEvent.postValue(null)

          e.printStackTrace()
        }
      }
    }
  }

  fun onSelectMenuMediaTab(type: MediaEnum) {
    // Reselecting the current tab does nothing.
    if (mediaType.value == type) return

    // Any slot that is not IDLE means an attachment exists. In that case the requested type goes
    // to the confirm dialog instead of changing mediaType.
    val uploadFile = datas.firstOrNull {
      it.compressState.value != FileCompressEnum.IDLE
    }

    if (uploadFile == null) {
      mediaType.value = type
    } else {
      deleteAllDialogEvnet.value = type
    }
  }

  fun onSelectMediaDialog() {
    mediaDialogEvent.call()
  }

  /**
   * Gives the first unused slot, or null once every slot is in use.
   */
  val firstStateItem: UploadFile? get() {
    return datas.firstOrNull { it.compressState.value == FileCompressEnum.IDLE }
  }

  fun getLastOriginItem(): UploadFile? {
    // Returns the most recently filled slot, meaning the last one with an original file.
    return datas.lastOrNull { it.originFile != null }
  }

  fun onDeleteMediaEvent(item: UploadFile) {
    deleteSingleDialogEvnet.value = item
  }

  fun deleteMedia(item: UploadFile) {
    // Only a running video conversion can be cancelled here; a picture compression that is in
    // progress keeps running.
    if (mediaType.value == MediaEnum.VIDEO &&
        item.compressState.value == FileCompressEnum.COMPRESS
    ) {
      VideoController.getInstance().setCanceled()
    }

    viewModelScope.launch {
      // The state is reset before the file is deleted and the size is recalculated, so the refresh
      // that follows shows an empty slot and the new total.
      item.compressState.postValue(FileCompressEnum.IDLE)
      item.deleteFile()

      updateFileSize()
      refreshEvent.call()
    }
  }

  fun allDeleteMedia() {
    viewModelScope.launch {
      // Every slot is reset, whatever its state.
      datas.forEach {
        it.compressState.postValue(FileCompressEnum.IDLE)
        it.deleteFile()
      }

      updateFileSize()
      refreshEvent.call()
    }
  }

  /**
   * Sums the lengths of the original files, not the compressed ones, and counts a slot with no
   * original file as zero. It also posts the total, which updates totalSizeText.
   */
  fun updateFileSize(): Int {
    val fileSizeSum = datas.sumBy {
      it.originFile?.length()?.toInt() ?: 0
    }

    totalSize.postValue(fileSizeSum)

    return fileSizeSum
  }

  /**
   * Pictures get four slots and videos get one, and any earlier attachments are dropped from the
   * list.
   */
  fun setDefaultDatas() {
    datas = if (mediaType.value == MediaEnum.PICTURE) {
      mutableListOf(
          UploadFile(),
          UploadFile(),
          UploadFile(),
          UploadFile()
      )
    } else {
      mutableListOf(UploadFile())
    }

    refreshEvent.call()
  }

  private fun isEmailValid(email: CharSequence): Boolean {
    return Patterns.EMAIL_ADDRESS.matcher(email).matches()
  }

  private fun isNumberValid(number: CharSequence): Boolean {
    return Patterns.PHONE.matcher(number).matches()
  }

  fun send(
    name: String,
    email: String,
    emailAddr: String,
    isTel: Boolean,
    tel: String,
    content: String,
    wantCategory: Int,
    appCode: String,
    isAgree: Boolean,
    isAdult: Boolean,
    version: String,
    resolution: String,
    lectureInfo: LectureInfo?
  ) {
    val _email = email.trim()
    val _emailAddr = emailAddr.trim()
    val emailType = "$_email@$_emailAddr"

    // Checks run in order, and the first one that fails sets its message and stops the send. The
    // name is checked without trimming, so a name of only spaces passes.
    if (name.isEmpty()) {
      message.value = nameErrorEvent
      return
    }
    if (!isEmailValid(emailType) || email.isEmpty() || emailAddr.isEmpty()) {
      message.value = emailErrorEvent
      return
    }
    if (content.isEmpty()) {
      message.value = msgErrorEvent
      return
    }
    // The phone number is validated only when isTel is true.
    if (isTel) {
      if (tel.isEmpty() || !isNumberValid(tel)) {
        message.value = telErrorEvent
        return
      }
    }
    if (!isAgree) {
      message.value = privateInfoErrorEvent
      return
    }
    if (!isAdult) {
      message.value = privateAudultErrorEvent
      return
    }

    // The job is kept in sendJob so that callers can reach the request in flight.
    sendJob = viewModelScope.launch {
      requestEvent.postValue(RequestEnum.SENDING to "")

      // 압축준비한 데이터가 존재한다면 ? => compressFile을 생성하지 못한 상태
      if (datas.firstOrNull {
            it.compressState.value == FileCompressEnum.COMPRESS
          } != null) {
        message.value = COMPRESSOR_EVENT
        requestEvent.postValue(RequestEnum.FAIL to "")
        return@launch
      }

      val model = wantToRepository

      // Content longer than 100 characters is cut to its first 100 for this field: 150 characters
      // become 100. The full content is still passed as the next argument.
      val contentProcessing = if (content.length > 100) {
        content.substring(0, 100)
      } else {
        content
      }

      // When there is no lecture information, all three lecture fields go out as empty strings.
      val lecturePostName = lectureInfo?.lectureName ?: ""
      val lecturePostNum = lectureInfo?.lectureNum ?: ""
      val videoIdx = lectureInfo?.productIdx ?: ""

      // 압축 완료한 데이터가 존재한다면.. ?
      if (datas.firstOrNull {
            it.compressState.value == FileCompressEnum.COMPLETE
          } != null) {
        model
            .sendFile(
                name,
                emailType,
                tel,
                contentProcessing,
                content,
                wantCategory,
                appCode,
                lecturePostName,
                videoIdx,
                lecturePostNum,
                datas.filter {
                  it.compressState.value == FileCompressEnum.COMPLETE
                }.mapNotNull {
                  it.compressFile
                },
                version,
                resolution
            )
            .collect { result ->
              when (result) {
                is ResultWrapper.Success -> {
                  // A success wrapper can still carry a false result flag. Only true reports
                  // COMPLETE along with the server's message.
                  if (result.value.result)
                    requestEvent.postValue(RequestEnum.COMPLETE to result.value.msg)
                  else {
                    requestEvent.postValue(RequestEnum.FAIL to "")
                    message.value = "전송에 실패하였습니다."
                  }
                }
                is ResultWrapper.Error -> {
                  requestEvent.postValue(RequestEnum.FAIL to "")
                  message.value = "전송에 실패하였습니다."
                }
              }
            }
      } else {
        // With no completed attachment, the plain send returns a single result, which gets the
        // same success and failure handling.
        val result = model
            .send(
                name,
                emailType,
                tel,
                contentProcessing,
                content,
                wantCategory,
                appCode,
                lecturePostName,
                videoIdx,
                lecturePostNum,
                version,
                resolution
            )

        when (result) {
          is ResultWrapper.Success -> {
            if (result.value.result)
              requestEvent.postValue(RequestEnum.COMPLETE to result.value.msg)
            else {
              requestEvent.postValue(RequestEnum.FAIL to "")
              message.value = "전송에 실패하였습니다."
            }

          }
          is ResultWrapper.Error -> {
            requestEvent.postValue(RequestEnum.FAIL to "")
            message.value = "전송에 실패하였습니다."
          }
        }
      }
    }
  }
}
