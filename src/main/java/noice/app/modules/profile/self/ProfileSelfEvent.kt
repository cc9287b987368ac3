/*
 * Sealed interface of actions a self-profile screen can raise, from follow, subscribe and login
 * steps to live-room, coin and settings navigation. Most cases are singleton objects compared by
 * identity, while the data classes carry a LiveRoom, an id or an action name and compare by value.
 * A `when` expression over this type must cover every case, so adding a case breaks each
 * exhaustive handler until that handler covers it.
 */
package noice.app.modules.profile.self

import noice.app.modules.live.model.LiveRoom

sealed interface ProfileSelfEvent {
    object Refresh : ProfileSelfEvent
    object Share : ProfileSelfEvent
    object Follow : ProfileSelfEvent
    object Unfollow : ProfileSelfEvent
    object EditProfile : ProfileSelfEvent
    object OpenSettings : ProfileSelfEvent
    object Logout : ProfileSelfEvent
    object Subscribe : ProfileSelfEvent
    object Unsubscribe : ProfileSelfEvent
    object ShowFollowers : ProfileSelfEvent
    object ShowFollowees : ProfileSelfEvent
    /**
     * actionName defaults to null, so Login() can be raised without naming a pending action.
     */
    data class Login(val actionName: String? = null) : ProfileSelfEvent
    /**
     * Has the same two nullable fields as PostLoginAction, but as a distinct type, so a handler
     * can tell the two apart even when their id and actionName match.
     */
    data class LoginSuccess(
        val id: String?,
        val actionName: String?
    ) : ProfileSelfEvent

    data class PostLoginAction(
        val id: String?,
        val actionName: String?
    ) : ProfileSelfEvent

    object Dismiss : ProfileSelfEvent

    /**
     * Equality compares the carried LiveRoom by value, so two clicks on equal rooms are equal
     * events.
     */
    data class RoomItemClick(val room: LiveRoom) : ProfileSelfEvent

    object OpenChat : ProfileSelfEvent

    object Retry : ProfileSelfEvent

    object Pause : ProfileSelfEvent

    object Resume : ProfileSelfEvent

    data class ToggleReminder(val room: LiveRoom) : ProfileSelfEvent

    /**
     * The room is nullable, so this case can also be raised with null.
     */
    data class UpdateHostingLiveRoom(val room: LiveRoom?) : ProfileSelfEvent

    object ScrollToTop : ProfileSelfEvent

    object CoinsTopUp : ProfileSelfEvent

    object CoinHistory : ProfileSelfEvent

    object Diamond : ProfileSelfEvent

    object Edit : ProfileSelfEvent

    object Help : ProfileSelfEvent

    object ListeningMinutes : ProfileSelfEvent

    object InAppSubscriptions : ProfileSelfEvent

    object Settings : ProfileSelfEvent

    object Subscriptions : ProfileSelfEvent

    /** The creator badge was tapped: shows the badge's info dialog. */
    object BadgeClick : ProfileSelfEvent

}
