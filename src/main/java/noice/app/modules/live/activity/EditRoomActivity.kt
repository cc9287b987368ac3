package noice.app.modules.live.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import noice.app.R
import noice.app.modules.live.viewmodel.UploadViewModel
import unnamed.ActivityEditRoomBinding
import unnamed.AgoraTokenRepository
import unnamed.BaseActivity
import unnamed.LiveStreamManager

/**
 * Edit screen for a live room (opened from RoomSettingsActivity with the room in
 * "intent_live_room_data"). Written from its callers: the cover crop/upload handlers, the
 * selected-range callback and the field injector.
 */
class EditRoomActivity : BaseActivity() {

    @JvmField
    var liveRoomManager: LiveStreamManager? = null

    private lateinit var binding: ActivityEditRoomBinding
    private var startIndex: Int = 0
    private var endIndex: Int = 0

    private val uploadViewModel: UploadViewModel by viewModels {
        viewModelFactory { initializer { UploadViewModel(AgoraTokenRepository()) } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_room)
        binding.lifecycleOwner = this
        binding.setViewModel(uploadViewModel)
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
