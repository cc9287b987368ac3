/*
 * Shows the summary screen for a live room after it ends and lets the user share a snapshot of it.
 * The room arrives as a parcelable extra from start, is stored on the view model, and its id is
 * used to request the end summary. Loading events from the view model toggle the error view and
 * then resize the stats list. The capture button renders one layout to a bitmap, saves it to a
 * file and opens a share sheet with a content URI for that file.
 */
package noice.app.modules.live.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import androidx.core.view.doOnPreDraw
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import kotlinx.coroutines.launch
import noice.app.R
import unnamed.BaseActivity
import unnamed.LiveRoomSummaryBinding
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.viewmodel.LiveViewModel
import unnamed.SummaryAdapter
import unnamed.ShareBottomSheet
import unnamed.DialogHelper
import unnamed.ImageLoader
import unnamed.captureBitmap
import unnamed.showDialogIfNotShown

class LiveRoomSummaryActivity : BaseActivity() {

  private lateinit var binding: LiveRoomSummaryBinding
  private val viewModel: LiveViewModel by viewModels()

  companion object {
    fun start(ctx: Context, liveRoom: LiveRoom) {
      ctx.startActivity(Intent(ctx, LiveRoomSummaryActivity::class.java).apply {
        // The same key is read back in initViews, so both places must change together.
        putExtra("intent_live_room_data", liveRoom)
      })
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = LiveRoomSummaryBinding.inflate(layoutInflater)
    setContentView(binding.root)
    binding.viewModel = viewModel
    binding.state = viewModel.state
    initViews()
    observeEvents()
  }

  private fun initViews() {
    // On Android 13 and later the typed getter is used; older versions fall back to the generic
    // getParcelableExtra.
    val liveRoom = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
      intent.getParcelableExtra("intent_live_room_data", LiveRoom::class.java)
    else
      intent.getParcelableExtra<LiveRoom>("intent_live_room_data")

    viewModel.currentRoom = liveRoom

    // If no room came in the intent, the summary is still requested, with an empty id.
    viewModel.getLiveRoomEndSummary(viewModel.currentRoom?.id ?: "")
    binding.backButton.setOnClickListener(::onBackClick)
    binding.captureButton.setOnClickListener(::onCaptureClick)

    val layoutManager = FlexboxLayoutManager(this)
    layoutManager.flexDirection = FlexDirection.ROW
    layoutManager.justifyContent = JustifyContent.CENTER
    layoutManager.alignItems = AlignItems.CENTER

    binding.recyclerView.let {
      it.layoutManager = layoutManager
      val adapter = SummaryAdapter(R.layout.item_live_summary)
      it.adapter = adapter
    }
    // The recording dialog appears only when the room shows a recording and has no content id yet.
    if(viewModel.currentRoom?.showRecording == true && viewModel.currentRoom?.contentId.isNullOrEmpty()){
      DialogHelper.showLiveRecordingDialog(context = this)
    }
  }

  /**
   * Only LoadingAndError events are handled; a loading value of false or null hides the error view
   * and recomputes the list width.
   */
  private fun observeEvents() = lifecycleScope.launch {
    viewModel.events.collect { event ->
      if(event is LiveViewModel.Event.LoadingAndError){
        if(event.loading == true){
          binding.errorView.showLoading()
        }
        else{
          binding.errorView.hide()
          updateRecyclerWidth()
        }
      }
    }
  }


  private fun updateRecyclerWidth() {
    // The width is set inside doOnPreDraw, so the stat count is read just before the list is next
    // drawn.
    binding.recyclerView.doOnPreDraw {
      val userSize = viewModel.state.viewStateLiveRoomEndSummary.getStats().size
      val layoutParams = it.layoutParams
      // Even counts up to four get a fixed width: 2 or 4 stats use dp250, while 3 or 6 stats fill
      // the parent.
      if (userSize % 2 == 0 && userSize <= 4) {
        layoutParams.width = resources.getDimensionPixelSize(R.dimen.dp250)
      } else {
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
      }
      it.layoutParams = layoutParams
      it.requestLayout()
    }
  }


  private fun onCaptureClick(view: View) {
    shareCapture()

  }

  private fun onBackClick(view: View) {
    finish()
  }

  private fun shareCapture() {
    binding.consCaptureLayout.let { view ->
      val bitmap = view.captureBitmap()
      // When the saved path comes back null, no share sheet is opened.
      ImageLoader.saveBitmapToFile(this, bitmap).observe(this) { imagePath ->
        if(imagePath != null){
          // The authority string must match a FileProvider registered for the app, or
          // getUriForFile throws.
          val uri = FileProvider.getUriForFile(this, "noice.app.provider", imagePath)
          ShareBottomSheet.newInstance(viewModel.currentRoom, false, null, uri).showDialogIfNotShown(
              supportFragmentManager,
              ShareBottomSheet::class.java.name
          )
        }
      }
    }

  }
}
