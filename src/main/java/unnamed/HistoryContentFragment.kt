/*
 * Shows a paged list of content for the "Collection_History" screen and keeps each row's playing
 * and loader flags in step with player events. onViewCreated builds the adapter around the shared
 * `contents` list, then loads page 1. The adapter's onLoadMore callback sets `page` and fetches
 * the next page, which is appended with addItems. The header's right text opens a ConfirmDialog,
 * and DeleteHistoryCallback runs clearHistory when the user confirms.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import noice.app.R
import noice.app.modules.dashboard.collection.viewmodel.CollectionViewModel
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.podcast.model.Content
import noice.app.player.models.PlayerEvent
import org.greenrobot.eventbus.EventBus

class HistoryContentFragment : BaseFragment(), BaseListAdapter.LoadMoreListener {
    private lateinit var binding: FragmentHistoryContentBinding
    private lateinit var adapter: HistoryContentAdapter
    private val viewModel: CollectionViewModel by viewModels()
    private lateinit var ctx: Context
    /**
     * The adapter is built with this same list instance. updatePlayerState searches it and
     * notifies the adapter by its indexes, so those indexes match rows only while the adapter
     * shows this list.
     */
    private var contents = arrayListOf<Content?>()
    /**
     * This page number is 1-based. A load that is not a load-more resets it to 1, and onLoadMore
     * sets it before each follow-up request.
     */
    private var page = 1
    private var contentType = "content"
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // ctx is stored here because initViews and onBackClick use it. onAttach runs before
        // onCreateView, so ctx is set before either needs it.
        ctx = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHistoryContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // The error view is put into its custom state before the first request. showLoader or
        // showContent hides it once a response arrives.
        binding.errorView.showCustomView()
        loadContent()

        var firebaseEvent = Bundle()
        firebaseEvent.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Collection_History")
        firebaseEvent.putString("previousScreen", "Collection_Page")
        AnalyticsTracker.logEventWithSession(FirebaseAnalytics.Event.SCREEN_VIEW, firebaseEvent)
    }

    private fun initViews() {
        var observer = PlayerEventBus.getPlayerEventObserver()
        // The subscription is bound to viewLifecycleOwner, so player events stop reaching this
        // fragment once its view is destroyed.
        observer.subscribeMusicButtonEvents(viewLifecycleOwner) { updatePlayerState(it) }

        adapter = HistoryContentAdapter(
            binding.historyContentRecycler,
            contents,
            this,
            contentType,
            ContentItemClickListener(),
            "History",
            "Histori",
            ctx
        )
        binding.historyContentRecycler.adapter = adapter
        val spacing = ctx.resources.getDimensionPixelSize(R.dimen.dp16)
        binding.historyContentRecycler.addItemDecoration(SpacingItemDecoration(spacing))
        binding.header.setBackClick { onBackClick() }
        binding.errorView.setOnReturnClick { onRetryClick() }
        binding.header.setRightTextListener { onDeleteHistoryClick() }
    }

    private fun updatePlayerState(playerEvent: PlayerEvent) {
        // Any row that is playing or showing a loader but is not the event's item gets reset.
        // Example: if row A is playing and an event arrives for B, A is cleared first and then B
        // is updated.
        val toReset = contents.filter { it != null && (it.showLoader || it.isPlaying) }
            .filterNot { it?.id == playerEvent.exoData?.id }

        toReset.forEach {
            it?.isPlaying = false
            it?.showLoader = false
            contents.indexOf(it).takeIf { index -> index != -1 }?.let { index ->
                adapter.notifyItemChanged(index)
            }
        }

        val item = contents.find { it?.id == playerEvent.exoData?.id }

        item?.let {
            // Handle the different player events and update the state accordingly
            when (playerEvent.event) {

                "PLAY_SHOW_LOADER", "PAUSE_END_LOADER" -> {
                    // PLAY_SHOW_LOADER sets both flags to true, and PAUSE_END_LOADER sets both to
                    // false.
                    it.isPlaying = playerEvent.event == "PLAY_SHOW_LOADER"
                    it.showLoader = playerEvent.event == "PLAY_SHOW_LOADER" // Disable loader for paused state
                }

                "SHOW_LOADER", "END_LOADER" -> {
                    // Only the loader flag changes here, and isPlaying keeps its value. Other
                    // event names leave both flags as they are, but the row is still refreshed.
                    it.showLoader = playerEvent.event == "SHOW_LOADER"
                }

            }

            // Find the index of the item in the contents list
            val index = contents.indexOf(it)

            // If the index is valid, update the adapter to refresh the item at the index
            if (index != -1) {
                adapter.notifyItemChanged(index)
            }
        }

    }

    private fun loadContent(loadMore: Boolean = false) {
        if (!loadMore) page = 1
        val params = hashMapOf<String, String>()
        params["page"] = "$page"
        // A page size of 10 pairs with the `dataSize > 9` check in onLoadMore.
        params["limit"] = "10"
        viewModel.searchContents(params, "contentPause")
            .observe(viewLifecycleOwner, Observer { resource ->
                when (resource?.status) {
                    ResourceStatus.SUCCESS -> {
                        val data = resource.data
                        if (data.isNullOrEmpty()) {
                            // An empty page during load-more only turns off further paging. An
                            // empty first page, or an empty page while the list is empty, goes to
                            // showContent, which also hides the delete action.
                            if (contents.isNotEmpty() && loadMore) {
                                adapter.setLoadMoreEnabled(false)
                                showLoader()
                            } else
                                showContent()
                            return@Observer
                        }
                        if (loadMore)
                            adapter.addItems(ArrayList(data))
                        else
                            adapter.setItems(ArrayList(data))
                        // showLoader hides both the loader and the error view, which leaves the
                        // list visible.
                        showLoader()
                    }
                    else -> showError(resource?.message)
                }
            })
    }

    private fun showError(message: String?) {
        // Paging is turned off after a failure so that scrolling triggers no more requests. Retry
        // starts again from page 1.
        adapter.setLoadMoreEnabled(false)
        binding.loader.visibility = View.GONE
        binding.errorView.handleError(
            message,
            screenName = "Collection_History",
            errorMessage = message
        )
    }

    private fun showContent() {
        binding.errorView.hide()
        binding.loader.visibility = View.GONE
        // The header's right text is the delete-history trigger wired in initViews, so hiding it
        // makes clearing unavailable while the list is empty.
        binding.header.setRightTextVisibility(View.GONE)
    }

    private fun showLoader() {
        binding.loader.visibility = View.GONE
        binding.errorView.hide()
    }

    private fun onRetryClick() {
        binding.errorView.showCustomView()
        loadContent()
    }

    private fun onBackClick() {
        (ctx as AppCompatActivity).onBackPressed()
    }

    private fun onDeleteHistoryClick() {
        ConfirmDialog.Builder()
            .setTitle(getString(R.string.delete_history))
            .setMessage(getString(R.string.delete_history_msg))
            .setCallback(DeleteHistoryCallback(this))
            .show(childFragmentManager)
    }

    private fun clearHistory() {
        // This observes with the fragment itself as lifecycle owner, not viewLifecycleOwner. On
        // success it empties the adapter and hides the delete action. Any other status hides the
        // loader and error views.
        viewModel.searchItems("contentPause")
            .observe(this, Observer { resource ->
                when (resource?.status) {
                    ResourceStatus.SUCCESS -> {
                        adapter.setItems(arrayListOf())
                        showContent()
                    }
                    else -> showLoader()
                }
            })
    }

    /**
     * The open-page event is posted on the default EventBus only when the tapped content has a
     * non-null id.
     */
    class ContentItemClickListener : BooleanCallback<Content> {
        override fun onBooleanResult(data: Content) {
            data.id?.let {
                EventBus.getDefault().post(
                    OpenIndexEvent(
                        "OPEN_CONTENT_PAGE",
                        it,
                        "Collection_History"
                    )
                )
            }
        }
    }

    /**
     * As a nested class, this callback can reach the fragment's private binding and clearHistory.
     * It acts only when requestId equals ConfirmDialog.POSITIVE.
     */
    class DeleteHistoryCallback(private val fragment: HistoryContentFragment) :
        BooleanCallback<Boolean> {
        override fun onActionResult(data: Boolean, requestId: Int) {
            if (requestId == ConfirmDialog.POSITIVE) {
                fragment.binding.errorView.showCustomView()
                fragment.clearHistory()
            }
        }
    }

    override fun onLoadMore(position: Int, dataSize: Int, recyclerView: RecyclerView?) {
        // A full last page suggests that more items may exist. Example: dataSize 10 passes the `>
        // 9` test and loads `position + 1`, while dataSize 7 turns paging off.
        page = position + 1
        if (dataSize > 9) loadContent(true)
        else adapter.setLoadMoreEnabled(false)
    }
}
