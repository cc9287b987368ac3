package unnamed

import android.content.Context
import noice.app.BaseApplication
import noice.app.enums.Priority
import noice.app.model.ExtraData
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Content
import noice.app.player.service.MediaService
import noice.app.room.AppDatabase

/**
 * Builds play-queue requests from contents and hands them to the player service: [play] replaces
 * the queue and plays the first content, [addToQueue]/[start] add them to the manual queue,
 * [addNext]/[addToEnd] put fetched contents after the current or the last item, and
 * [togglePlayback] resumes or pauses what is loaded.
 */
class PlayQueueBuilder private constructor() {

    class Builder {
        private var contents: List<Content> = emptyList()
        private var homeContents: List<noice.app.modules.dashboard.model.HomeContent> = emptyList()
        private var channel: Channel? = null
        private var pageSource: String = ""
        private var extraData: ExtraData? = null
        private var autoPlay = false
        private var limit = 0
        private var queueTitle: String? = null
        private var isAudiobook = false
        private var liveRoom: LiveRoom? = null

        fun setContents(contents: List<Content>) = apply { this.contents = contents }
        fun contents(contents: List<Content>) = setContents(contents)
        fun items(contents: List<Content>) = setContents(contents)

        fun setChannel(channel: Channel?) = apply { this.channel = channel }
        fun channel(channel: Channel?) = setChannel(channel)

        fun setSource(source: String) = apply { this.pageSource = source }
        fun source(source: String) = setSource(source)
        fun pageSource(source: String) = setSource(source)
        fun setPageSource(source: String) = setSource(source)

        /** The title of the list the contents came from (shown nowhere by the queue itself). */
        fun setQueueTitle(title: String?) = apply { this.queueTitle = title }

        /** Home rows: the tiles themselves, played from their url and resume position (tiles without a url are skipped). */
        fun setQueue(items: List<noice.app.modules.dashboard.model.HomeContent>) = apply { this.homeContents = items }

        /** The home block the queue was started from, shown as the queue's title. */
        fun setBlockName(name: String?) = setQueueTitle(name)

        fun setExtraData(extraData: ExtraData?) = apply { this.extraData = extraData }

        /** An ended room: [play] plays its recording in place of the contents. */
        fun setLiveRoom(room: LiveRoom) = apply { this.liveRoom = room }

        /** Whether the contents are an audiobook's chapters. */
        fun setAudiobook(isAudiobook: Boolean) = apply { this.isAudiobook = isAudiobook }

        /** The screen's play button shows the loader until the player reports back. */
        fun playButton(button: android.view.View?) = apply {
            (button as? noice.app.views.MediaButton)?.handlePlayerEvent(noice.app.player.models.PlayerEvent("SHOW_LOADER"))
        }

        /** Whether more contents of the catalog are fetched after these ones. */
        fun setAutoPlay(autoPlay: Boolean) = apply { this.autoPlay = autoPlay }

        /** How many contents an automatic fetch asks for. */
        fun setQueueLimit(limit: Int) = apply { this.limit = limit }
        fun setStartIndex(limit: Int) = setQueueLimit(limit)

        /** Replaces the queue with the contents and plays the first one. */
        fun play(ctx: Context) {
            val items = liveRoom?.let {
                listOfNotNull(MediaContentMapper.liveRoomToNotificationData(it, Priority.AUTOMATIC.type, "livestream", pageSource, extraData))
            } ?: toQueueData(Priority.AUTOMATIC)
            if (items.isEmpty()) return
            MediaService.start(
                ctx, QueueItem2(
                    items, isClear = true, isPlayFirst = true, isAutoReplace = true, isFetchable = autoPlay,
                    limit = if (autoPlay) limit.takeIf { it > 0 } ?: 10 else 0, pageSource = pageSource,
                )
            )
        }

        /** Resumes ([play] true) or pauses what the player has loaded. */
        fun togglePlayback(ctx: Context, play: Boolean) {
            val service = MediaService.instance
            if (service == null) {
                if (play) MediaService.start(ctx, null)
                return
            }
            if (play) service.play() else service.pause("REASON_PAUSE_CLICK")
        }

        fun play(ctx: Context, play: Boolean) = togglePlayback(ctx, play)
        fun setPlaying(ctx: Context, play: Boolean) = togglePlayback(ctx, play)

        /** Adds the contents after the last manually queued item. */
        fun addToQueue(ctx: Context) {
            val items = toQueueData(Priority.MANUAL)
            if (items.isEmpty()) return
            MediaService.start(ctx, QueueItem2(items, isManual = true, pageSource = pageSource))
        }

        fun start(ctx: Context) = addToQueue(ctx)

        /** Fetched contents of the playing catalog go next, in the automatic queue. */
        fun addNext(db: AppDatabase) {
            val items = toQueueData(Priority.AUTOMATIC)
            if (items.isEmpty()) return
            MediaService.start(BaseApplication.application, QueueItem2(items, pageSource = pageSource))
        }

        /** Fetched contents go to the end of the manual queue. */
        fun addToEnd(db: AppDatabase) = addToQueue(BaseApplication.application)

        private fun toQueueData(priority: Priority) = homeContents.mapNotNull {
            MediaContentMapper.homeContentToNotificationData(it, priority.type, pageSource, extraData)
        } + contents.mapNotNull {
            if (it.catalog == null && channel != null) it.catalog = channel
            MediaContentMapper.contentToNotificationData(it, priority.type, "content", pageSource, extraData)
        }
    }
}
