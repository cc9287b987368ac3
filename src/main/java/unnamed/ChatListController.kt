/*
 * Drives a live-stream chat RecyclerView. It installs a bottom-stacked layout and adapter, asks
 * for older messages when the user reaches the top, and keeps the position steady after they are
 * prepended. It also counts how many new messages arrived below the visible rows. bind stores the
 * view and callback before configureList reads them, and streamManager must already be set. Scroll
 * events, the event-flow collector and a pre-draw callback all share the plain fields below, and
 * every result leaves through onAction.
 */
package unnamed

import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import noice.app.R
import noice.app.layoutmanagers.CustomLLManager
import noice.app.modules.live.model.message.LiveMessage
import noice.app.modules.live.stream.common.Action
import noice.app.modules.live.stream.player.LiveStreamViewModel
import noice.app.modules.live.stream.player.components.sub.PlayerChatAdapter

class ChatListController {
    /**
     * Must be assigned before bind, because configureList and every handler read its state without
     * a check.
     */
    lateinit var streamManager: LiveStreamManager
    private var recyclerView: RecyclerView? = null
    private var onAction: ((Action) -> Unit)? = null
    /**
     * Holds the newest message at the moment the user scrolled up from the bottom, and unseen
     * counts are measured from it. Null means the list follows new messages.
     */
    private var anchorMessage: LiveMessage? = null
    /**
     * True while a request for older messages is in flight, so updateAnchor sends at most one
     * until OlderChatsLoaded clears it.
     */
    private var pendingScroll = false
    /**
     * Pixel top of the first row when the request was sent, reused as the scroll offset after the
     * prepend.
     */
    private var pendingOffset = 0
    /**
     * Timetoken of the row that was first before the request, searched for again once older chats
     * load.
     */
    private var anchorId: Long? = null

    fun configureList() {
        val chats = streamManager.state.value.chatsObservable
        val chatAdapter = PlayerChatAdapter(chats)
        val rv = recyclerView
        if (rv != null) {
            val customLayout = CustomLLManager(rv.context, RecyclerView.VERTICAL, false)
            // Stacking from the end keeps the newest messages at the bottom when the list is
            // shorter than the view.
            customLayout.stackFromEnd = true
            rv.layoutManager = customLayout
            val spacing = rv.context.resources.getDimensionPixelSize(R.dimen.dp4)
            rv.addItemDecoration(SpacingItemDecoration(spacing))
            rv.adapter = chatAdapter
        }
        
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                updateAnchor(recyclerView)
                val lastVisibleIndex = recyclerView.getLastVisibleItemPosition()
                val chatsList = streamManager.state.value.chatsObservable
                if (lastVisibleIndex != -1) {
                    val anchor = anchorMessage
                    // With no anchor, one is set only if messages exist below the last visible
                    // row. For example, 30 chats with row 25 last visible anchors chat 29.
                    if (anchor == null) {
                        if (chatsList.lastIndex > lastVisibleIndex) {
                            anchorMessage = chatsList.lastOrNull()
                        }
                    } else if (lastVisibleIndex >= chatsList.indexOfFirst { it.timetoken == anchor.timetoken }) {
                        anchorMessage = null
                        onAction?.invoke(Action.UnseenChats(false, 0))
                    }
                }
            }
        })
    }

    // Requests older messages while the first item is shown, remembering its offset to restore the position later.
    @Synchronized
    private fun updateAnchor(recyclerView: RecyclerView) {
        val chats = streamManager.state.value.chatsObservable
        // Skips while a request is pending, paging is running, the end was reached, or 500
        // messages are already loaded.
        if (pendingScroll || streamManager.state.value.isChatPaginating || streamManager.state.value.isChatReachedEnd) return
        if (chats.size >= 500) return
        
        val firstVisible = recyclerView.getFirstVisibleItemPosition()
        // Fires only when position 0 is at least partly visible.
        if (firstVisible != 0 || chats.isEmpty()) return
        
        val firstChatTimetoken = chats.firstOrNull()?.timetoken?.orZeroLong()
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        // top is measured against the RecyclerView and is negative when the row is partly scrolled
        // off.
        val offset = layoutManager?.findViewByPosition(firstVisible)?.top.orZero()
        
        if (firstChatTimetoken.isZeroLong()) return
        
        // State is stored before the action is sent, so scroll events during the request are
        // ignored.
        pendingScroll = true
        pendingOffset = offset
        anchorId = firstChatTimetoken
        onAction?.invoke(Action.FetchOlderChatMessages(firstChatTimetoken.orZeroLong()))
    }

    fun bind(
        recyclerView: RecyclerView,
        viewLifecycleOwner: LifecycleOwner,
        chatEventFlow: SharedFlow<LiveStreamViewModel.ChatEvent>,
        onAction: (Action) -> Unit
    ) {
        this.recyclerView = recyclerView
        this.onAction = onAction
        configureList()
        collectEvents(chatEventFlow, viewLifecycleOwner)
    }

    fun collectEvents(
        chatEventFlow: SharedFlow<LiveStreamViewModel.ChatEvent>,
        viewLifecycleOwner: LifecycleOwner
    ) {
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels an unfinished handler when the next event arrives. None of the
            // branches here suspend.
            chatEventFlow.collectLatest { event ->
                when (event) {
                    LiveStreamViewModel.ChatEvent.OlderChatsLoaded -> {
                        val chats = streamManager.state.value.chatsObservable
                        pendingScroll = false
                        // Keep the previously first message at the same place after older ones were added.
                        val newIndex = chats.indexOfFirst { it.timetoken == anchorId }
                        // If the old first row is no longer present, no scroll happens, but the
                        // request state still resets.
                        if (newIndex != -1) {
                            val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager
                            // For example, with 20 older chats loaded, the old first row is now
                            // index 20 and is placed at the same offset, say -12 px, so the view
                            // does not jump.
                            layoutManager?.scrollToPositionWithOffset(newIndex, pendingOffset)
                        }
                        anchorId = null
                    }
                    LiveStreamViewModel.ChatEvent.ScrollToBottom -> jumpToBottom()
                    LiveStreamViewModel.ChatEvent.ChatsUpdated -> {
                        // The callback runs on the next draw, after new rows are laid out. The top
                        // index below is reported right away, before that.
                        preDrawOnce()
                        val firstVisible = recyclerView.getFirstVisibleItemPosition().orZero()
                        if (firstVisible != -1) onAction?.invoke(Action.ChatTopItemIndex(firstVisible))
                    }
                }
            }
        }
    }

    fun jumpToBottom() {
        // On an empty list lastIndex is -1, which scrollToIndex ignores. The anchor and unseen
        // count reset anyway.
        val lastIndex = streamManager.state.value.chatsObservable.lastIndex
        scrollToIndex(lastIndex)
        anchorMessage = null
        onAction?.invoke(Action.UnseenChats(false, 0))
    }

    fun scrollToIndex(index: Int) {
        val chats = streamManager.state.value.chatsObservable
        if (chats.isNotEmpty() && chats.lastIndex >= index) {
            recyclerView?.scrollToPosition(index)
        }
    }

    @Synchronized
    fun preDrawOnce(): OneShotPreDrawListener? {
        val rv = recyclerView ?: return null
        return rv.doOnPreDraw {
            val chats = streamManager.state.value.chatsObservable
            if (chats.isNotEmpty()) {
                val anchor = anchorMessage
                // No anchor means the user is following the bottom, so new messages are scrolled
                // into view and none count as unseen.
                if (anchor == null) {
                    onAction?.invoke(Action.UnseenChats(false, 0))
                    scrollToIndex(chats.lastIndex)
                } else {
                    val lastChatIndex = chats.lastIndex
                    val currentRecyclerView = recyclerView
                    // If the last row is already visible, the user has caught up, so jumpToBottom
                    // clears the anchor.
                    if (currentRecyclerView != null && lastChatIndex == currentRecyclerView.getLastVisibleItemPosition()) {
                        jumpToBottom()
                    } else {
                        // For example, 50 chats with the anchor at index 44 gives 5 unseen
                        // messages after it.
                        val unseenCount = lastChatIndex - chats.indexOf(anchorMessage)
                        if (unseenCount > 0) onAction?.invoke(Action.UnseenChats(true, unseenCount))
                    }
                }
            }
        }
    }

    /**
     * Lets callers that hold only a Binder reach the outer bind.
     */
    inner class Binder {
        fun bind(
            recyclerView: RecyclerView,
            viewLifecycleOwner: LifecycleOwner,
            chatEventFlow: SharedFlow<LiveStreamViewModel.ChatEvent>,
            onAction: (Action) -> Unit
        ) {
            this@ChatListController.bind(recyclerView, viewLifecycleOwner, chatEventFlow, onAction)
        }
    }
}
