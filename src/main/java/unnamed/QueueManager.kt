package unnamed

import android.util.Log
import androidx.databinding.ObservableArrayList
import com.google.android.exoplayer2.MediaItem
import com.google.gson.Gson
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.enums.Priority
import noice.app.model.ExoNotificationData
import noice.app.player.models.PlayerEvent
import noice.app.utils.PrefUtils
import org.greenrobot.eventbus.EventBus

object QueueManager {

    private val queue = ObservableArrayList<ExoNotificationData>()
    private var fetchJob: Job? = null
    private var fetching = false

    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Plays the first item of the action according to its priority.
     */
    fun ActionQueueItem.dispatchAction() {
        val firstItem = items.firstOrNull() ?: return
        if (firstItem.priority == Priority.AUTOMATIC.type)
            promoteToPlaying(item = firstItem)
        else if (firstItem.priority == Priority.MANUAL.type)
            moveManualToFront(item = firstItem)
    }

    /**
     * Trims the queue before the specified item.
     */
    fun ActionQueueItem.trimQueueBefore() {
        val firstItem = items.firstOrNull() ?: return
        val currentQueue = queue
        val selectedItemIndex = currentQueue.indexOf(firstItem)

        // Index 0 is checked so an empty queue, where indexOf returns -1, skips trimming.
        Utils.isValidIndex(currentQueue, 0)
            .and(Utils.isValidIndex(currentQueue, selectedItemIndex))
            .also {
                if (it && selectedItemIndex > 0) {
                    currentQueue.subList(0, selectedItemIndex).let { items ->
                        removeItems(items)
                    }
                    // After trimming, the selected item is at index 0 and becomes the playing
                    // item.
                    currentQueue[0].priority = Priority.PLAYING.type
                }
            }
        PlayerEvent("QUEUE_UPDATE").postStickyEvent()
        fetchAutoIfLow()
    }

    /**
     * Persists the current playback state.
     */
    private fun persistCurrentItem(item: ExoNotificationData?) {
        PrefUtils.lastPlayed = item?.toPlaybackPair()
    }

    /**
     * Adds the items of this [QueueItem2] after the last manual item in the queue.
     */
    fun QueueItem2.addToManualQueue() {
        val newItems = items
        if (newItems.isEmpty()) return

        if (isClear)
            clearQueue()

        var insertIndex = lastIndexOfPriority(Priority.MANUAL)
        if (insertIndex == -1) {
            if (queue.isNotEmpty())
                insertIndex = 0
            else
                newItems[0].priority = Priority.PLAYING.type
        } else if (insertIndex >= 49) {
            PlayerEvent("ADD_TO_MANUAL_QUEUE", false)
                .postStickyEvent()
            return
        }
        // Inserting at insertIndex + 1 puts new items right after the last manual item; when there
        // are none but the queue is not empty, index 0 is treated as the anchor so the playing
        // head stays first. An empty queue inserts at 0 with the first new item marked playing.
        queue.addAll(insertIndex + 1, newItems)
        trimQueue()

        PlayerEvent("QUEUE_UPDATE")
            .postStickyEvent()
        if (isFetchable && limit > 0)
            fetchAndAddManualContents(this)
        PlayerEvent("ADD_TO_MANUAL_QUEUE", true)
            .postStickyEvent()
    }

    /**
     * Adds [QueueItem2] to the automatic queue with intelligent insertion logic.
     */
    fun QueueItem2.updateAutomaticQueue() {
        val newItems = items

        if (newItems.isEmpty()) {
            Log.d("NewPlayer", "Request data empty")
            return
        }

        if (isClear) {
            Log.d("NewPlayer", "Queue clear")
            clearQueue()
        }

        if (isPlayFirst) {
            Log.d("NewPlayer", "Played first item")
            insertAsPlaying(newItems)
        }

        if (isAutoReplace) {
            Log.d("NewPlayer", "Replace automatic queue")
            removeAutomaticItems()
        }

        val newAutoItems = newItems.filter { it.priority == Priority.AUTOMATIC.type }

        if (newAutoItems.isEmpty()) {
            updateCurrentState(rqData = this)
            Log.d("NewPlayer", "Alter returned")
            return
        }

        // With auto replace the automatic items were just removed, so new automatic items follow
        // the manual ones. Otherwise they extend the automatic run, falling back to after the
        // manual items.
        var insertIndex = if (isAutoReplace)
            lastIndexOfPriority(Priority.MANUAL)
        else
            lastIndexOfPriority(Priority.AUTOMATIC).let {
                if (it == -1) lastIndexOfPriority(Priority.MANUAL) else it
            }

        // Nothing to insert after: an empty queue starts playing the first new item
        if (insertIndex == -1) {
            if (queue.isEmpty())
                newAutoItems[0].priority = Priority.PLAYING.type
            else
                insertIndex = 0
        }

        // Only the automatic items are inserted here; an item marked playing was already put at
        // index 0 by insertAsPlaying.
        queue.addAll(insertIndex + 1, newAutoItems)
        Log.d("NewPlayer", "Automatic Queue Altered")
        trimQueue()

        PlayerEvent("QUEUE_UPDATE")
            .postStickyEvent()

        updateCurrentState(rqData = this)
    }

    /**
     * Retrieves the current queue state.
     * @return The current queue as an observable list.
     */
    fun getQueue(): ObservableArrayList<ExoNotificationData> = queue

    /**
     * Updates the playback state based on the current queue item.
     * @param rqData The current [QueueItem2] instance.
     */
    private fun updateCurrentState(rqData: QueueItem2) {
        if (rqData.isFetchable) {
            // A single item request saves that item as the point to continue from; larger ones
            // continue after the last automatic item.
            if (rqData.items.size == 1)
                persistCurrentItem(item = rqData.items.first())
            else
                saveLastAutomatic()
            if (rqData.limit > 0)
                fetchAndAddAutoContents(
                    limit = rqData.limit,
                    source = "${rqData.pageSource}"
                )
            else fetchJob?.cancel()
        } else if (rqData.isAutoReplace) {
            // Replacing automatic items without fetching clears the continuation point so a later
            // low queue check does not fetch.
            persistCurrentItem(null)
        } else saveLastAutomatic()
    }

    /**
     * Reinserts an item so that it's marked as "Playing" and moved to the first index.
     */
    private fun insertAsPlaying(items: List<ExoNotificationData>) {
        if (items.isEmpty()) return
        removePlayingItems()
        val firstItem = items.first()
        firstItem.priority = Priority.PLAYING.type
        queue.add(0, firstItem)
    }

    /**
     * Restores the queue from a given list of [ExoNotificationData].
     * @param exoData Optional list of items to restore. If null, items are fetched from storage.
     */
    fun restoreQueue(exoData: ArrayList<ExoNotificationData>? = null) {
        clearQueue()
        val restoredItems = exoData ?: PrefUtils.getQueueList()
        queue.addAll(restoredItems)
        trimQueue()
        PlayerEvent("QUEUE_INITIALISED").postStickyEvent()
    }

    /**
     * Clears all items from the queue.
     */
    private fun clearQueue() {
        queue.clear()
    }

    /**
     * Saves the last automatic item as the point to fetch more contents from.
     */
    private fun saveLastAutomatic() {
        getAutomaticItems().let {
            if (it.isNotEmpty()) {
                PrefUtils.lastPlayed = it.lastOrNull()?.toPlaybackPair()
            }
        }
    }

    /**
     * Fetches the contents following the last played item
     * and adds them next in the queue.
     */
    private fun fetchAndAddAutoContents(limit: Int, source: String) {
        // Any running fetch is cancelled first so two fetches never add contents at once; the
        // shared fetchJob also makes auto and manual fetches cancel each other.
        fetchJob?.cancel()
        fetchJob = scope.launch {
            // The continuation point is read when the coroutine runs, not when it is launched, so
            // a later save by the caller is still picked up.
            val (channelId, number) = PrefUtils
                .lastPlayed ?: return@launch
            fetchChannelContents(channelId, number.toString(), limit, source, false)
        }
    }

    /**
     * Executes an automatic fetch when the queue has at most 5 items.
     */
    private fun fetchAutoIfLow() {
        queue.apply {
            // The fetching flag prevents a second fetch while one is collecting; it is set and
            // cleared only inside fetchChannelContents.
            if (size <= 5 && !fetching) {
                PrefUtils.lastPlayed?.let {
                    val maxLimit = Utils.getPrefetchLimit()
                    val autoSize = this.filter {
                        it.priority == Priority.AUTOMATIC.type
                    }.size
                    // Automatic items are capped at 20 in total: with 15 already queued and a
                    // prefetch limit of 10, only 5 are requested.
                    val maxAutoLimit = (20 - autoSize)
                    val maxCheck = if (maxLimit >= maxAutoLimit) maxAutoLimit else maxLimit
                    fetchAndAddAutoContents(maxCheck, "auto_fetch_queue")
                }
            }
        }
    }

    fun saveQueue(exoList: ArrayList<ExoNotificationData>) {
        PrefUtils.setQueueJson(Gson().toJson(exoList))
        // The list is stored before the in memory queue is rebuilt from it, so both hold the same
        // items.
        restoreQueue(exoList)
    }

    /**
     * Makes the given automatic item the playing one, dropping the items ahead of it.
     * @param item The item to be promoted.
     */
    private fun promoteToPlaying(item: ExoNotificationData) {
        val firstAutomaticItem = queue.firstOrNull {
            it.priority == Priority.AUTOMATIC.type
        }
        val currentQueue = queue
        // Drops the items from the first automatic one up to the promoted item, excluding it, so
        // the promoted item follows the current head.
        removeItems(
            currentQueue.safeSubList(
                fromIndex = currentQueue.indexOf(firstAutomaticItem),
                toIndex = currentQueue.indexOf(item)
            )
        )
        // The old head is then dropped, which leaves the promoted item at index 0 in the usual
        // case.
        if (currentQueue.isNotEmpty())
            currentQueue.removeAt(0)
        item.priority = Priority.PLAYING.type
        val itemIndex = currentQueue.indexOf(item)

        when {
            // Writing the item back at index 0 leaves the list unchanged but still sends a list
            // change notification to observers.
            itemIndex == 0 -> {
                currentQueue[itemIndex] = item
            }

            itemIndex > 0 -> {
                if (Utils.isValidIndex(currentQueue, itemIndex))
                    currentQueue.removeAt(itemIndex)
                currentQueue.add(0, item)
            }
        }
        PlayerEvent("QUEUE_UPDATE")
            .postStickyEvent()
        fetchAutoIfLow()
    }

    /**
     * Moves a manually added item to the front of the queue.
     * @param item The item to be moved.
     */
    private fun moveManualToFront(item: ExoNotificationData) {
        val firstManualItem = queue.firstOrNull {
            it.priority == Priority.MANUAL.type
        }
        queue.apply {
            val sourceIndex = indexOf(firstManualItem)
            val targetIndex = indexOf(item)
            // A target after the first manual item is pulled out and reinserted as playing at the
            // front. Otherwise it already sits at the front of the manual run, so only the current
            // head is dropped.
            if (sourceIndex < targetIndex) {
                removeAt(targetIndex)
                insertAsPlaying(listOf(item))
            } else this@QueueManager.removeAt(0)
        }
        PlayerEvent("QUEUE_UPDATE")
            .postStickyEvent()
        fetchAutoIfLow()
    }

    /**
     * Processes a queue command based on the provided request data.
     */
    fun handleCommand(rqData: QueueItem2?) {
        rqData ?: return
        if (rqData.items.isEmpty()) return

        when (rqData) {
            is ActionQueueItem -> {
                when (rqData.action) {
                    "REMOVE_ITEMS" -> removeRequested(rqData)
                    "MOVE_ITEM" -> moveItem(rqData)
                    "SWIPE_MEDIA_PLAYER" -> rqData.trimQueueBefore()
                }
            }

            else -> if (rqData.isManual) rqData.addToManualQueue()
        }
    }

    private fun lastIndexOfPriority(priority: Priority): Int {
        return queue.indexOf(queue.lastOrNull { it.priority == priority.type })
    }

    fun getPlayingItem(): ExoNotificationData? {
        return queue.find { it.priority == Priority.PLAYING.type }
    }

    fun getFirstItem() = if (queue.isNotEmpty()) queue[0] else null

    @Synchronized
    fun findMatchingItem(mediaItem: MediaItem?): ExoNotificationData? {
        // A null media item gives the text "null" as the id, which only matches an item whose id
        // is that text.
        val uniqueId = "${mediaItem?.mediaId}"
        val mediaUniqueId = mediaItem?.let { with(MediaContentMapper) { it.getMediaUniqueId() } }
        return queue.find {
            it.id == uniqueId && it.uniqueId == mediaUniqueId
        }
    }

    @Synchronized
    fun findById(itemId: String) = queue.find {
        it.id == itemId
    }

    private fun trimQueue() {
        if (queue.size > 50) {
            // Removes index 50 up to but not including the last index, so the final item is kept:
            // a queue of 53 ends with 51 items, 50 of them the first ones.
            queue.subList(50, queue.size - 1).let {
                removeItems(it)
            }
            EventBus.getDefault().post(
                ActionEvent(
                    null,
                    eventCode = 196
                )
            )
        }
        // Only one item may stay marked as playing
        val playingItems = queue.filter {
            it.priority == Priority.PLAYING.type
        }
        // Only the first playing item in queue order stays; later ones are removed entirely, not
        // downgraded.
        if (playingItems.size > 1)
            removeItems(playingItems.subList(1, playingItems.size))
    }

    /**
     * Removes the requested items from the queue.
     *
     * @param rqData The request data containing the items to be removed.
     */
    private fun removeRequested(rqData: ActionQueueItem) {
        if (rqData.items.isEmpty()) return
        removeItems(rqData.items)
        // With no automatic items left, there is nothing to continue after, so the saved point is
        // cleared.
        if (getAutomaticItems().isEmpty())
            persistCurrentItem(null)
        PlayerEvent("QUEUE_UPDATE")
            .postStickyEvent()
    }


    /**
     * Moves an item within the queue to a new index.
     *
     * @param rqData The request data containing the item to be moved.
     */
    private fun moveItem(rqData: ActionQueueItem) {
        val item = rqData.items.firstOrNull() ?: return
        val index = queue.indexOf(item)
        if (index != -1) {
            removeAt(index)
            // The +1 offset treats the requested index as counted after the head item at queue
            // index 0; past the end, the item is appended.
            val newIndex = rqData.index + 1
            if (newIndex > queue.size)
                queue.add(item)
            else queue.add(newIndex, item)
            PlayerEvent("QUEUE_UPDATE")
                .postStickyEvent()
        }
    }

    /**
     * Fetches the contents following the request's last item
     * and adds them to the end of the queue.
     */
    private fun fetchAndAddManualContents(rqData: QueueItem2) {
        fetchJob?.cancel()
        fetchJob = scope.launch {
            rqData.items.last().run {
                fetchChannelContents(
                    channelId = "$catalogId",
                    offset = "$contentNumber",
                    limit = rqData.limit,
                    source = "${rqData.pageSource}",
                    last = true
                )
            }
        }
    }

    private fun getAutomaticItems(): List<ExoNotificationData> {
        return queue.filter {
            it.priority == Priority.AUTOMATIC.type
        }
    }

    /**
     * Fetches media channel content from the repository and adds it to the queue.
     *
     * @param channelId The unique identifier of the media channel.
     * @param offset The starting index for pagination.
     * @param limit The maximum number of items to retrieve.
     * @param source The source of the fetch request.
     * @param last Whether the fetched contents go to the end of the queue instead of next.
     */
    private suspend fun fetchChannelContents(
        channelId: String,
        offset: String,
        limit: Int,
        source: String,
        last: Boolean
    ) {
        fetching = true
        val options = hashMapOf(
            "offset" to offset,
            "limit" to limit.toString(),
            "sort" to "ASC"
        )
        // A failed request counts as an empty result.
        val response = try {
            ApiRepository.fetchChannel(channelId, options)
        } catch (e: CancellationException) {
            fetching = false
            throw e
        } catch (e: Exception) {
            null
        }
        val data = if (response?.isSuccessful == true) response.body()?.data else null
        if (!data?.contents.isNullOrEmpty()) {
            data?.let { channel ->
                channel.contents?.let { contents ->
                    PlayQueueBuilder.Builder()
                        .contents(contents)
                        .channel(channel)
                        .pageSource(source)
                        .apply {
                            if (last) addToEnd(BaseApplication.getAppDatabase())
                            else addNext(BaseApplication.getAppDatabase())
                        }
                }
            }
            fetching = false
            return
        }
        // When an auto fetch fails or returns nothing, the saved continuation point is
        // cleared so later low queue checks do not retry from it.
        if (!last)
            persistCurrentItem(null)
        fetching = false
    }

    /**
     * Updates the priority of an item inside the queue.
     * @param index The index of the item in the queue.
     * @param priority The new priority type.
     */
    fun setPriority(index: Int, priority: Priority) {
        queue.apply {
            if (Utils.isValidIndex(this, index))
                this[index].priority = priority.type
        }
    }

    /**
     * Replaces an existing item in the queue with a modified version.
     * @param exoData The item to replace the existing entry.
     */
    fun replaceItem(exoData: ExoNotificationData) {
        queue.apply {
            val position = queue.indexOf(exoData)
            if (position != -1) {
                this[position] = exoData
            }
        }
    }

    /**
     * Removes a list of items from the queue.
     * @param items The items to remove.
     */
    private fun removeItems(items: List<ExoNotificationData>) {
        // The list is copied first because callers pass subList views of the queue itself, and
        // removing from the queue while iterating such a view would fail.
        items.toMutableList().forEach {
            queue.remove(it)
        }
    }

    /**
     * Removes an item from the queue at a specific index.
     * @param index The position of the item to remove.
     */
    private fun removeAt(index: Int) {
        if (Utils.isValidIndex(queue, index)) {
            queue.removeAt(index)
        }
    }

    /**
     * Removes any currently playing items from the queue.
     * @param list The list of items to check.
     */
    fun removePlayingItems(list: List<ExoNotificationData> = queue) {
        list.takeIf { it.isNotEmpty() }
            ?.filter { it.priority == Priority.PLAYING.type }
            ?.also { playing ->
                removeItems(playing)
            }
    }

    /**
     * Reset playback
     */
    fun resetPlayback() {
        EventBus.getDefault().post(
            ActionEvent(
                null,
                eventCode = 121
            )
        )
        BaseApplication.resetPlayer()
    }

    /**
     * Clears the queue and the saved playback state.
     */
    fun resetQueue() {
        clearQueue()
        PrefUtils.clearPlaybackState()
        PlayerEvent("QUEUE_UPDATE")
            .postStickyEvent()
    }

    private fun ExoNotificationData.toPlaybackPair(): Pair<String, Int> {
        // A missing content number becomes 0, so fetching continues from offset 0.
        return Pair("$catalogId", contentNumber ?: 0)
    }

    private fun removeAutomaticItems() {
        val firstAutomaticItem = queue.firstOrNull {
            it.priority == Priority.AUTOMATIC.type
        } ?: return
        val firstAutoIndex = queue.indexOf(firstAutomaticItem)

        if (firstAutoIndex != -1)
            // Everything from the first automatic item to the end is removed, including any manual
            // items placed after it.
            removeItems(queue.subList(firstAutoIndex, queue.size))
    }

    /**
     * Whether the request changes the queue: a manual addition, or a remove or move action.
     */
    fun isQueueUpdate(rqData: QueueItem2?) =
        rqData != null && rqData.items.isNotEmpty()
                && (rqData.isManual || rqData is ActionQueueItem
                && rqData.action in listOf("REMOVE_ITEMS", "MOVE_ITEM"))
}
