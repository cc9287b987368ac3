/*
 * Lets a host write or edit a live room's pinned chat text, in one of two modes. When started with
 * a room, it builds a pinned LiveMessage from the signed-in user's profile, stores it on the room
 * and posts it through LiveViewModel. On success it emits a pinned-chat update and closes. When
 * started for a result with draft text, it makes no request and returns the trimmed text under
 * "temp_pin_message". onCreate reads the extras before setupViews because the labels and prefilled
 * text depend on room and tempPinMessage.
 */
package noice.app.modules.live.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import noice.app.R
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.PinChat
import noice.app.modules.live.model.message.LiveMessage
import noice.app.modules.live.viewmodel.LiveViewModel
import noice.app.modules.podcast.model.MentionUser
import noice.app.rest.Resource
import noice.app.utils.PrefUtils
import unnamed.ActivityPinChatBinding
import unnamed.ApiResponse
import unnamed.AppUtils
import unnamed.BaseActivity
import unnamed.PlayerState
import unnamed.ResourceStatus

class PinChatActivity : BaseActivity() {

  private lateinit var binding: ActivityPinChatBinding

  private val viewModel by viewModels<LiveViewModel>()
  private var room: LiveRoom? = null
  private var clientRole: String? = null
  /**
   * Draft text passed by startForResult. When it is non-null, setupViews switches the screen to
   * its schedule labels.
   */
  private var tempPinMessage: String? = null

  companion object Navigator {

    /**
     * Opens the screen to post the pin to the server. There is no result caller, so
     * callingActivity is null and onSaveClick calls submitPin.
     */
    fun start(ctx: Context, room: LiveRoom?, clientRole: String?) {
      val intent = Intent(ctx, PinChatActivity::class.java)
      intent.putExtra("live_room", room)
      intent.putExtra("CLIENT_ROLE", clientRole)
      ctx.startActivity(intent)
    }

    /**
     * Passes no room, so the screen only edits the text and hands it back to the launcher's
     * callback.
     */
    fun startForResult(context: Context, pinText: String, activityResultLauncher: ActivityResultLauncher<Intent>) {
      val intent = Intent(context, PinChatActivity::class.java)
      intent.putExtra("temp_pin_message", pinText)
      activityResultLauncher.launch(intent)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityPinChatBinding.inflate(layoutInflater)
    setContentView(binding.root)
    readIntentExtras()
    setupViews()
  }

  private fun readIntentExtras() {
    // API 33 and later use the typed getParcelableExtra. Older versions use the untyped overload
    // with a safe cast, so an extra of another type leaves room null.
    if (intent.hasExtra("live_room")) room = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra("live_room", LiveRoom::class.java) else intent.getParcelableExtra<Parcelable>("live_room") as? LiveRoom
    if (intent.hasExtra("CLIENT_ROLE")) clientRole = intent.getStringExtra("CLIENT_ROLE")
    tempPinMessage = intent?.getStringExtra("temp_pin_message")
  }

  private fun setupViews() {
    binding.toolBar.setNavigationOnClickListener { onCloseClick(it) }

    val config = PrefUtils.getAppConfig()
    val maxChatLimit = config?.live_config?.liveChatMaxCharLimit ?: 360
    // Adds the length filter to the filters the field already has rather than replacing them. It
    // uses 360 characters when the app config gives no limit.
    binding.edtPin.filters = binding.edtPin.filters + InputFilter.LengthFilter(maxChatLimit)

    val comment = room?.pinnedComment?.comment

    if (comment != null) {
      if (!comment.chatText.isNullOrEmpty()) binding.edtPin.setText(comment.chatText.toString())
      binding.submitButton.text = getString(R.string.update_pin_chat)
      binding.txtToolbarTitle.text = getString(R.string.update_pin_chat)
    } else {
      binding.submitButton.text = getString(R.string.update_live_pin_chat)
      binding.txtToolbarTitle.text = getString(R.string.add_pin_chat)
    }

    // Runs after the pinned-comment branch, so draft text and schedule labels override it.
    if (tempPinMessage != null) {
      binding.edtPin.setText(tempPinMessage)
      binding.txtToolbarTitle.text = getString(R.string.live_schedule)
      binding.submitButton.text = getString(R.string.save_and_apply)
    }

    binding.submitButton.setOnClickListener { onSaveClick(it) }
  }

  private fun onCloseClick(view: View) {
    finish()
  }

  private fun onSaveClick(view: View) {
    // Only an empty field is rejected here. Trimming happens later, so a field holding only spaces
    // passes this check.
    if (binding.edtPin.text.isNullOrEmpty()) binding.textErrorPin.visibility = View.VISIBLE
    else {
      binding.textErrorPin.visibility = View.GONE

      // Set only when the screen was launched for a result. In that case the text is returned
      // instead of posted.
      if (callingActivity != null) {
        val data = Intent()
        data.putExtra("temp_pin_message", binding.edtPin.text.toString().trim())
        setResult(RESULT_OK, data)
        finish()
      } else submitPin()
    }
  }

  private fun submitPin() {
    binding.errorView.showLoading()

    val pinnedComment = room?.pinnedComment?.comment
    // Reuses the current pin's message id so the request replaces that pin; otherwise a new unique
    // id is generated. The role is fixed to "host", the type to "pinned", and the timestamp is
    // now.
    val chat = LiveMessage(if (pinnedComment != null) pinnedComment.id else AppUtils.generateUniqueId(), PrefUtils.getUser()?.id, PrefUtils.getUser()?.displayName, PrefUtils.getUser()?.userName, PrefUtils.getUser()?.smallImage, null, 0, PlayerState.appName, "host", PrefUtils.getUser()?.isVerified, PrefUtils.getUser()?.creatorProfile?.isActive, true,
      HashMap<String, MentionUser>(), "pinned", LiveMessage.GiftContent(null, null, null, 0), null, System.currentTimeMillis(), binding.edtPin.text.toString().trim(), PrefUtils.getUser()?.isSubscribed, PrefUtils.getUser()?.creatorProfile?.nPlusBadge
    )

    val pin = PinChat(chat).apply {
      // Copies the current pin's own id, which is null when the room has no pin yet.
      id = room?.pinnedComment?.id
    }
    // The room is updated before the request is sent, so the local room holds the new pin even if
    // the call fails.
    room?.pinnedComment = pin

    // These fields are cleared on the outgoing pin before it is posted.
    pin.pinnedBy = null
    pin.comment?.actions = null
    pin.comment?.agoraUid = null
    pin.comment?.mentions = null
    pin.comment?.parentId = null
    pin.comment?.sessionId = null

    // Sends an empty room id when room is null.
    viewModel.pinChat(room?.id ?: "", pin).observe(this, ResourceObserver())
  }

  private inner class ResourceObserver : androidx.lifecycle.Observer<Resource<ApiResponse<Any>>> {
    override fun onChanged(resource: Resource<ApiResponse<Any>>) {
      handleResult(resource)
    }

    /**
     * Only SUCCESS and ERROR hide the loader. Any other status leaves it showing until a later
     * update arrives.
     */
    private fun handleResult(resource: Resource<ApiResponse<Any>>?) {
      if (resource?.status == ResourceStatus.SUCCESS) {
        binding.errorView.hide()
        LiveTrigger.emitPinnedChatUpdated(room)
        finish()
      } else if (resource?.status == ResourceStatus.ERROR) {
        binding.errorView.hide()
        AppUtils.showMessage(this@PinChatActivity, getString(R.string.something_is_wrong))
      }
    }
  }
}
