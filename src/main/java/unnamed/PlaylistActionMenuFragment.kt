/*
 * Shows a full-height bottom sheet of actions for one playlist: edit, delete, share, queue for
 * playback and a download button. The playlist and a download state arrive as fragment arguments
 * through newInstance, are read in onCreate and are drawn in onViewCreated, which binds the data
 * before wiring the click listeners. Delete, share and the download button first check the
 * network, and then a delete goes through a confirm dialog to the view model, while the download
 * button and a finished delete post ActionEvent objects on the default EventBus for other screens.
 * The sheet is kept expanded and not draggable from both the show listener and onResume.
 */
package unnamed

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import noice.app.R
import noice.app.exoplayer.BasePlayerActivity
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.dashboard.home.activity.EditPlaylistActivity
import noice.app.modules.dashboard.viewmodel.DashboardViewModel
import noice.app.modules.media.model.Playlist
import noice.app.rest.Resource
import noice.app.utils.PrefUtils
import org.greenrobot.eventbus.EventBus

class PlaylistActionMenuFragment : BaseBottomSheetFragment() {
    /**
     * Starts at -1, which setDownloadState treats like any state other than 2 or 3; onCreate and
     * setDownloadState(state) overwrite it.
     */
    private var downloadState: Int = -1
    private var playlist: Playlist? = null
    /**
     * Kept in a field so onDestroy can dismiss a share sheet that is still open.
     */
    private var shareDialog: ShareBottomSheet? = null
    /**
     * Set in onAttach; every handler below reads it, so none may run before the fragment is
     * attached.
     */
    private lateinit var ctx: Context
    /**
     * Scoped to this fragment by viewModels(), so its requests belong to this sheet's lifetime.
     */
    private val viewModel: DashboardViewModel by viewModels()
    private lateinit var binding: PlaylistActionMenuBinding

    companion object Factory {
        /**
         * The argument keys written here must match the keys that onCreate reads back.
         */
        fun newInstance( playlist: Playlist, downloadState: Int): PlaylistActionMenuFragment {
            val fragment = PlaylistActionMenuFragment()
            val args = Bundle()
            args.putParcelable("PLAYLIST_DATA", playlist)
            args.putInt("PLAYLIST_DOWNLOAD_STATE", downloadState)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Sends isActive=false as a multipart form field to the playlist endpoint, with an empty id
     * when the playlist is null.
     */
    private fun deletePlaylist() {
        val hashMap = HashMap<String, okhttp3.RequestBody>()
        hashMap["isActive"] = "false".toRequestBody("multipart/form-data".toMediaTypeOrNull())
        val playlistId = playlist?.id ?: ""
        val fetchPlaylist = viewModel.fetchPlaylistById(null, hashMap, playlistId)
        // Observed with the fragment as owner; only a SUCCESS carrying data logs, posts the event
        // and closes the sheet.
        fetchPlaylist.observe(this, Observer<Resource<Playlist>> { resource ->
            if (resource?.status == ResourceStatus.SUCCESS && resource.data != null) {
                // Title, id and creator name fall back to empty strings, so analytics never gets a
                // null.
                AnalyticsTracker.logPlaylistChannel("playlist","playlist_deleted", resource.data.title ?: "",resource.data.id ?: "", resource.data.user?.displayName ?: "")
                // Let other screens know this playlist was deleted
                EventBus.getDefault().post(ActionEvent(playlist, 131))
                dismiss()
            }
            // Runs on every emission, loading and error included, not only on success.
            binding.errorView.hide()
        })
    }

    private fun onDeleteClick() {
        // The host is cast to BasePlayerActivity for the snackbar text, so this sheet must be
        // shown from such an activity.
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            val hostActivity = ctx as BasePlayerActivity
            AppUtils.showSnackbar(binding, hostActivity.getString(R.string.this_action_requires_internet))
            return
        }
        ConfirmDialog.Builder().setTitle(getString(R.string.delete_playlist)).setMessage(getString(R.string.delete_playlist_msg)).setListener(object : ModerationEventListener<Boolean> {

            override fun onEvent(data: Boolean, eventCode: Int) {
                // 88 is sent when the deletion is confirmed
                if (eventCode == ConfirmDialog.POSITIVE) {
                    // Resets the error view before the request, and the observer in deletePlaylist
                    // hides it again.
                    binding.errorView.reset()
                    deletePlaylist()
                }
            }
        }).show(childFragmentManager)
    }

    /**
     * Does nothing for a null playlist, and otherwise opens the editor with this menu as its
     * source and then logs a screen_view for the edit screen.
     */
    private fun onEditClick() {
        if (playlist != null) {
            EditPlaylistActivity.start(ctx, playlist!!,"Playlist_ActionMenu")

            val bundle = Bundle()
            bundle.putString("screen_name", "Playlist_Edit")
            bundle.putString("previousScreen", "Playlist_ActionMenu")

            bundle.putString("playlistTitle", playlist!!.title ?: "")
            bundle.putString("playlistId",playlist!!.id ?: "")
            bundle.putString("playlistCreator", playlist!!.user?.userName ?: "")
            AnalyticsTracker.logEventWithSession("screen_view", bundle)

        }
    }

    private fun onBackClick() {
        dismiss()
    }

    /**
     * Bound to the queue button: it replaces the play queue with the playlist's contents, with
     * source "playlist".
     */
    private fun onDownloadClick(view: View) {
        // When the user is logged in or is not a guest, an empty or missing token opens the login
        // dialog on the host, which must then be a HomeActivity.
        if (noice.app.utils.PrefUtils.isLoggedIn || !noice.app.utils.PrefUtils.isGuest) {
            val token = noice.app.utils.PrefUtils.getToken()
            if (token == null || token.isEmpty()) {
                (this@PlaylistActionMenuFragment.ctx as noice.app.modules.dashboard.activity.HomeActivity).showLoginDialog()
                return
            }
        }
        // The local copy lets the compiler smart-cast the mutable field.
        val playlist = playlist
        if (playlist != null) {
            val playlistContents = playlist.playlistContent
            // A null or empty content list starts nothing, and no message is shown.
            if (playlistContents != null && playlistContents.isNotEmpty()) {
                PlayQueueBuilder.Builder().setContents(playlistContents).setSource("playlist").start(
                    this@PlaylistActionMenuFragment.ctx
                )
            }
        }
    }

    private fun onShareClick(view: View) {
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            val hostActivity = ctx as BasePlayerActivity
            AppUtils.showSnackbar(binding, hostActivity.getString(R.string.this_action_requires_internet))
            return
        }
        val playlist = this.playlist
        // Builds a new share sheet on each click and keeps it in the field for onDestroy, and the
        // local copy gives a smart cast.
        shareDialog = ShareBottomSheet.newInstance(playlist, false, null)
        val shareDialog = this.shareDialog
        if (shareDialog != null) {
            shareDialog.show(childFragmentManager, "share_dialog")
        }
    }

    private fun onActionClick(view: View) {
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            val hostActivity = ctx as BasePlayerActivity
            AppUtils.showSnackbar(binding, hostActivity.getString(R.string.this_action_requires_internet))
            return
        }
        // Bound to the download button in bindPlaylistData, and posts an event with no playlist
        // after the network check passes.
        EventBus.getDefault().post(ActionEvent(null, 138))
    }

    private fun setupClickListeners() {
        // Edit and delete go through DebouncedClickAction, while back, queue and share respond to
        // every tap.
        binding.editButton.setOnClickListener(DebouncedClickAction({ onEditClick() },"playlist menu"))
        binding.toolbar.setBackClick({ onBackClick() })
        binding.queueButton.setOnClickListener { view -> onDownloadClick(view) }
        binding.shareButton.setOnClickListener { view -> onShareClick(view) }
        binding.deleteButton.setOnClickListener(DebouncedClickAction({ onDeleteClick() },"playlist menu"))
    }

    /**
     * A null state keeps the stored downloadState, and the stored value is shown. 3 shows
     * downloaded in grey, 2 shows downloading, and any other value shows download.
     */
    fun setDownloadState(state: Int? = null) {
        state?.let {
            downloadState = it
        }
        when (downloadState) {
            3 -> {
                binding.downloadButton.text = getString(R.string.downloaded)
                binding.downloadButton.setTextColor(ColorResolver.getColor(ctx, R.color.white50))
                binding.downloadButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_download_grey,
                    0,
                    0,
                    0
                )
            }

            2 -> {
                binding.downloadButton.text = getString(R.string.downloading)
                binding.downloadButton.setTextColor(ColorResolver.getColor(ctx, R.color.white))
                binding.downloadButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download, 0, 0, 0)
            }

            else -> {
                binding.downloadButton.text = getString(R.string.download)
                binding.downloadButton.setTextColor(ColorResolver.getColor(ctx, R.color.white))
                binding.downloadButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download, 0, 0, 0)
            }
        }
    }

    private fun bindPlaylistData() {
        // One item with isDownloadable == false hides the download button; null counts as
        // downloadable, and a null playlist or content list keeps it visible.
        if( playlist?.playlistContent?.firstOrNull { it.isDownloadable == false } != null){
            binding.downloadButton.visibility = View.GONE
        } else {
            binding.downloadButton.visibility = View.VISIBLE
        }

        // The queue button hides when any item is premium and not yet purchased.
        if(playlist?.playlistContent?.firstOrNull { it.isPremiumUnpurchased } != null){
            binding.queueButton.visibility = View.GONE
        }
        else {
            binding.queueButton.visibility = View.VISIBLE
        }

        ImageUtils.loadImage(
            binding.playlistImage,
            playlist?.thumbnailUrl,
            originalUrl = playlist?.image
        )
          binding.playlistTitle.text = playlist?.title
        val contentCount = playlist?.meta?.contentCount
        val totalDuration = playlist?.meta?.totalDuration
        // The count and the formatted duration fill the two placeholders of content_duration.
        val durationStr = DateFormatter.formatDuration(totalDuration)
        binding.contentDuration.text = getString(R.string.content_duration, contentCount, durationStr)
        val followers = playlist?.meta?.aggregations?.followers ?: 0
        binding.followersText.text =
            getString(R.string.no_of_followers_str, AppUtils.formatCount(followers))
        binding.playlistCreator.text = getString(R.string.playlist_by, this.playlist?.user?.displayName)
        val currentPlaylist = playlist
        if (currentPlaylist != null && currentPlaylist.isPublic == true) {
            binding.publicLabel.visibility = android.view.View.VISIBLE
        } else {
            binding.publicLabel.visibility = android.view.View.GONE
        }
        // Builds the creator line again as a span so that the name alone can be coloured.
        val playlistByPrefix = getString(R.string.playlist_by, this.playlist?.user?.displayName)
        val playlistByPrefixSpan = SpannableString(playlistByPrefix)
        val yellowColor = ColorResolver.getColor(ctx, R.color.dull_yellow)
        val yellowSpan = ForegroundColorSpan(yellowColor)
        val username = playlist?.user?.displayName
        // Highlight the creator's name at the end of the text
        playlistByPrefixSpan.setSpan(
            yellowSpan,
            (playlistByPrefix.length - ((username?.length) ?: 0)),
            playlistByPrefix.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

          binding.playlistCreator.text = playlistByPrefixSpan
        // Edit and delete show only for the owner; == is used, so two null ids also count as a
        // match.
        if ((playlist?.userId) == PrefUtils.getUser()?.id) {
            binding.editButton.visibility = View.VISIBLE
            binding.deleteButton.visibility = View.VISIBLE
        } else {
            binding.editButton.visibility = View.GONE
            binding.deleteButton.visibility = View.GONE
        }
      // Wired here rather than in setupClickListeners, so it is set once the data is bound.
      binding.downloadButton.setOnClickListener { view -> onActionClick(view) }
        // With no argument, downloadState keeps its value and the button shows that stored
        // state.
        setDownloadState()
    }

    /**
     * Stretches the sheet to the full screen height, and because peekHeight equals that height,
     * the collapsed and expanded states look the same.
     */
    private fun setupBottomSheet(dialog: BottomSheetDialog) {
        // Relies on the BottomSheetDialog layout id, which is why this runs from the show listener
        // once the dialog's views exist.
        val bottomSheetInternal = dialog.findViewById<View?>(R.id.design_bottom_sheet) as FrameLayout
        val sheetBehavior = BottomSheetBehavior.from<FrameLayout>(bottomSheetInternal)
        val params = bottomSheetInternal.layoutParams
        val maxHeight = AppUtils.getScreenHeight(ctx)
        params?.height = maxHeight
        sheetBehavior.isDraggable = false
        bottomSheetInternal.layoutParams = params
        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        sheetBehavior.isDraggable = false
        sheetBehavior.peekHeight = maxHeight
        // Asks the parent to lay out again so that the new height takes effect.
        bottomSheetInternal.parent.requestLayout()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        playlist = arguments?.getParcelable("PLAYLIST_DATA")
        // Falls back to -1 only when arguments is null; Bundle.getInt returns 0 for a missing key.
        downloadState = arguments?.getInt("PLAYLIST_DOWNLOAD_STATE") ?: -1
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet is sized only when the dialog is shown, and the cast assumes the base class
        // creates a BottomSheetDialog.
        dialog.setOnShowListener { di ->
            setupBottomSheet(di as BottomSheetDialog)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PlaylistActionMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        shareDialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Uses the same cast and lookup as setupBottomSheet and needs the dialog to exist by the
        // time the fragment resumes.
        val dialog = getDialog() as BottomSheetDialog
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // Turning off dragging alone doesn't stop the sheet from sliding, so the callback below
        // forces it back to expanded.
        behavior.isDraggable = false
        // Keep the sheet expanded whenever it is dragged
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = Bundle()
        bundle.putString("screen_name", "Playlist_ActionMenu")
        bundle.putString("previousScreen", "Playlist_Page")
        bundle.putString("playlistTitle", playlist?.title)
        bundle.putString("playlistId",playlist?.id ?: "")
        bundle.putString("playlistCreator", playlist?.user?.userName ?: "")
        // Logs this menu as a screen_view coming from the playlist page before anything is bound.
        AnalyticsTracker.logEventWithSession("screen_view", bundle)


        // Binding runs before the listeners, and both need the binding set in onCreateView.
        bindPlaylistData()
        setupClickListeners()
    }

    /**
     * Ignores the caller's tag and always uses the class's simple name, and commit() only
     * schedules the transaction, so the sheet appears later.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, PlaylistActionMenuFragment::class.java.simpleName)
        ft.commit()
    }
}
