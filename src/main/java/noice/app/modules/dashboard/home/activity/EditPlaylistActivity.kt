/*
 * Lets the user edit a playlist received through the intent: its title, privacy, cover image, and
 * which items it holds in what order. readIntentExtras copies the playlist's content into
 * playListItems, setupViews wires the list adapter and drag handling, and bindPlaylistDetails
 * fills the form from the playlist. Every removal or drop writes the new order back to
 * playlist.playlistContent, which submitPlaylist later turns into a weight array. On submit the
 * fields become multipart parts, a cover bitmap is saved to a file if one is held, and
 * uploadPlaylist sends everything through the view model, then notifies listeners and closes on
 * success.
 */
package noice.app.modules.dashboard.home.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels

import com.google.gson.Gson

import noice.app.R
import noice.app.modules.dashboard.home.model.PlayListWeight
import noice.app.modules.dashboard.viewmodel.DashboardViewModel
import noice.app.modules.media.model.PlayListData
import noice.app.modules.media.model.PlayListDataItem
import noice.app.modules.media.model.Playlist
import noice.app.modules.podcast.model.Content

import unnamed.ActivityEditPlaylistBinding
import unnamed.ActionEvent
import unnamed.ConfirmDialog
import unnamed.DeviceInfo
import unnamed.DragTouchHelper
import unnamed.DraggableAdapter
import org.greenrobot.eventbus.EventBus
import okhttp3.RequestBody
import unnamed.ImageLoader
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import unnamed.ModerationEventListener
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.PlaylistItemAdapter
import unnamed.ResourceStatus
import unnamed.BaseActivity

class EditPlaylistActivity : BaseActivity() {

    companion object {

        /**
         * The extra keys must match those read in readIntentExtras, or the screen opens with no
         * playlist.
         */
        fun start(ctx: Context, playlist: Playlist, source: String) {
            val intent = Intent(ctx, EditPlaylistActivity::class.java)
            intent.putExtra("PLAYLIST_DATA", playlist)
            intent.putExtra("SOURCE", source)
            ctx.startActivity(intent)
        }
    }

    private val viewModel: DashboardViewModel by viewModels()
    private lateinit var binding: ActivityEditPlaylistBinding

    private var playlist: Playlist? = null
    private var thumbnail: Bitmap? = null
    private var imageUri: Uri? = null
    private var adapter: PlaylistItemAdapter? = null
    private var dragTouchHelper: DragTouchHelper? = null
    private val playListItems = mutableListOf<PlayListDataItem>()
    private var source = ""

    /**
     * On API 33 and above the typed getParcelableExtra overload is used. Items are copied only
     * when the playlist extra is present.
     */
    private fun readIntentExtras() {
        if (intent.hasExtra("SOURCE")) {
            source = intent.getStringExtra("SOURCE") ?: ""
        }
        if (intent.hasExtra("PLAYLIST_DATA")) {
            playlist = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("PLAYLIST_DATA", Playlist::class.java)
            } else {
                intent.getParcelableExtra<Playlist>("PLAYLIST_DATA")
            }
            loadItemsFromPlaylist()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditPlaylistBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run before bindPlaylistDetails, which reads the playlist this call sets.
        readIntentExtras()
        setupViews()
        bindPlaylistDetails()
    }


    private fun setupViews() {
        with(binding) {

            toolbar.setBackClick { onBackPressed() }

            uploadPicBtn.setOnClickListener { ImageLoader.launchImagePicker(imagePickerLauncher) }

            submitButton.setOnClickListener {
                DeviceInfo.hideKeyboard(submitButton)
                // An empty name only shows the error on the input layout and returns, so nothing
                // is sent.
                if (playListName.text.isNullOrEmpty()) {
                    inputLayout.error = getString(R.string.playlist_mandatory)
                    return@setOnClickListener
                }

                submitPlaylist()
            }
        }

        // Tapping an item opens a confirmation dialog, and only a POSITIVE action removes that
        // item.
        adapter = PlaylistItemAdapter(
            R.layout.playlist_item,
            object : ModerationEventListener<Content> {
                override fun onItemClicked(data: Content) {
                    ConfirmDialog.Builder()
                        .setTitle(getString(R.string.delete_episode))
                        .setMessage(getString(R.string.delete_episode_msg))
                        .setListener(object : ModerationEventListener<Boolean> {
                            override fun onItemAction(confirmed: Boolean, action: Int) {
                                if (action == ConfirmDialog.POSITIVE)
                                    removeItem(data)
                            }

                        }).show(supportFragmentManager)
                }
            },
        )

        adapter?.items = playListItems

        binding.playListRv.adapter = adapter

        // Nothing happens while dragging; the list is reordered only once the item is dropped.
        adapter?.setDragCallback(object : DraggableAdapter.Callback<PlayListDataItem> {
            override fun onItemDragged(
                data: PlayListDataItem,
                fromPosition: Int,
                toPosition: Int,
            ) {

            }

            override fun onItemDropped(
                data: PlayListDataItem,
                fromPosition: Int,
                toPosition: Int,
            ) {
                moveItem(fromPosition, toPosition)

                // Keeps the playlist's content in the new order so the weights built in
                // submitPlaylist match what the user sees.
                playlist?.playlistContent = playListItems.map { it.content }
                adapter?.notifyDataSetChanged()
            }
        })

        // Swiping is disabled and only dragging is enabled on the recycler view.
        dragTouchHelper = DragTouchHelper.Builder(binding.playListRv)
            .setSwipeEnabled(false)
            .setDragEnabled(true)
            .setSwipeDirections(12)
            .setDragDirections(3)
            .build()
    }

    /**
     * Reorders in place by inserting a copy first and then removing the original. For [A,B,C,D],
     * moving 1→3 inserts B at 4 to get [A,B,C,D,B], then removes index 1, giving [A,C,D,B].
     */
    private fun moveItem(fromPos: Int, toPos: Int) {
        if (fromPos < toPos) {
            playListItems.add(toPos + 1, playListItems[fromPos])
            playListItems.removeAt(fromPos)
        } else {
            playListItems.add(toPos, playListItems[fromPos])
            playListItems.removeAt(fromPos + 1)
        }
    }

    private fun removeItem(content: Content) {
        // Removes the first element equal to a new PlayListData wrapping this content. If no
        // element compares equal, the list stays unchanged.
        playListItems.remove(PlayListData(content))
        playlist?.playlistContent = playListItems.map { it.content }
        adapter?.items = playListItems
        adapter?.notifyDataSetChanged()
    }

    private fun submitPlaylist() {

        binding.errorView.showLoading()

        // Keyed by form field name, so each part is sent under its key.
        val partMap = HashMap<String, RequestBody>()

        val title = binding.playListName.text.toString()

        playlist?.title = title

        partMap["title"] = title.toRequestBody("multipart/form-data".toMediaTypeOrNull())
        // The server flag is the inverse of the privacy switch, so a checked switch sends "false".
        partMap["isPublic"] =
            (!binding.privacy.isChecked).toString().toRequestBody("multipart/form-data".toMediaTypeOrNull())
        playlist?.isPublic = !binding.privacy.isChecked

        // Weights are 1-based positions. For content [X, Y], X gets weight 1 and Y gets weight 2,
        // and an item with a null id is sent with an empty id. The list is then serialized to a
        // JSON array with Gson.
        val weightArray = mutableListOf<PlayListWeight>()
        playlist?.playlistContent?.forEachIndexed { index, content ->
            val id = content.id ?: ""
            weightArray.add(PlayListWeight(id, index + 1))
        }
        val gson = Gson()
        val jsonWeight = gson.toJson(weightArray)
        partMap["weightArray"] = jsonWeight.toRequestBody("multipart/form-data".toMediaTypeOrNull())

        // The thumbnail is set when the user picks an image, or when the playlist already had an
        // image URL, so an existing cover is uploaded again too. If saving the file yields null,
        // the upload goes ahead without an image part.
        if (thumbnail != null) {
            ImageLoader.saveBitmapToFile(
                this,
                thumbnail!!,
            ).observe(this) { imageFile ->
                if (imageFile != null) {
                    val requestFile =
                        imageFile.asRequestBody("image/*".toMediaTypeOrNull())
                    val multipartBody = MultipartBody.Part.createFormData(
                        "image",
                        imageFile.name,
                        requestFile,
                    )
                    uploadPlaylist(multipartBody, partMap)
                } else {
                    uploadPlaylist(null, partMap)
                }
            }
        } else {
            uploadPlaylist(null, partMap)
        }
    }

    private fun uploadPlaylist(
        coverPhotoPart: MultipartBody.Part?,
        partMap: HashMap<String, RequestBody>,
    ) {
        // An empty id is sent when the playlist is null. Success requires SUCCESS status and
        // non-null data; any other result shows its message in a toast. The loading view is hidden
        // in both cases.
        viewModel.fetchPlaylistById(coverPhotoPart, partMap, playlist?.id ?: "").observe(this) {
            if (it?.status == ResourceStatus.SUCCESS && it.data != null) {
                // Passes the picked image's URI along on the playlist, so listeners of the event
                // can show the new cover.
                playlist?.localImageUri = imageUri
                EventBus.getDefault().post(ActionEvent(playlist, 126))
                finish()
            } else {
                Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()
            }
            binding.errorView.hide()
        }
    }

    /**
     * The thumbnail is kept only when the playlist has its own image URL, so the default
     * placeholder loaded in its place is never uploaded as a cover.
     */
    private fun bindPlaylistDetails() {
        ImageLoader.loadImage(
            this,
            playlist?.image ?: "",
            R.drawable.ic_thumb_default,
        ).observe(this) {

            if (!playlist?.image.isNullOrEmpty()) {
                thumbnail = it
            }

            ImageLoader.setBitmap(
                binding.playlistImage,
                it,
            )
        }
        binding.playListName.setText(playlist?.title)
        // The privacy switch is checked when isPublic is false, or when the playlist is null.
        binding.privacy.isChecked = !(playlist?.isPublic ?: false)
    }

    /**
     * Registered in a property initializer, which runs before the activity starts, as the Activity
     * Result API requires. A null bitmap leaves the previous image and URI in place.
     */
    private val imagePickerLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            ImageLoader.loadBitmapFromUri(
                this@EditPlaylistActivity,
                uri,
            )
                .observe(this) {
                    if (it != null) {
                        imageUri = uri
                        thumbnail = it
                        ImageLoader.setBitmap(
                            binding.playlistImage,
                            it,
                        )
                    }
                }
        }

    private fun loadItemsFromPlaylist() {
        // If the playlist's content is null or empty, playListItems is left as it is rather than
        // cleared.
        if (!playlist?.playlistContent.isNullOrEmpty()) {
            playListItems.clear()
            playlist?.playlistContent?.forEach {
                playListItems.add(PlayListData(it))
            }
        }
    }
}
