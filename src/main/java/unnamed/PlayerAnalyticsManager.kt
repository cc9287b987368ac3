/*
 * Turns player events into analytics logs, play and pause posts to the server, and a shared count
 * of radio listeners. When the object is built, an IO coroutine subscribes to the player event bus
 * with EVENT_NAMES, and each event goes to handlePlayerEvent, which sends it on to the play,
 * pause, completion, error, buffer, seek and sleep-timer paths. These paths share mutable state:
 * playStartTime, accumulatedTime, lastEvent, sleepTimerValue and the radio heartbeat timer.
 * setPlayStartTime has to run on play or next so that elapsedSince can later measure listening
 * from that point. Radio starts and stops also run a Firestore transaction over a per-listener
 * document and a per-content listeners field, and play or pause posts are queued locally when the
 * network is down.
 */
package unnamed

import android.os.Bundle
import android.util.Log
import com.appsflyer.AppsFlyerLib
import com.google.android.exoplayer2.PlaybackException
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.Transaction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.exoplayer.BasePlayerActivity
import noice.app.model.ExoNotificationData
import noice.app.model.eventbus.PostAction
import noice.app.modules.podcast.model.EventPost
import noice.app.modules.podcast.model.Payload
import noice.app.player.models.PlayerEvent
import noice.app.rest.ApiError
import noice.app.utils.PrefUtils
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

/**
 * Each instance starts its own event subscription as soon as it is built, and cancelAnalytics
 * cancels that subscription's job.
 */
class PlayerAnalyticsManager {

    /**
     * Used for the online posting of play events; sendPauseEventForContent posts pause events
     * through ApiRepository instead.
     */
    private val podcastRepository = ChannelPodcastRepository()

    /**
     * Receives startBuffering on SHOW_LOADER and endBuffering on END_LOADER, in step with the
     * buffer_start and buffer_completed logs.
     */
    private var loaderState = LoaderState()
    /**
     * Name of the previously handled event, or empty at start. A repeated STATE_READY_PAUSE does
     * not add time twice, and ON_MEDIA_CHANGED skips its radio stop and its pause post when the
     * item was already paused.
     */
    private var lastEvent = ""

    /**
     * Last status delivered by a SLEEP_TIMER event; the initial 0 makes isSleepTimerFinished false
     * until an event sets it.
     */
    private var sleepTimerValue = 0
    /**
     * Start point used by elapsedSince, in milliseconds. For radio it is wall-clock time. For
     * other content it is the player position, which seeks then shift: a start at 30,000 plus a
     * 10,000 forward skip gives 40,000, so a pause at 70,000 counts 30,000 of listening.
     */
    private var playStartTime: Long = 0
    /**
     * Seconds of listening summed over pause and completion segments. ON_NEXT and ON_QUEUE_ENDED
     * reset it to 0, and a value above 0 lets STATE_READY_PLAY raise the radio counter.
     */
    var accumulatedTime = 0
        private set
    /**
     * Repeating radio heartbeat created by runTimer; a stop trigger in updateRadioCounter cancels
     * it but leaves the reference set.
     */
    private var timer: Timer? = null

    /**
     * The subscription runs in its own IO coroutine, so events start reaching handlePlayerEvent
     * without any further setup call.
     */
    private val job: Job = CoroutineScope(Dispatchers.IO).launch {
        PlayerEventBus.getPlayerEventObserver().subscribePlayerEvents(EVENT_NAMES) { playerEvent ->
            handlePlayerEvent(playerEvent)
        }
    }

    companion object {
        /**
         * Each name here has a matching branch in handlePlayerEvent, so handling a new event needs
         * an entry in both places.
         */
        private val EVENT_NAMES = listOf(
            "STATE_READY_PLAY",
            "STATE_READY_PAUSE",
            "PLAYER_ERROR",
            "SHOW_LOADER",
            "END_LOADER",
            "SEEK",
            "SLEEP_TIMER",
            "ON_NEXT",
            "ON_QUEUE_ENDED",
            "ON_MEDIA_CHANGED"
        )

        /**
         * Attached with addOnCompleteListener, so the optional runnable runs when the transaction
         * finishes, whether it succeeded or failed. The task result is never checked, and
         * onAppClosed relies on this to finish closing for radio.
         */
        private fun onRadioCounterUpdated(runnable: Runnable?, task: Task<Unit>) {
            Log.d("radio counter", " updated")
            runnable?.run()
        }

        /**
         * Completion callback for saveRadioUser writes; the outcome is ignored.
         */
        private fun onTaskComplete(task: Task<Void>) {}

        /**
         * counter is +1 for a radio start and -1 for a stop. Both documents are read before any
         * write, as Firestore transactions require. User exists and -1: the user is deleted and
         * listeners goes down by 1. User exists and +1: nothing is written. No user and +1: the
         * user is created and listeners goes up by 1. No user and -1 or 0: nothing is written. So
         * a listener is counted once per user document, however many start events arrive.
         */
        @Throws(FirebaseFirestoreException::class)
        private fun runRadioTransaction(
            db: FirebaseFirestore,
            docId: String,
            currentData: ExoNotificationData,
            counter: Int,
            transaction: Transaction
        ) {
            val isUserExist = transaction.get(
                db.collection("RadioUsers").document(docId)
            ).exists()

            // The same null fallback id is used on every access to Content here, so the read and
            // the writes below always refer to one document.
            val isContentExist = transaction.get(
                db.collection("Content")
                    .document(currentData.id ?: "Noice")
            ).exists()

            var shouldUpdateCounter = true

            when {
                isUserExist -> {
                    if (counter < 0) {
                        transaction.delete(
                            db.collection("RadioUsers").document(docId)
                        )
                    } else {
                        shouldUpdateCounter = false // already exists, and play again
                    }
                }

                // Only reached when no user document exists; the merge write records the catalog,
                // epoch seconds and audience id under the same document id that the transaction
                // read.
                counter > 0 -> {
                    val userData = hashMapOf(
                        "radioId" to currentData.catalogId.toString(),
                        "timestamp" to System.currentTimeMillis() / 1000,
                        "deviceId" to AppUtils.getAudience()
                    )
                    transaction.set(
                        db.collection("RadioUsers").document(docId), userData, SetOptions.merge()
                    )
                }

                else -> {
                    // A stop, or a zero trigger, with no user document changes nothing, because
                    // there is no earlier start to undo.
                    shouldUpdateCounter = false
                }
            }

            if (shouldUpdateCounter) {
                // The increment is applied atomically on the server. A missing Content document is
                // instead created or merged with listeners set to the raw counter as its starting
                // value.
                if (isContentExist) {
                    transaction.update(
                        db.collection("Content")
                            .document(currentData.id ?: "Noice"), "listeners", FieldValue.increment(counter.toLong())
                    )
                } else {
                    val data = hashMapOf("listeners" to counter)
                    transaction.set(
                        db.collection("Content")
                            .document(currentData.id ?: "Noice"), data, SetOptions.merge()
                    )
                }
            }
        }
    }

    /**
     * A null or empty message sends the event to logPlaybackProgress. Any text sends it to
     * logPlaybackError and trackSession instead. Positions are turned into seconds by integer
     * division, so 12,345 ms becomes "12". Null data still logs, with empty strings and null ids.
     */
    fun sendContentEvent(
        event: String,
        data: ExoNotificationData?,
        position: Long = 0L,
        totalDuration: Long = 0L,
        message: String? = null,
        errorCode: Int = 0
    ) {
        val streamSource = if (DownloadUtils.isDownloaded(data)) "downloaded" else "streamed"
        val contentId = data?.id
        // contentType is only used by the error path's trackSession call.
        val contentType = data?.entityType ?: ""
        val subType = data?.entitySubType
        val pageSource = data?.pageSource
        val extraData = data?.extraData

        if (message.isNullOrEmpty()) {
            AnalyticsTracker.logPlaybackProgress(
                subType ?: "",
                contentId,
                data?.catalogId,
                event,
                pageSource,
                (position / 1000).toString(),
                totalDuration.let { d -> (d / 1000).toString() },
                catalogTitle = data?.catalogTitle ?: "",
                contentTitle = data?.title ?: "",
                streamType = streamSource,
                catalogSource = data?.source ?: "",
                data = extraData,
                playButtonPosition = DataController.playButtonPosition
            )
        } else {
            AnalyticsTracker.logPlaybackError(
                subType ?: "",
                contentId,
                data?.catalogId,
                event,
                pageSource,
                (position / 1000).toString(),
                totalDuration.let { d -> (d / 1000).toString() },
                catalogTitle = data?.catalogTitle ?: "",
                contentTitle = data?.title ?: "",
                stremType = streamSource,
                error = message,
                catalogSource = data?.source ?: "",
                data = extraData,
                errorCode = errorCode
            )

            PlayerAnalytics.trackSession(
                contentType,
                subType ?: "",
                contentId,
                data?.catalogId,
                event,
                pageSource,
                (position / 1000).toString(),
                totalDuration.let { d -> (d / 1000).toString() },
                catalogTitle = data?.catalogTitle ?: "",
                contentTitle = data?.title ?: "",
                streamType = streamSource,
                error = message,
                catalogSource = data?.source ?: "",
                extraData = extraData,
                errorCode = errorCode
            )
        }
    }

    /**
     * Play path for content other than radio, used on STATE_READY_PLAY and ON_NEXT. It logs
     * content_played, sends the start trackers unless autoplay is on, then posts a play event or
     * stores it offline, and finally logs the platform play event.
     */
    fun sendPlayEventForPodcast(data: ExoNotificationData?, position: Long, duration: Long) {
        val streamType = if (DownloadUtils.isDownloaded(data)) "downloaded" else "streamed"
        val contentId = data?.id
        val subType = data?.entitySubType
        val contentType = data?.entityType ?: ""
        val pageSource = data?.pageSource
        val catalogId = data?.catalogId ?: ""
        val extraData = data?.extraData

        // Null data yields an empty contentType, so this return also makes the data!! below
        // non-null. With an empty type or subtype nothing is logged or posted at all.
        if (contentType.isEmpty() || subType.isNullOrEmpty()) return

        // Integer division, so 95,900 ms becomes 95 s.
        val positionSec = position / 1000
        val durationSec = duration / 1000

        AnalyticsTracker.logPlaybackProgress(
            subType,
            contentId,
            data!!.catalogId,
            "content_played",
            pageSource,
            positionSec.toString(),
            durationSec.toString(),
            catalogTitle = data.catalogTitle ?: "",
            contentTitle = data.title ?: "",
            streamType = streamType,
            networkType = NetworkUtils.getNetworkType(BaseApplication.getAppContext()),
            contentFormat = if (DataController.isOfflineMode) "video" else "audio",
            catalogSource = data.source ?: "",
            data = extraData,
            playButtonPosition = DataController.playButtonPosition,
            appState = BasePlayerActivity.isPaused()
        )

        if (!DataController.isAutoPlayEnabled) {
            PlayerAnalytics.trackContentStart(
                "listening started",
                positionSec.toString(),
                data,
                data.extraData,
                DataController.playButtonPosition,
                BasePlayerActivity.isPaused()
            )
            EventTracker.trackPlaybackStarted(
                BaseApplication.getAppContext(),
                "listening started",
                positionSec.toString(),
                data,
                data.extraData
            )
        }

        // The eighth argument is 0 here, where the pause and completion paths pass elapsed
        // seconds.
        val payload = Payload(
            positionSec.toInt(), data.id ?: "", contentType, subType, pageSource, PrefUtils.correlationId,
            durationSec.toInt(), 0, catalogId = catalogId
        )
        val event = EventPost("play", payload, contentId ?: "")

        // Offline, the event is written to the local events table in a detached IO coroutine, and
        // nothing waits for the insert to finish.
        if (NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext())) {
            podcastRepository.postEvents(listOf(event))
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                BaseApplication.getApplication().appDatabase.eventsDao().insertEvent(event)
            }
        }

        // Gets the raw position in milliseconds; a position of exactly 0 can qualify the play as a
        // first listen.
        sendAppsFlyerPlay(data, position)
        Log.d("event post - ", "Play")
    }

    fun setPlayStartTime(data: ExoNotificationData?, position: Long) {
        playStartTime = if (data != null && data.isRadio) {
            // radio uses wall-clock time instead of the player position
            System.currentTimeMillis()
        } else {
            // Non-radio content stores the player position in milliseconds, which seeks later
            // shift and elapsedSince subtracts from.
            position
        }
    }

    /**
     * Adds the seconds since playStartTime to the running total without resetting the start point.
     */
    fun accumulateListeningTime(data: ExoNotificationData?, position: Long) {
        val elapsed = elapsedSince(data, position)
        accumulatedTime += AppUtils.millisToSeconds(elapsed)
    }

    /**
     * trigger 1 starts radio listening; any other value (the callers pass -1) stops it. The steps
     * run in order: the heartbeat timer, the asynchronous Firestore transaction, analytics
     * (skipped under autoplay), then the play or pause post. listener runs only after the
     * transaction completes, not at the end of this method.
     */
    fun updateRadioCounter(
        trigger: Int,
        data: ExoNotificationData,
        timeElapsed: Long,
        listener: Runnable? = null
    ) {
        val timeElapsedSec = AppUtils.millisToSeconds(timeElapsed).toLong()

        // A start replaces any running heartbeat; a stop cancels it, so refreshes of the user
        // document end with the session.
        if (trigger == 1) {
            runTimer(data)
        } else {
            timer?.cancel()
        }

        // Step 1: Validate input
        val uid = AppUtils.getAudience() + data.id
        if (uid.isEmpty()) return
        // The transaction gets trigger as its counter, so a start increments the content's
        // listeners and a stop decrements them.
        val db = DataController.fireStoreChat

        // Step 2: Run transaction
        db.runTransaction { transaction ->
            runRadioTransaction(db, uid, data, trigger, transaction)
        }.addOnCompleteListener { task ->
            onRadioCounterUpdated(listener, task)
        }

        // Step 3: Report analytics
        if (!DataController.isAutoPlayEnabled) {
            // Start events report "0" as elapsed time, because listening has just begun.
            if (trigger == 1) {
                PlayerAnalytics.trackListeningEvent(
                    "listening started",
                    "0",
                    data,
                    data.extraData,
                    isAppInBackground = BasePlayerActivity.isPaused()
                )

                EventTracker.trackRadioProgramEvent(
                    BaseApplication.getAppContext(),
                    "listening started",
                    "0",
                    data,
                    data.extraData
                )

                AnalyticsTracker.logRadioLive(
                    data.catalogId,
                    "radio_played",
                    data.catalogTitle ?: "",
                    data.id ?: "",
                    data.subTitle ?: "",
                    "",
                    data = data.extraData,
                    appState = BasePlayerActivity.isPaused()
                )

                sendRadioAppsFlyerPlay(data)
            } else {
                // The stop path reports whole seconds elapsed, which sendListeningTotal then
                // converts to minutes.
                PlayerAnalytics.trackListeningEvent(
                    "listening ended", timeElapsedSec.toString(), data, data.extraData
                )

                EventTracker.trackRadioProgramEvent(
                    BaseApplication.getAppContext(),
                    "listening ended",
                    timeElapsedSec.toString(),
                    data,
                    data.extraData
                )

                sendListeningTotal(data, timeElapsedSec)

                AnalyticsTracker.logRadioLive(
                    data.catalogId,
                    "radio_stopped",
                    data.catalogTitle ?: "",
                    data.id ?: "",
                    data.subTitle ?: "",
                    "",
                    timeElapsedSec,
                    data.extraData
                )

                // Called without durations, so media_duration stays at its default 0 for non-radio
                // data.
                sendMediaMinutes(data)
            }
        }

        // Step 4: Post the play/pause event
        if (PrefUtils.isGuestUser || !PrefUtils.isLoggedIn) {
            // This return comes after the transaction and analytics, so those still happen. Only
            // the server post is skipped, and only for guest or logged-out users with no access
            // token.
            if (PrefUtils.accessToken.isNullOrEmpty()) return
        }

        // The start post carries 0 and the stop post carries the elapsed seconds of the session.
        val clickedTime =
            if (trigger == 1) 0 else timeElapsedSec.toInt()

        // Radio posts send position 0, a null content id and duration -1, and identify the item
        // through catalogId.
        val payload = Payload(
            0,
            null,
            data.entityType,
            data.entitySubType,
            data.pageSource,
            PrefUtils.correlationId,
            -1,
            clickedTime,
            catalogId = data.catalogId ?: ""
        )

        AppUtils.scheduleAfterSignup(clickedTime)

        // Radio play and pause events are keyed by catalogId, while podcast posts use the content
        // id.
        val event = if (trigger == 1) {
            EventPost("play", payload, data.catalogId ?: "")
        } else {
            EventPost("pause", payload, data.catalogId ?: "")
        }

        // When offline the event goes to the local events table for a later send, as in the
        // podcast play path.
        if (NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext())) {
            podcastRepository.postEvents(listOf(event))
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                BaseApplication.getApplication().appDatabase.eventsDao().insertEvent(event)
            }
        }
    }

    /**
     * Returns milliseconds since setPlayStartTime. Radio uses the wall clock and other content
     * uses the player position: with playStartTime 60,000 and position 90,000 the result is
     * 30,000. The value is only meaningful if the last setPlayStartTime call saw the same radio or
     * non-radio kind.
     */
    fun elapsedSince(data: ExoNotificationData?, currentPosition: Long): Long {
        return if (data != null && data.isRadio) {
            System.currentTimeMillis() - playStartTime
        } else {
            currentPosition - playStartTime
        }
    }

    /**
     * The built message always contains text, so sendContentEvent always takes its error branch
     * here. Total duration is passed as 0, so it is logged as "0".
     */
    fun sendPlayerErrorEvent(
        error: PlaybackException?,
        data: ExoNotificationData?,
        position: Long
    ) {
        // Radio errors name the catalog id and other errors name the content id; null data gives
        // "content id - null".
        val errorInfo = if (data != null && data.isRadio) {
            "radio catalog id - ${data.catalogId}"
        } else {
            "content id - ${data?.id}"
        }
        sendContentEvent(
            "content_play_error",
            data,
            position,
            0L,
            message = "$errorInfo, message : ${error?.message}, code : ${error?.errorCode?.toString() ?: "null"}",
            errorCode = error?.errorCode ?: 0
        )
    }

    /**
     * Stays false until a SLEEP_TIMER event stores the status compared here.
     */
    fun isSleepTimerFinished() = sleepTimerValue == 9999

    fun cancelAnalytics() {
        // Cancels only the subscribing coroutine; the radio heartbeat timer is not touched here.
        job.cancel()
    }

    /**
     * Dispatches one bus event and records its name in lastEvent at the end. Branches that return
     * early set lastEvent themselves, except the pause-reason return, which leaves it unchanged. A
     * missing position counts as 0.
     */
    fun handlePlayerEvent(playerEvent: PlayerEvent) {
        val exoData = playerEvent.exoData

        val position = playerEvent.currentContentPositionMs ?: 0L

        when (playerEvent.event) {
            "STATE_READY_PLAY" -> {
                // Under autoplay a ready-to-play event only records its name, so playStartTime is
                // not reset and nothing is logged.
                if (DataController.isAutoPlayEnabled) {
                    lastEvent = playerEvent.event
                    return
                }
                setPlayStartTime(exoData, position)
                // Radio raises the counter only under the condition below; other content always
                // posts a play.
                if (exoData != null && exoData.isRadio) {
                    // radio counter is only raised here with crossfade or already accumulated listening time
                    if (DataController.isCrossfadeEnabled || accumulatedTime > 0) {
                        updateRadioCounter(1, exoData, 0L)
                    }
                } else {
                    sendPlayEventForPodcast(exoData, position, playerEvent.contentDurationMs ?: 0L)
                }
            }

            "STATE_READY_PAUSE" -> {
                if (DataController.isAutoPlayEnabled) {
                    lastEvent = playerEvent.event
                    return
                }
                // Elapsed time is added before the reason check, so every pause reason counts
                // toward accumulatedTime. The lastEvent guard stops two pauses in a row from
                // adding the same span twice.
                val elapsed = elapsedSince(exoData, position)
                if (lastEvent != "STATE_READY_PAUSE") {
                    accumulatedTime += AppUtils.millisToSeconds(elapsed)
                }
                // Only pauses from the media button or from switching content type go on to stop
                // radio or post a pause; other reasons only accumulate time.
                if (playerEvent.reason != "REASON_MEDIA_BUTTON_CLICK" && playerEvent.reason != "REASON_SWITCH_CONTENT_TYPE") {
                    return
                }
                val totalDuration = playerEvent.contentDurationMs ?: 0L
                val totalPosition = playerEvent.currentContentPositionMs ?: 0L
                if (exoData != null && exoData.isRadio) {
                    // Radio stop passes the elapsed milliseconds, which updateRadioCounter turns
                    // into seconds for its stop analytics and post.
                    updateRadioCounter(-1, exoData, elapsed)
                } else {
                    sendPauseEventForContent(exoData, totalDuration, elapsed, totalPosition)
                }
            }

            "PLAYER_ERROR" -> {
                // Takes the error and item straight from the event; a missing position becomes 0.
                sendPlayerErrorEvent(playerEvent.error, playerEvent.exoData, position)
            }

            "SHOW_LOADER" -> {
                loaderState.startBuffering(exoData)
                logBufferEvent("buffer_start", exoData, position)
            }

            "END_LOADER" -> {
                loaderState.endBuffering()
                logBufferEvent("buffer_completed", exoData, position)
            }

            "SEEK" -> {
                // genericData must be a SeekInfo here, and any other type throws
                // ClassCastException.
                val seekEvent = playerEvent.genericData as SeekInfo

                // Click seeks move playStartTime by the same amount as the seek, so the skipped
                // span is not counted as listening: forward adds seekMs and backward subtracts it.
                if (seekEvent.reason == "SEEK_REASON_CLICK") {
                    if (seekEvent.isForward) {
                        playStartTime += seekEvent.seekMs
                        sendContentEvent(
                            "skip_10s",
                            exoData,
                            playerEvent.currentContentPositionMs ?: 0L,
                            playerEvent.contentDurationMs ?: 0L
                        )
                    } else {
                        playStartTime -= seekEvent.seekMs
                        sendContentEvent(
                            "rewind_10s",
                            exoData,
                            playerEvent.currentContentPositionMs ?: 0L,
                            playerEvent.contentDurationMs ?: 0L
                        )
                    }
                } else if (seekEvent.reason == "SEEK_REASON_SLIDE") {
                    // Slider seeks shift playStartTime the same way but log one event name for
                    // both directions. Seeks with any other reason change nothing.
                    if (seekEvent.isForward) {
                        playStartTime += seekEvent.seekMs
                        sendContentEvent(
                            "slider_adjusted",
                            exoData,
                            playerEvent.currentContentPositionMs ?: 0L,
                            playerEvent.contentDurationMs ?: 0L
                        )
                    } else {
                        playStartTime -= seekEvent.seekMs
                        sendContentEvent(
                            "slider_adjusted",
                            exoData,
                            playerEvent.currentContentPositionMs ?: 0L,
                            playerEvent.contentDurationMs ?: 0L
                        )
                    }
                }
            }

            "SLEEP_TIMER" -> {
                // genericData must be an Int here, or the cast throws.
                val sleepTimerStatus = playerEvent.genericData as Int

                // Only status 0 sends a pause event, tagged with the sleep-timer entity and stop
                // reason. Every status is still stored below.
                if (sleepTimerStatus == 0) {
                    val elapsed = elapsedSince(exoData, position)
                    val totalDuration = playerEvent.contentDurationMs ?: 0L
                    val totalPosition = playerEvent.currentContentPositionMs ?: 0L
                    sendPauseEventForContent(
                        exoData,
                        totalDuration,
                        elapsed,
                        totalPosition,
                        entity = "sleep timer",
                        stopReason = "sleep timer"
                    )
                }

                sleepTimerValue = sleepTimerStatus
            }

            "ON_NEXT" -> {
                // A next event caused by the service starting only records its name and keeps the
                // current start point.
                if (playerEvent.reason == "NEXT_REASON_START_SERVICE") {
                    lastEvent = playerEvent.event
                    return
                }
                // The start point and total are reset before the autoplay check, so a new item
                // starts fresh even when nothing is logged.
                setPlayStartTime(exoData, position)
                accumulatedTime = 0
                if (DataController.isAutoPlayEnabled) {
                    lastEvent = playerEvent.event
                    return
                }
                // Unlike STATE_READY_PLAY, moving to a radio item raises the counter without
                // checking crossfade or accumulated time.
                if (exoData != null && exoData.isRadio) {
                    updateRadioCounter(1, exoData, 0L)
                } else {
                    sendPlayEventForPodcast(exoData, position, playerEvent.contentDurationMs ?: 0L)
                }
            }

            "ON_QUEUE_ENDED" -> {
                val elapsed = elapsedSince(exoData, position)

                // When the event has no duration, exoData.duration times 1000 is used instead;
                // with no data either, the result is 0.
                val totalDuration: Long = playerEvent.contentDurationMs ?: ((exoData?.duration ?: 0L) * 1000)

                completePlayback(exoData, totalDuration, elapsed)
                // Reset after completePlayback, which adds the final segment first.
                accumulatedTime = 0
            }

            "ON_MEDIA_CHANGED" -> {
                val elapsed = elapsedSince(exoData, position)

                // A radio item whose last event was a pause falls through to the else branch below
                // instead of stopping the counter a second time.
                if (exoData != null && exoData.isRadio && lastEvent != "STATE_READY_PAUSE") {
                    updateRadioCounter(-1, exoData, elapsed)
                } else {
                    // Nullable Longs compare by value here, so two null values also count as
                    // completed, and the duration fallback below then applies.
                    if (playerEvent.currentContentPositionMs == playerEvent.contentDurationMs) {
                        // playback already completed
                        val totalDuration: Long = playerEvent.contentDurationMs ?: ((exoData?.duration ?: 0L) * 1000L)
                        completePlayback(exoData, totalDuration, elapsed)
                    } else if (lastEvent != "STATE_READY_PAUSE") {
                        lastEvent = ""
                        val totalDuration = playerEvent.contentDurationMs ?: 0L
                        val totalPosition = playerEvent.currentContentPositionMs ?: 0L
                        sendPauseEventForContent(
                            exoData,
                            totalDuration,
                            elapsed,
                            totalPosition
                        )
                    }
                }
            }
        }

        // Recorded after every branch that does not return early.
        lastEvent = playerEvent.event
    }

    /**
     * Every path in the code shown reaches taskRemovedListener.onResult(true) once. Autoplay calls
     * it at once, radio calls it after the transaction completes, and content calls it through
     * sendPauseEventForContent.
     */
    fun onAppClosed(
        taskRemovedListener: BooleanCallback<Boolean>,
        playerPosition: Long,
        totalDuration: Long
    ) {
        PlayerAnalytics.trackBufferEvent("app closed", null, "")
        EventTracker.trackEvent(BaseApplication.getAppContext(), "app closed")

        if (DataController.isAutoPlayEnabled) {
            taskRemovedListener.onResult(true)
        } else {
            // The first queued item stands for the content that was playing when the app closed.
            val data = QueueManager.getFirstItem()
            val elapsed = elapsedSince(data, playerPosition)

            // Radio only takes the counter path when isDownloadEnabled is true; otherwise radio
            // data goes through sendPauseEventForContent, which returns early for radio after
            // logging.
            if (data != null && data.isRadio && DataController.isDownloadEnabled) {
                // The force-stop log and the listener release are deferred until the transaction
                // completion callback.
                updateRadioCounter(-1, data, elapsed, Runnable {
                    sendRadioForceStopped(data, elapsed, taskRemovedListener)
                })
            } else {
                sendPauseEventForContent(
                    data, totalDuration, elapsed, playerPosition,
                    taskRemovedListener = taskRemovedListener,
                    entity = "quit app",
                    stopReason = "app closed"
                )
            }
        }
    }

    private fun sendRadioForceStopped(
        data: ExoNotificationData,
        elapsed: Long,
        taskRemovedListener: BooleanCallback<Boolean>
    ) {
        // Logs the elapsed span in seconds before releasing the close flow.
        AnalyticsTracker.logRadioLive(
            data.catalogId,
            "radio_force_stopped",
            data.catalogTitle ?: "",
            data.id ?: "",
            data.title ?: "",
            "",
            AppUtils.millisToSeconds(elapsed).toLong(),
            data.extraData
        )
        taskRemovedListener.onResult(true)
    }

    /**
     * Merge-writes the user document with a fresh epoch-second timestamp, using the same
     * audience-plus-id scheme as the transaction, so it refreshes the document created at start.
     * With null data, the catalog id and the id part of the document id both become the text
     * "null".
     */
    fun saveRadioUser(data: ExoNotificationData?) {
        val deviceId = AppUtils.getAudience()
        val user = hashMapOf(
            "radioId" to data?.catalogId.toString(),
            "timestamp" to System.currentTimeMillis() / 1000,
            "deviceId" to deviceId
        )

        val documentId = deviceId + data?.id

        DataController.fireStoreChat.collection("RadioUsers")
            .document(documentId)
            .set(user, SetOptions.merge())
            .addOnCompleteListener { task ->
                onTaskComplete(task)
            }
    }

    /**
     * Cancels any earlier timer so only one heartbeat runs. The first write comes one
     * sessionTimeoutMillis after the start and then repeats at that interval, each write moving
     * from the timer thread to the main dispatcher.
     */
    fun runTimer(data: ExoNotificationData) {
        timer?.cancel()
        timer = Timer()

        val timerTask = object : TimerTask() {
            override fun run() {
                CoroutineScope(Dispatchers.Main).launch {
                    saveRadioUser(data)
                }
            }
        }

        timer?.scheduleAtFixedRate(
            timerTask,
            DataController.sessionTimeoutMillis,
            DataController.sessionTimeoutMillis
        )
    }

    /**
     * elapsed is in seconds and is turned into minutes rounded to two decimals. The comma is
     * replaced because String.format uses the default locale, which may use a comma as the decimal
     * separator. Example: 125 s gives 2.0833, formatted "2.08", then 2.08f. Subtypes other than
     * the five listed only get the overall metric.
     */
    fun sendListeningTotal(data: ExoNotificationData, elapsed: Long) {
        val minutesListened = elapsed.toFloat() / 60

        val formattedTime =
            String.format("%.2f", minutesListened).replace(",", ".").toFloatOrNull()

        PlayerAnalytics.trackFloatEvent("total listening time", formattedTime)
        when (data.entitySubType) {
            "podcast" -> {
                PlayerAnalytics.trackFloatEvent(
                    "total podcast listening time",
                    String.format("%.2f", minutesListened).replace(",", ".").toFloatOrNull()
                )
            }

            "music" -> {
                PlayerAnalytics.trackFloatEvent(
                    "total music listening time",
                    String.format("%.2f", minutesListened).replace(",", ".").toFloatOrNull()
                )
            }

            "radio" -> {
                PlayerAnalytics.trackFloatEvent(
                    "total radio listening time",
                    String.format("%.2f", minutesListened).replace(",", ".").toFloatOrNull()
                )
            }

            "audiobook" -> {
                PlayerAnalytics.trackFloatEvent(
                    "total audiobook listening time",
                    String.format("%.2f", minutesListened).replace(",", ".").toFloatOrNull()
                )
            }

            "audioseries" -> {
                PlayerAnalytics.trackFloatEvent(
                    "total audioseries listening time",
                    String.format("%.2f", minutesListened).replace(",", ".").toFloatOrNull()
                )
            }
        }
    }

    fun sendAppsFlyerPlay(data: ExoNotificationData?, position: Long) {
        val verticalType = data?.entitySubType ?: "podcast"

        // Needs a zero position and an aggregated listening time equal to 0; a missing user, meta
        // or aggregations gives null, so the play is not a first listen.
        val isFirstTime = (position == 0L) && PrefUtils.user?.meta?.aggregations?.listeningTime == 0

        // Any other play is named from the subtype, for example "music_play", or "podcast_play"
        // when the subtype is null.
        val eventName = if (isFirstTime) "first_listen" else verticalType + "_play"

        val eventValues = HashMap<String, Any>()
        eventValues["af_content_id"] = data?.id ?: ""
        eventValues["af_content_type"] = data?.entitySubType ?: ""
        eventValues["af_content"] = data?.title ?: ""
        eventValues["media_parent"] = data?.catalogTitle ?: ""
        eventValues["media_duration"] = data?.duration ?: 0L

        AppsFlyerLib.getInstance().logEvent(
            BaseApplication.getAppContext(), eventName, eventValues
        )
    }

    /**
     * durationPlayed and duration default to 0, and no caller passes them, so duration_played is
     * always "0" here.
     */
    fun sendMediaMinutes(data: ExoNotificationData?, durationPlayed: Long = 0L, duration: Long = 0L) {
        val values = HashMap<String, Any>()
        values["duration_played"] = (durationPlayed / 1000).toString()
        values["af_content_type"] = data?.entitySubType ?: ""
        values["af_content_id"] = data?.id ?: ""
        values["af_content"] = data?.title ?: ""
        values["media_parent"] = data?.catalogTitle ?: ""

        // The duration field is left out for radio and for null data.
        if (data != null && !data.isRadio) {
            values["media_duration"] = duration
        }

        AppsFlyerLib.getInstance().logEvent(
            BaseApplication.getAppContext(), "media_minutes", values
        )
    }

    /**
     * The content type is fixed to "radio" while the event name comes from entitySubType; null
     * data or subtype gives "null_play", because Kotlin concatenates null as text.
     */
    fun sendRadioAppsFlyerPlay(data: ExoNotificationData?) {
        val eventValues = HashMap<String, Any>()
        eventValues["af_content_id"] = data?.id ?: ""
        eventValues["af_content_type"] = "radio"
        eventValues["af_content"] = data?.title ?: ""
        eventValues["media_parent"] = data?.catalogTitle ?: ""

        AppsFlyerLib.getInstance()
            .logEvent(BaseApplication.getAppContext(), data?.entitySubType + "_play", eventValues)
    }

    /**
     * ms is stored as given under elapsedTime; handlePlayerEvent passes the player position in
     * milliseconds, while contentDuration is sent in seconds.
     */
    fun logBufferEvent(event: String, data: ExoNotificationData?, ms: Long) {
        val streamSource = if (DownloadUtils.isDownloaded(data)) "downloaded" else "streamed"

        val bundle = Bundle()
        BundleUtils.putValue(bundle, "contentId", data?.id)
        BundleUtils.putValue(bundle, "contentTitle", data?.title)
        BundleUtils.putValue(
            bundle, "contentDuration", AppUtils.millisToSeconds(DownloadUtils.getContentDuration(data))
        )
        BundleUtils.putValue(bundle, "vertical", data?.entitySubType)
        BundleUtils.putValue(bundle, "networkType", NetworkUtils.getNetworkType(BaseApplication.getAppContext()))
        BundleUtils.putValue(bundle, "source", data?.pageSource)
        BundleUtils.putValue(bundle, "catalogId", data?.catalogId)
        BundleUtils.putValue(bundle, "catalogTitle", data?.catalogTitle)
        BundleUtils.putValue(bundle, "catalogSource", data?.source)
        BundleUtils.putValue(bundle, "elapsedTime", ms)
        BundleUtils.putValue(bundle, "streamType", streamSource)
        BundleUtils.putValue(
            bundle, "contentFormat", if (DataController.isOfflineMode) "video" else "audio"
        )

        AnalyticsTracker.logEvent(event, bundle)
    }

    /**
     * Final path when an item plays to its end. The elapsed segment is added to accumulatedTime
     * before the type check, so it counts even when nothing is logged. The payload uses the full
     * duration as both position and duration, and the stop trackers report "100" percent.
     */
    fun completePlayback(
        data: ExoNotificationData?,
        totalDuration: Long,
        elapsed: Long
    ) {
        val streamType = if (DownloadUtils.isDownloaded(data)) {
            "downloaded"
        } else {
            "streamed"
        }
        val contentType = data?.entityType ?: ""

        accumulatedTime += AppUtils.millisToSeconds(elapsed)
        val timeElapsed = AppUtils.millisToSeconds(totalDuration)
        val contentId = data?.id
        val subType = data?.entitySubType
        val source = data?.pageSource
        val catalogId = data?.catalogId ?: ""

        // An empty type or subtype returns here, which also makes the data!! below non-null.
        if (contentType.isEmpty() || subType.isNullOrEmpty()) return

        AppUtils.scheduleAfterSignup(AppUtils.millisToSeconds(elapsed))

        val payload = Payload(
            timeElapsed,
            contentId,
            contentType,
            subType,
            source,
            PrefUtils.correlationId,
            timeElapsed,
            AppUtils.millisToSeconds(elapsed),
            catalogId = catalogId
        )

        // Records the full duration in seconds on the shared item.
        data!!.timeElapsed = timeElapsed.toLong()

        val event = EventPost("pause", payload, contentId ?: "")

        AnalyticsTracker.logPlaybackProgress(
            subType,
            contentId,
            data.catalogId,
            "content_listened",
            source,
            timeElapsed.toString(),
            AppUtils.millisToSeconds(totalDuration).toString(),
            AppUtils.millisToSeconds(elapsed).toString(),
            data.catalogTitle ?: "",
            data.title ?: "",
            true,
            streamType,
            NetworkUtils.getNetworkType(BaseApplication.getAppContext()),
            if (DataController.isOfflineMode) "video" else "audio",
            data.source ?: "",
            data.extraData
        )

        // A queue of exactly one item is reported as emptied; any other size is reported as the
        // content completing.
        val stopReason = if (QueueManager.getQueue().size == 1) {
            "queue is empty"
        } else {
            "content is completed"
        }

        sendMediaMinutes(data)

        sendListeningTotal(data, AppUtils.millisToSeconds(elapsed).toLong())
        // Offline completion events go through saveEventPost rather than straight into the events
        // table.
        if (NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext())) {
            podcastRepository.postEvents(listOf(event))
        } else {
            AppUtils.saveEventPost(event)
        }
        // Radio and other content report the end to different trackers, and only the content
        // branch passes the play button position.
        if (data.isRadio) {
            PlayerAnalytics.trackListeningEvent(
                "listening ended",
                AppUtils.millisToSeconds(elapsed).toString(),
                data,
                data.extraData,
                stopReason
            ) // completed content
            EventTracker.trackRadioProgramEvent(
                BaseApplication.getAppContext(),
                "listening ended",
                AppUtils.millisToSeconds(elapsed).toString(),
                data,
                data.extraData
            )
        } else {
            PlayerAnalytics.trackContentStop(
                "listening ended",
                AppUtils.millisToSeconds(elapsed).toString(),
                AppUtils.millisToSeconds(elapsed).toString(),
                "100",
                data,
                data.extraData,
                stopReason,
                DataController.playButtonPosition
            )
            EventTracker.trackPlaybackStopped(
                BaseApplication.getAppContext(),
                "listening ended",
                AppUtils.millisToSeconds(elapsed).toString(),
                AppUtils.millisToSeconds(elapsed).toString(),
                "100",
                data,
                data.extraData
            )
        }
    }

    /**
     * Pause path for content, also used for sleep-timer stops and app close. When
     * taskRemovedListener is given it is called exactly once on every path, including the early
     * returns, and the event is logged as a forced stop instead of a pause.
     */
    fun sendPauseEventForContent(
        data: ExoNotificationData?,
        totalDuration: Long,
        elapsed: Long,
        playerPosition: Long = 0L,
        taskRemovedListener: BooleanCallback<Boolean>? = null,
        entity: String = "",
        stopReason: String = ""
    ) {
        // Pre - compute variable
        val streamType = if (DownloadUtils.isDownloaded(data)) "downloaded" else "streamed"
        val contentType = data?.entityType ?: ""
        val contentId = data?.id
        val subType = data?.entitySubType
        val source = data?.pageSource
        val catalogId = data?.catalogId ?: ""

        // Validate input
        if (contentType.isEmpty() || subType.isNullOrEmpty()) {
            // Invalid items still release the close flow, so closing the app is not held up by
            // missing metadata.
            taskRemovedListener?.onResult(true)
            return
        }

        // Build event payload
        val timeElapsed = AppUtils.millisToSeconds(playerPosition)
        val payload = Payload(
            timeElapsed,
            contentId,
            contentType,
            subType,
            source,
            PrefUtils.correlationId,
            AppUtils.millisToSeconds(totalDuration),
            AppUtils.millisToSeconds(elapsed),
            catalogId = catalogId
        )

        // Stores the playback position in seconds on the item shared with the queue.
        data!!.timeElapsed = AppUtils.millisToSeconds(playerPosition).toLong()

        val queue = QueueManager.getQueue()
        // indexOf finds the item by equality; a match is written back at that index, and a missing
        // item (-1) fails takeIf and changes nothing.
        queue.indexOf(data).takeIf { index -> index in queue.indices }
            ?.let { index -> data.also { item -> queue[index] = item } }

        val event = EventPost("pause", payload, contentId ?: "")

        // Select log event name
        val eventName = if (taskRemovedListener != null) {
            "content_forced_stopped"
        } else {
            "content_paused"
        }

        // Log to analytics
        AnalyticsTracker.logPlaybackEnd(
            subType,
            contentId,
            data.catalogId,
            eventName,
            source,
            AppUtils.millisToSeconds(playerPosition).toString(),
            AppUtils.millisToSeconds(totalDuration).toString(),
            AppUtils.millisToSeconds(elapsed).toString(),
            data.catalogTitle ?: "",
            data.title ?: "",
            true,
            streamType,
            NetworkUtils.getNetworkType(BaseApplication.getAppContext()),
            if (DataController.isOfflineMode) "video" else "audio",
            entity,
            data.source ?: "",
            data.extraData,
            DataController.playButtonPosition
        )

        sendMediaMinutes(data)

        // Dividing by 1000 gives seconds, which sendListeningTotal then converts to minutes.
        sendListeningTotal(data, elapsed / 1000)

        // On app close, the stop trackers only fire when isDownloadEnabled is true.
        if (taskRemovedListener == null || DataController.isDownloadEnabled) {
            // Integer percent of position over duration, so 45,000 of 180,000 gives "25"; a zero
            // duration gives "0" instead of dividing by zero.
            val percent = if (totalDuration > 0L) {
                (100 * playerPosition / totalDuration).toString()
            } else {
                "0"
            }

            PlayerAnalytics.trackContentStop(
                "listening ended",
                AppUtils.millisToSeconds(playerPosition).toString(),
                AppUtils.millisToSeconds(elapsed).toString(),
                percent,
                data,
                data.extraData,
                stopReason,
                DataController.playButtonPosition
            )

            EventTracker.trackPlaybackStopped(
                BaseApplication.getAppContext(),
                "listening ended",
                AppUtils.millisToSeconds(playerPosition).toString(),
                AppUtils.millisToSeconds(elapsed).toString(),
                percent,
                data,
                data.extraData
            )
        }

        // Radio pauses end here after logging, without scheduling or posting a pause event.
        if (data.isRadio) {
            taskRemovedListener?.onResult(true)
            return
        }

        // Gets the elapsed seconds, as the completion path does.
        AppUtils.scheduleAfterSignup(AppUtils.millisToSeconds(elapsed))

        if (NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext())) {
            // Both failure callbacks save the event for a later send, and all three callbacks
            // release the close flow.
            BaseApplication.doServerCall(
                { ApiRepository.updateActions(PostAction(listOf(event))) },
                object : ApiCallback<ApiResponse<Any>> {
                    override fun onApiError(error: ApiError) {
                        AppUtils.saveEventPost(event)
                        taskRemovedListener?.onResult(true)
                    }

                    override fun onSuccess(data: ApiResponse<Any>, isError: Boolean) {
                        taskRemovedListener?.onResult(true)
                    }

                    override fun onError(error: Throwable) {
                        AppUtils.saveEventPost(event)
                        taskRemovedListener?.onResult(true)
                    }
                }
            )
        } else {
            // Offline, the event is saved for later and the listener is released at once.
            AppUtils.saveEventPost(event)
            taskRemovedListener?.onResult(true)
        }
    }

}
