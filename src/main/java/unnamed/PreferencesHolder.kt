/*
 * Holds drawable resource ids for live-room and profile icons and badges, and the string keys of
 * the room setting toggles. The vals are read as properties and the functions are called, but both
 * give the same kind of R.drawable int, and several entries share one drawable.
 */
package unnamed

import noice.app.R

/** Icons and setting tags of the live and profile screens. */
object PreferencesHolder {
    val worksIcon = R.drawable.ic_headphone_filled
    val subscriptionIcon = R.drawable.ic_crown_badge
    val listeningIcon = R.drawable.ic_headphone_filled
    val shareIcon = R.drawable.ic_share_circle
    val helpIcon = R.drawable.ic_live_clock

    /**
     * The setting keys are plain strings, so stored or compared settings must use these exact
     * values.
     */
    const val allowSpeaker = "allow_speaker"
    const val commentLimit = "comment_limit"
    const val pinChat = "pin_chat"
    const val recordRoom = "record_room"

    fun publicIcon() = R.drawable.ic_headphone_filled
    fun privateIcon() = R.drawable.ic_lock_black
    fun verifiedBadge() = R.drawable.ic_verified_tag
    fun nPlusBadge() = R.drawable.ic_n_plus_badge
    /**
     * Returns the same drawable as verifiedBadge, so the two badges look identical.
     */
    fun creatorBadge() = R.drawable.ic_verified_tag
    fun vipBadge() = R.drawable.ic_vip_badge
    fun defaultIcon() = R.drawable.ic_backward_10s
    fun dateIconRes() = R.drawable.ic_live_clock
    fun timeIconRes() = R.drawable.ic_clock_early_access_small
}
