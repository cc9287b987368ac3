/*
 * Routes live-room trigger events to screens in HomeActivity by matching each emitted
 * LiveTrigger.Event on its type. Most branches build a fragment and pass it, with a class simple
 * name as tag, to HomeActivity.addFragmentFromActivity. Several branches first log a SCREEN_VIEW
 * event carrying a screen name and the previous page id. Others show a dialog, expand the player
 * sheet or load a room by id. Event types with no branch are ignored, and the collector keeps only
 * the activity reference, so events are handled independently.
 */
package noice.app.modules.dashboard.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.feature.details.RoomDetailsFragment
import noice.app.modules.profile.fragment.ProfileFragment
import noice.app.modules.profile.fragment.userprofile.UserProfileFragment
import noice.app.modules.profile.self.ProfileSelfFragment
import noice.app.utils.PrefUtils
import unnamed.AgoraUidMapper
import unnamed.AllParticipantsFragment
import unnamed.AnalyticsTracker
import unnamed.LiveBlockListFragment
import unnamed.LiveLihatSemuaFragment
import unnamed.LiveLihatSemuaNewFragment
import unnamed.ManageParticipantsFragment
import unnamed.RoomEventLogger
import unnamed.SpeakerRequestFragment
import unnamed.StopLiveDialog
import unnamed.UpdateDialog

class LiveTriggerCollector(
    private val activity: HomeActivity
) : FlowCollector<LiveTrigger.Event> {

    override suspend fun emit(event: LiveTrigger.Event) {
        when (event) {
            is LiveTrigger.Event.JoinLiveRoom -> {
                // Only the room id is passed on; loading the room is left to HomeActivity.
                HomeActivity.loadLiveRoomFromActivity(activity, event.roomId)
            }

            is LiveTrigger.Event.OpenSpeakerRequest -> {
                val room = event.room
                // A null id or title becomes an empty string, so the request fragment is still
                // created.
                val roomId = room.id.orEmpty()
                val title = room.title.orEmpty()
                val fragment = SpeakerRequestFragment.newInstance(roomId, title)
                HomeActivity.addFragmentFromActivity(activity, fragment, SpeakerRequestFragment::class.java.simpleName)
            }

            is LiveTrigger.Event.OpenAllParticipants -> {
                val quadruple = event.quadruple
                val first = quadruple.first
                val second = quadruple.second
                val third = quadruple.third
                val fourth = quadruple.fourth
                // A null or empty first element ends emit without opening anything. The second to
                // fourth elements are passed through unchecked.
                if (first.isNullOrEmpty()) {
                    return
                }
                val fragment = AllParticipantsFragment.newInstance(
                    first,
                    second,
                    third,
                    fourth,
                    event.roomContentType
                )
                HomeActivity.addFragmentFromActivity(activity, fragment, AllParticipantsFragment::class.java.simpleName)
            }

            is LiveTrigger.Event.OpenLiveBlockList -> {
                val fragment = LiveBlockListFragment.create(event.roomId as String)
                HomeActivity.addFragmentFromActivity(activity, fragment, LiveBlockListFragment::class.java.simpleName)
            }

            is LiveTrigger.Event.OpenManageParticipantsPage -> {
                val fragment = ManageParticipantsFragment()
                val className = ManageParticipantsFragment::class.java.simpleName

                // Log screen view
                val bundle = Bundle().apply {
                    // The screen view is logged before the fragment is added, with the event's
                    // target page id recorded as the previous screen.
                    putString(FirebaseAnalytics.Param.SCREEN_NAME, "Manage_Participants_Page")
                    putString("previousScreen", event.targetPageId)
                }
                AnalyticsTracker.logEventWithSession(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)

                HomeActivity.addFragmentFromActivity(activity, fragment, className)
            }

            is LiveTrigger.Event.OpenUserPage -> {
                val userId = event.userId
                val currentUser = PrefUtils.user
                
                // The self profile is chosen when the event's user id equals the stored user's id.
                // If both are null they also compare equal, so a null user id with no stored user
                // opens the self profile.
                val fragment = if (userId == currentUser?.id) {
                    ProfileSelfFragment.newInstance(event.targetPageId, event.extraData)
                } else {
                    // A null user id reaching this branch is passed as an empty string.
                    UserProfileFragment.newInstance(
                        userId ?: "",
                        event.targetPageId,
                        event.extraData
                    )
                }
                
                // The tag repeats the same comparison. In the self case it uses ProfileFragment's
                // name rather than ProfileSelfFragment's, so lookups by tag must use
                // ProfileFragment.
                val className = if (userId == currentUser?.id) {
                    ProfileFragment::class.java.simpleName
                } else {
                    UserProfileFragment::class.java.simpleName
                }
                
                // Log screen view
                val bundle = Bundle().apply {
                    putString(FirebaseAnalytics.Param.SCREEN_NAME, "Profile_Page")
                    putString("previousScreen", event.targetPageId)
                }
                AnalyticsTracker.logEventWithSession(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
                
                HomeActivity.addFragmentFromActivity(activity, fragment, className)
            }

            is LiveTrigger.Event.Close -> {
                activity.expandPlayerSheet()
            }

            is LiveTrigger.Event.Leave -> {
                val updateDialog = UpdateDialog.newInstance()
                // The new dialog is stored on the activity first and then read back, so the
                // instance shown is the one the activity holds.
                HomeActivity.setUpdateDialog(activity, updateDialog)

                HomeActivity.getUpdateDialog(activity)?.let { dialog ->
                    AgoraUidMapper.showDialogIfNotShown(dialog, activity.supportFragmentManager, "UpdateDialog")
                }
            }

            is LiveTrigger.Event.OpenLiveDetailPage -> {
                // The room detail screen view goes through RoomEventLogger, not through the Bundle
                // path the other branches use.
                RoomEventLogger().logRoomDetailScreenView(event.targetPageId)

                val fragment = RoomDetailsFragment.newInstance(
                    event.roomId as String,
                    event.roomStatus,
                    event.playContentDirectly,
                    event.extraData
                )
                
                // The tag comes from the runtime class of the created fragment.
                HomeActivity.addFragmentFromActivity(activity, fragment, fragment.javaClass.simpleName)
            }

            is LiveTrigger.Event.OpenViewAll -> {
                val fragment: Fragment
                val className: String
                
                // Determine which fragment to use based on origin
                if (event.pageSource == "Home_Jelajah") {
                    // Only the exact page source "Home_Jelajah" picks LiveLihatSemuaNewFragment;
                    // any other or null source uses LiveLihatSemuaFragment. Both log the same
                    // "Live_AllRoom" screen name.
                    fragment = LiveLihatSemuaNewFragment.newInstance(event.targetPageId, event.extraData)
                    className = LiveLihatSemuaNewFragment::class.java.simpleName
                } else {
                    fragment = LiveLihatSemuaFragment.newInstance(event.targetPageId, event.extraData)
                    className = LiveLihatSemuaFragment::class.java.simpleName
                }

                // Log screen view
                val bundle = Bundle().apply {
                    putString(FirebaseAnalytics.Param.SCREEN_NAME, "Live_AllRoom")
                    putString("previousScreen", event.targetPageId)
                }
                AnalyticsTracker.logEventWithSession(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)

                HomeActivity.addFragmentFromActivity(activity, fragment, className)
            }

            is LiveTrigger.Event.Stop -> {
                // This branch only shows StopLiveDialog on the activity's fragment manager.
                StopLiveDialog.show(activity.supportFragmentManager)
            }

            else -> {}
        }
    }
}
