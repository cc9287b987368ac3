/*
 * Each property is an R.drawable id, an Int, not a painter; a composable turns one into a Painter
 * with iconPainter. Several names point to the same drawable (creatorBadge, verified and
 * verifiedBadge are all ic_verified_tag), so changing one resource changes every alias.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import noice.app.R

/** The drawables the Compose live and profile screens draw their icons, badges and placeholders from. */
object AppIcons {
    /**
     * Returns the object itself, for callers that ask for an instance.
     */
    val instance: AppIcons get() = this

    val close = R.drawable.ic_close_live
    val back = R.drawable.ic_left_arrow_white
    val avatarPlaceholder = R.drawable.ic_host
    val coverPlaceholder = R.drawable.ic_host_layer
    val giftPlaceholder = R.drawable.ic_gift_thumb
    val privateRoomBadge = R.drawable.ic_lock_black
    val subscribedBadge = R.drawable.ic_crown_badge
    val creatorBadge = R.drawable.ic_verified_tag
    val creatorNPlusBadge = R.drawable.ic_n_plus_badge
    /**
     * Same drawable as creatorNPlusBadge.
     */
    val nPlusBadge = R.drawable.ic_n_plus_badge
    val verified = R.drawable.ic_verified_tag
    val verifiedBadge = R.drawable.ic_verified_tag
    val listenerIcon = R.drawable.ic_headphone_filled
    val hostIconActive = R.drawable.ic_host
    /**
     * roomType reuses listenerIcon's headphone drawable, and hostIconActive reuses
     * avatarPlaceholder's.
     */
    val roomType = R.drawable.ic_headphone_filled
    val schedule = R.drawable.ic_live_clock
    val scheduleIcon = R.drawable.ic_live_clock
    val reminderOnIcon = R.drawable.ic_bell_added_yellow
    val reminderOffIcon = R.drawable.ic_bell_black
    val pin = R.drawable.ic_pinned
    val errorIcon = R.drawable.ic_error
    val coin = R.drawable.ic_coin_in
    val advanceSettings = R.drawable.ic_settings

    /**
     * A function rather than a property, but it returns a drawable id the same way.
     */
    fun moreIcon() = R.drawable.ic_more_round
}

/** The painter of a drawable icon. */
@Composable
fun iconPainter(@DrawableRes id: Int): Painter = painterResource(id)
