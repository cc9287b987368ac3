package noice.app.modules.live.activity

import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts.GetContent
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import noice.app.R
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.model.CreateRoomRequest
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.viewmodel.LiveViewModel
import noice.app.modules.live.viewmodel.UploadViewModel
import unnamed.ActivityEditRoomBinding
import unnamed.AgoraTokenRepository
import unnamed.BaseActivity
import unnamed.ImageUtils
import unnamed.LiveStreamManager
import unnamed.ResourceStatus

/**
 * Edit screen for a live room (opened from RoomSettingsActivity with the room in
 * "intent_live_room_data"). Written from its callers: the cover crop/upload handlers, the
 * selected-range callback and the field injector; the submit sends the title and description
 * through LiveViewModel.editRoom.
 */
class EditRoomActivity : BaseActivity() {

    @JvmField
    var liveRoomManager: LiveStreamManager? = null

    private lateinit var binding: ActivityEditRoomBinding
    private var liveRoom: LiveRoom? = null
    private var startIndex: Int = 0
    private var endIndex: Int = 0

    private val uploadViewModel: UploadViewModel by viewModels {
        viewModelFactory { initializer { UploadViewModel(AgoraTokenRepository()) } }
    }
    private val liveViewModel: LiveViewModel by viewModels()

    // The picked cover goes to the crop dialog, and the cropped file to the upload.
    private val coverPicker = registerForActivityResult(GetContent(), CropImageHandler(this)::invoke)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_room)
        binding.lifecycleOwner = this
        binding.setViewModel(uploadViewModel)
        @Suppress("DEPRECATION")
        liveRoom = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getParcelableExtra("intent_live_room_data", LiveRoom::class.java)
        else intent.getParcelableExtra("intent_live_room_data")
        binding.textRoomName.setText(liveRoom?.title)
        binding.textRoomDescription.setText(liveRoom?.description)
        binding.uploadImageLayout.root.setOnClickListener { ImageUtils.launchImagePicker(coverPicker) }
        binding.submitButton.setOnClickListener { submitRoom() }
    }

    /**
     * Sends the edited title, description and uploaded cover; type, subtype, recording and content
     * type are the room's own, so the request's defaults don't change them. On success the edit is broadcast
     * (the room settings screen shows it) and the screen closes.
     */
    private fun submitRoom() {
        val room = liveRoom
        val title = binding.textRoomName.text?.toString()
        val description = binding.textRoomDescription.text?.toString()
        // An uploaded cover goes in the room's data; otherwise the data is left as it is.
        val data = if (uploadViewModel.isUrlChanged()) room?.data?.copy(coverPhotoUrl = uploadViewModel.currentUrl) else null
        val request = CreateRoomRequest(
            data = data, description = description, endTime = null, isActive = null,
            roomParticipants = null, startTime = null, status = null, title = title,
            type = room?.type, subtype = room?.subtype, showRecording = room?.showRecording,
            contentType = room?.contentType
        )
        liveViewModel.editRoom(request, room?.id ?: "").observe(this) {
            if (it?.status == ResourceStatus.SUCCESS) {
                LiveTrigger.emitRoomEdited(room?.copy(title = title, description = description, data = data ?: room?.data), null)
                finish()
            }
        }
    }

    fun getBinding(): ActivityEditRoomBinding = binding

    @JvmName("getUploadViewModelFn") fun getUploadViewModel(): UploadViewModel = uploadViewModel

    fun setStartIndex(index: Int) {
        startIndex = index
    }

    fun setEndIndex(index: Int) {
        endIndex = index
    }

    /** The selected range as shown: "start - end". */
    fun getDisplayValue(): String = "$startIndex - $endIndex"

    /** Re-reads the upload state into the binding after a selection changed. */
    fun refreshRoomInfo() {
        binding.invalidateAll()
    }
}
