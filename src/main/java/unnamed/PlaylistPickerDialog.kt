/*
 * Shows a bottom sheet where the user adds one Content item to one of their playlists. newInstance
 * packs the content and page source into the arguments; onCreate reads them back and subscribes to
 * EventBus until onDestroy. The list comes from the shared PlayerState.playlists cache when it has
 * entries, and otherwise from a fetch through DashboardViewModel that refills that same list in
 * place. Tapping a row sends the add request and, on success, logs analytics, shows a toast and
 * dismisses, while a playlist-created event puts the new playlist at the top of the list.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import noice.app.R
import noice.app.modules.dashboard.home.activity.CreatePlaylistActivity
import noice.app.modules.dashboard.viewmodel.DashboardViewModel
import noice.app.modules.media.model.Playlist
import noice.app.modules.media.model.PlaylistContentRequest
import noice.app.modules.podcast.model.Content

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlaylistPickerDialog : BaseBottomSheet() {
    /**
     * Set in onAttach and used for the activity intent, the item spacing and the toasts.
     */
    private lateinit var ctx: Context
    private lateinit var binding: PlaylistPickerBinding
    private lateinit var adapter: PlaylistAdapter
    private val viewModel: DashboardViewModel by viewModels()

    /**
     * Read from the arguments in onCreate, so it stays null if the dialog was built without
     * newInstance; every analytics field then falls back to an empty string or zero.
     */
    private var content: Content? = null
    /**
     * Holds the row last tapped, so the success analytics can read that playlist's owner name and
     * title.
     */
    private var playlist: Playlist? = null
    private var pageSource: String? = null

    companion object {
        fun newInstance(content: Content, pageSource: String): PlaylistPickerDialog {
            return PlaylistPickerDialog().apply {
                arguments = Bundle().apply {
                    // The keys must match the ones onCreate reads.
                    putParcelable("CONTENT", content)
                    putString("PAGE_SOURCE", pageSource)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
        content = arguments?.getParcelable("CONTENT")
        pageSource = arguments?.getString("PAGE_SOURCE")
        // Registration here is paired with the unregister in onDestroy, so events reach the dialog
        // for as long as the fragment exists, even while its view is being rebuilt.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PlaylistPickerBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        refreshPlaylists()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it touches the adapter. It inserts into the shared
     * PlayerState list itself, so other readers of that cache see the new playlist too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlaylistAdded(event: ActionEvent) {
        // 106: a new playlist was created
        if (event.type == 106) {
            // If the cache is null, the list is left as it is, but the analytics event is still
            // logged.
            val playlists = PlayerState.playlists
            if (playlists != null) {
                playlists.add(0, event.data as Playlist)
                adapter.updateList(playlists)
            }
            AnalyticsTracker.logPlaylistEvent(
                content?.catalog?.type ?: "",
                content?.id ?: "",
                content?.catalog?.id ?: "",
                "playlist_created", pageSource, "", (content?.duration
                    ?: 0).toString(), content?.catalog?.title ?: "", content?.title
                    ?: "", (event.data as Playlist).id
                    ?: "", (event.data as Playlist).user?.displayName
                    ?: "", (event.data as Playlist).title ?: ""
            )
        }
    }

    fun onCancelClick(view: View?) {
        dismiss()
    }

    /**
     * The dialog stays open. A playlist created there arrives through onPlaylistAdded.
     */
    fun onCreatePlaylistClick(view: View?) {
        startActivity(Intent(ctx, CreatePlaylistActivity::class.java))
    }

    /**
     * The request uses the content id, or an empty id when content is null. The title is only used
     * in the success toast.
     */
    private fun submitAddToPlaylist(playlistId: String, title: String?) {
        viewModel.addContentToPlaylist(
            PlaylistContentRequest(content?.id ?: ""),
            playlistId
        ).observe(
            this,
            Observer {
                // Any result whose status is not SUCCESS, including a null one, takes the failure
                // branch below.
                if (it?.status == ResourceStatus.SUCCESS) {

                    AnalyticsTracker.logPlaylistEvent(
                        content?.catalog?.type ?: "",
                        content?.id ?: "",
                        content?.catalog?.id ?: "",
                        "content_added_to_playlist",
                        pageSource,
                        "",
                        (content?.duration ?: 0).toString(),
                        content?.catalog?.title ?: "",
                        content?.title ?: "",
                        playlistId,
                        playlist?.user?.displayName ?: "",
                        playlist?.title ?: ""
                    )
                    // The same fields go to PlayerAnalytics here and to EventTracker below as
                    // separate Bundle instances. A change to one bundle has to be copied to the
                    // other to keep both trackers in step.
                    val bundle = Bundle()
                    bundle.apply {
                        putString("entity type", content?.catalog?.type)
                        putString("catalog title", content?.catalogTitle ?: "")
                        putString("content title", content?.title)
                        putString("catalog id", content?.catalogId ?: "")
                        putString("content id", content?.id ?: "")
                        putString("content duration", (content?.duration ?: 0).toString())
                        putString("source", pageSource)
                        // A null genre entry becomes an empty string, and a missing genre list
                        // becomes an empty ArrayList.
                        putStringArrayList("genre", ArrayList(content?.catalog?.genres?.map {
                            it?.name ?: ""
                        } ?: emptyList()))
                        putString("catalog source", content?.catalog?.source)
                    }
                    PlayerAnalytics.trackBundle("content added to playlist", bundle)

                    val bundleEvent = Bundle()
                    bundleEvent.apply {
                        putString("entity type", content?.catalog?.type)
                        putString("catalog title", content?.catalogTitle ?: "")
                        putString("content title", content?.title)
                        putString("catalog id", content?.catalogId ?: "")
                        putString("content id", content?.id ?: "")
                        putString("content duration", (content?.duration ?: 0).toString())
                        putString("source", pageSource)
                        putStringArrayList("genre", ArrayList(content?.catalog?.genres?.map {
                            it?.name ?: ""
                        } ?: emptyList()))
                        putString("catalog source", content?.catalog?.source)
                    }
                    EventTracker.trackBundleEvent(
                        ctx,
                        "content added to playlist",
                        bundleEvent
                    )

                    Toast.makeText(
                        ctx,
                        getString(R.string.content_added_to_playlist, title),
                        Toast.LENGTH_SHORT
                    ).show()
                    // Dismisses only on success, so after a failure toast the user can pick
                    // another playlist.
                    dismiss()
                } else {
                    Toast.makeText(
                        ctx,
                        getString(R.string.content_not_added_to_playlist),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        )
    }

    private fun setupViews() {
        binding.errorView.setLayoutBackground(R.color.home_search)
        binding.cancelButton.setOnClickListener(this::onCancelClick)
        binding.createButton.setOnClickListener(this::onCreatePlaylistClick)

        // Rows whose playlist has a null id are ignored, but they still become the remembered
        // playlist.
        adapter = PlaylistAdapter(object : BooleanCallback<Playlist> {
            override fun onItemClick(data: Playlist) {
                playlist = data
                data.id?.let { submitAddToPlaylist(it, data.title) }
            }
        })
        binding.recyclerView.let {
            it.adapter = adapter
            it.addItemDecoration(
                SpacingItemDecoration(
                    ctx.resources.getDimensionPixelSize(R.dimen.dp8)
                )
            )
        }
    }

    private fun refreshPlaylists() {
        // A non-empty cache is shown at once with no network call. An empty or null cache triggers
        // a fetch.
        if (!PlayerState.playlists.isNullOrEmpty()) {
            adapter.updateList(PlayerState.playlists!!)
        } else {
            // Shows the error view's custom state while the fetch runs. observePlaylists hides it
            // again.
            binding.errorView.showCustomView()
            // Starts an empty list so the fetch and onPlaylistAdded have a shared list to fill. A
            // playlist created before the fetch returns is then replaced by the fetched contents.
            PlayerState.playlists = ArrayList()
            observePlaylists()
        }
    }

    private fun observePlaylists() {
        viewModel.fetchPlaylists().observe(this,
            Observer {
                // A successful but empty result leaves the cache empty and the adapter unchanged.
                if (it?.status == ResourceStatus.SUCCESS) {
                    it.data?.let { playlists ->
                        if (playlists.isNotEmpty()) {
                            // Clears and refills the list in place instead of assigning a new one,
                            // so any holder of the same list reference sees the update.
                            PlayerState.playlists?.clear()
                            PlayerState.playlists?.addAll(playlists)
                            adapter.updateList(PlayerState.playlists!!)
                        }
                    }
                }
                // Runs on every emission, whatever its status, so the custom view never stays up
                // after the first result.
                binding.errorView.hide()
            })
    }
}
