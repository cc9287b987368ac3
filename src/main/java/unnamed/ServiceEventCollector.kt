/*
 * Turns streaming service events into state updates and actions on the shared LiveStreamManager,
 * reading its current state value as it goes. Extra callbacks carry an integer type and a data
 * array, which are handed to LiveRoomUtils helpers whose callbacks send toasts, retries and other
 * actions. Join and leave events run fixed sequences of status, inverted participant, analytics
 * and session calls. The companion helper does the reverse of the speaking update, clearing
 * speaking flags in the room's participant list in place.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.event.ServiceCallback
import noice.app.modules.live.stream.common.Action
import noice.app.modules.live.stream.common.Session

/**
 * scope is passed on to the inverted participant use cases so that their work runs in it.
 */
class ServiceEventCollector(private val manager: LiveStreamManager, private val scope: CoroutineScope) : FlowCollector<ServiceCallback.Event> {

    override suspend fun emit(event: ServiceCallback.Event) {
        when (event) {
            is ServiceCallback.Event.ClientRoleChanges -> {
                // Any client role change drops the raised-hand flag and hides the speaker proposal,
                // whatever the new role is.
                this@ServiceEventCollector.manager.updateState(this@ServiceEventCollector.manager.state.value.copy(isHandRaised = false))
                this@ServiceEventCollector.manager.viewState.showSpeakerProposed.set(false)
            }
            is ServiceCallback.Event.ExtraCallBack -> {
                // With no data, the event is dropped before any type is checked.
                if (event.data == null) return
                // A null type becomes 0, which matches no branch, so the event is ignored.
                when (event.type ?: 0) {
                    // The lambda gets a list of uids; a participant counts as speaking when its
                    // agoraUid is in that list and it is not muted.
                    8 -> LiveRoomUtils.handleAudioVolumes(event.data as Array<Any?>, this@ServiceEventCollector.manager.state.value.agoraId, ModeratorOffAction(this@ServiceEventCollector.manager), ModeratorOnAction(this@ServiceEventCollector.manager)) { list ->
                        this@ServiceEventCollector.manager.speakers
                        val roomParticipants = this@ServiceEventCollector.manager.state.value.room.roomParticipants
                        // changed turns true only if at least one participant is active, so when
                        // everyone falls silent the flags are cleared but no SpeakersSpeaking
                        // action is sent.
                        var changed = false
                        var priority = 0
                        roomParticipants?.let { participants ->
                            participants.forEach { item ->
                                val active = list.contains(item.agoraUid) && !item.isMuted
                                if (!changed && active) changed = true
                                item.isSpeaking = active
                                // Only participants after the first seven get a new priority:
                                // speaking ones are numbered 1, 2, 3 in list order and silent ones
                                // get -1. For example, with participants at 7, 8 and 9 where 7 and
                                // 9 speak, they get 1, -1 and 2, and the first seven keep their
                                // old priority.
                                val idx = participants.indexOf(item)
                                if (idx > 6) {
                                    if (item.isSpeaking) {
                                        priority += 1
                                        item.priority = priority
                                    } else {
                                        item.priority = -1
                                    }
                                }
                                // Writes the item back into the same list, so the room's
                                // participant list is changed in place.
                                participants[idx] = item
                            }
                        }
                        if (changed) this@ServiceEventCollector.manager.handleAction(Action.SpeakersSpeaking(roomParticipants))
                    }
                    // The first array element, when it is an Int, is reported as the connection
                    // state before the join status is checked; a failed join shows a toast and
                    // then retries.
                    14 -> {
                        ((event.data as? Array<*>)?.get(0) as? Int)?.let {
                            this@ServiceEventCollector.manager.handleAction(Action.AgoraConnectionState(it))
                        }
                        LiveRoomUtils.handleJoinStatus(event.data as Array<Any>, { }, {
                            this@ServiceEventCollector.manager.handleAction(Action.ShowToast(it))
                            this@ServiceEventCollector.manager.handleAction(Action.Retry)
                        })
                    }
                    // Disconnect is sent whatever the data holds; the toast and the offline timer
                    // depend on handleNoNetwork calling back. Of the timer's three callbacks, the
                    // first does nothing, the second retries and the third unfollows, each after a
                    // toast.
                    20 -> {
                        this@ServiceEventCollector.manager.handleAction(Action.Disconnect)
                        LiveRoomUtils.handleNoNetwork(event.data as Array<Any>) {
                            this@ServiceEventCollector.manager.handleAction(Action.ShowToast(R.string.live_internet_message))
                            LiveRoomUtils.startOfflineTimer({ }, { msgResource ->
                                this@ServiceEventCollector.manager.handleAction(Action.ShowToast(msgResource))
                                this@ServiceEventCollector.manager.handleAction(Action.Retry)
                            }, { msgResource ->
                                this@ServiceEventCollector.manager.handleAction(Action.ShowToast(msgResource))
                                this@ServiceEventCollector.manager.handleAction(Action.Unfollow)
                            })
                        }
                    }
                    9 -> LiveRoomUtils.handleErrorCode(event.data as Array<Any>) {
                        this@ServiceEventCollector.manager.handleAction(Action.Share2)
                    }
                    else -> { }
                }
            }
            is ServiceCallback.Event.JoinChannelSuccess -> {
                // The order matters: streaming status, then the event's agoraUid is stored, then
                // the inverted participant is updated with the token uid (0 if absent) and room id
                // (empty if absent), then logging, the play event and the view actions.
                this@ServiceEventCollector.manager.handleAction(Action.ManagerStatus(LiveStreamManager.ManagerStatus.STREAMING))
                this@ServiceEventCollector.manager.updateState(this@ServiceEventCollector.manager.state.value.copy(agoraId = event.agoraUid))
                this@ServiceEventCollector.manager.invertedParticipantUseCases.updateInvertedParticipant.updateInverted(this@ServiceEventCollector.manager.state.value.room.agoraToken?.agoraUid.orZeroLong(), this@ServiceEventCollector.manager.state.value.room.id.orEmpty(), scope)
                this@ServiceEventCollector.manager.analytics.logRoomJoined(BaseApplication.appContext, this@ServiceEventCollector.manager.state.value.room, this@ServiceEventCollector.manager.state.value.extraData)
                LiveRoomUtils.sendLiveRoomEvent(this@ServiceEventCollector.manager.state.value.room, "play", 0)
                if (this@ServiceEventCollector.manager.state.value.isContentTypeVideo) this@ServiceEventCollector.manager.handleAction(Action.Hide)
                this@ServiceEventCollector.manager.handleAction(Action.Unpin)
                this@ServiceEventCollector.manager.handleAction(Action.Join)
            }
            is ServiceCallback.Event.LeaveChannel -> {
                // The exit time is stored first so that logListeningEnded below can read it from
                // state.
                this@ServiceEventCollector.manager.updateState(this@ServiceEventCollector.manager.state.value.copy(exitMillis = LiveUtils.getServerTimeMillis()))
                this@ServiceEventCollector.manager.invertedParticipantUseCases.deleteInvertedParticipant(scope)
                // Resume, Report and the pause event are skipped when the task was removed.
                // Logging, opening the ended room and going idle still run in both cases.
                if (event.isTaskOnRemoveCalled.not()) {
                    this@ServiceEventCollector.manager.handleAction(Action.Resume)
                    this@ServiceEventCollector.manager.handleAction(Action.Report)
                    LiveRoomUtils.sendLiveRoomEvent(this@ServiceEventCollector.manager.state.value.room, "pause", event.stats?.totalDuration)
                }
                this@ServiceEventCollector.manager.analytics.logListeningEnded(BaseApplication.appContext, this@ServiceEventCollector.manager.state.value.room, this@ServiceEventCollector.manager.state.value.exitMillis, this@ServiceEventCollector.manager.state.value.startMillis, this@ServiceEventCollector.manager.state.value.extraData, this@ServiceEventCollector.manager.state.value.room.status.orBlankString())
                // Uses streamContext when set, otherwise context, to find the activity.
                LiveRoomUtils.openEndedRoom((this@ServiceEventCollector.manager.streamContext ?: this@ServiceEventCollector.manager.context)?.findActivity(), this@ServiceEventCollector.manager.state.value.room, this@ServiceEventCollector.manager.state.value.isHost)
                this@ServiceEventCollector.manager.onSession(Session.Idle)
            }
            is ServiceCallback.Event.LeaveExpire -> {
                this@ServiceEventCollector.manager.onSession(Session.Idle)
                this@ServiceEventCollector.manager.handleAction(Action.Open)
            }
            is ServiceCallback.Event.RejoinJoinChannelSuccess -> {
                // The three values passed to the update callback are ignored. Each update repeats
                // the same inverted participant update that a first join makes.
                this@ServiceEventCollector.manager.invertedParticipantUseCases.getInvertedParticipant(this@ServiceEventCollector.manager.state.value.room.id.orBlankString(), scope, onParticipantUpdate = { _, _, _ ->
                    this@ServiceEventCollector.manager.invertedParticipantUseCases.updateInvertedParticipant.updateInverted(this@ServiceEventCollector.manager.state.value.room.agoraToken?.agoraUid.orZeroLong(), this@ServiceEventCollector.manager.state.value.room.id.orEmpty(), scope)
                })
            }
            is ServiceCallback.Event.RemoteVideoStateChanged -> when (event.state) {
                // States 1 and 2 both mean streaming, 3 means paused, and any other state is
                // ignored.
                1, 2 -> this@ServiceEventCollector.manager.handleAction(Action.SetVideoState(videoState = VideoSource.STREAMING))
                3 -> this@ServiceEventCollector.manager.handleAction(Action.SetVideoState(videoState = VideoSource.PAUSED))
            }
            is ServiceCallback.Event.UserJoined -> {
                // The remote uid is written onto the existing canvas and stored back. The video
                // state becomes STREAMING even when there is no canvas, but the service only gets
                // a canvas when one exists.
                val canvas = this@ServiceEventCollector.manager.viewState.video.canvas?.get()
                canvas?.uid = event.uid
                val video = this@ServiceEventCollector.manager.viewState.video
                video.state.set(VideoSource.STREAMING)
                video.canvas?.set(canvas)
                if (canvas != null) this@ServiceEventCollector.manager.streamService?.setRemoteCanvas(canvas)
            }
            is ServiceCallback.Event.UserMuted -> if (event.uid.toLong() == this@ServiceEventCollector.manager.state.value.room.agoraToken?.agoraUid) {
                this@ServiceEventCollector.manager.streamService?.muteLocalAudio(event.isMuted)
                this@ServiceEventCollector.manager.viewState.handOrMuteClickable.set(true)
                this@ServiceEventCollector.manager.updateState(this@ServiceEventCollector.manager.state.value.copy(isHandRaised = false, isMuted = event.isMuted))
            }
            is ServiceCallback.Event.UserMuteVideo -> if (this@ServiceEventCollector.manager.state.value.isHost.not()) {
                this@ServiceEventCollector.manager.handleAction(Action.SetVideoState(videoState = if (event.mute) VideoSource.OFF else VideoSource.STREAMING))
            }
            is ServiceCallback.Event.UserOffline -> this@ServiceEventCollector.manager.handleAction(Action.SetVideoState(videoState = VideoSource.PAUSED))
            else -> { }
        }
    }

    companion object {

        /**
         * Clears isSpeaking on every speaking participant, or, with onlyCurrentUser, only on the
         * one whose agoraUid equals the stored agoraId. Then it sends the whole list in
         * SpeakersSpeaking.
         */
        fun clearSpeaking(manager: LiveStreamManager, onlyCurrentUser: Boolean) {
            manager.speakers
            val sizes = manager.state.value.room.roomParticipants
            val agoraId = manager.state.value.agoraId
            sizes?.let { participants ->
                participants.filter { it.isSpeaking && (!onlyCurrentUser || it.agoraUid == agoraId) }.let {
                    // This return leaves clearSpeaking itself, so no action is sent when nobody
                    // matched, for example when onlyCurrentUser is true and the local user was not
                    // speaking.
                    if (it.isEmpty()) return
                    else it
                }.forEach { item ->
                    item.isSpeaking = false
                    participants[participants.indexOf(item)] = item
                }
                manager.handleAction(Action.SpeakersSpeaking(participants))
            }
        }
    }
}
