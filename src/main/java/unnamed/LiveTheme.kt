/*
 * Gathers the drawables, text styles and colours the live-room Compose screens draw with. Each
 * LiveTypography scale builds its styles from one font family at a fixed weight and colours them
 * with liveContentColor. Every style therefore draws white unless a caller overrides the colour.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import noice.app.R

/** The icons of the live-room Compose screens (room details). */
object LiveIcons {
    val back = R.drawable.ic_left_arrow_white
    val menu = R.drawable.ic_more_round
    val calendar = R.drawable.ic_live_clock
    val chevronRight = R.drawable.ic_arrow_right
    val coin = R.drawable.ic_noice_coin
    val contentIcon = R.drawable.ic_play
    val creatorBadge = R.drawable.ic_crown_badge
    val liveAnimation = R.drawable.live_equalizer
    val nPlusBadge = R.drawable.ic_n_plus_badge
    val pause = R.drawable.ic_pause_transparent
    val play = R.drawable.ic_play_transparent_white
    /**
     * premiumIcon and subscriptionBadge point at the same drawable.
     */
    val premiumIcon = R.drawable.ic_vip_badge
    val reminder = R.drawable.ic_bell_black
    val reminderActive = R.drawable.ic_bell_added_yellow
    val replay = R.drawable.ic_replay
    val share = R.drawable.ic_live_share
    val subscriptionBadge = R.drawable.ic_vip_badge
    val verifiedBadge = R.drawable.ic_verified_tag
    val voucher = R.drawable.ic_lock_button
}

/** Text styles of the live-room Compose screens, one scale per font weight, in their content colour (a text giving none, the room page's title, drew black on the black page). */
object LiveTypography {
    /**
     * Bold reuses the semi-bold file, so the semiBold and bold scales draw with the same glyphs.
     */
    private val readexPro = FontFamily(
        Font(R.font.readex_pro_regular, FontWeight.Normal),
        Font(R.font.readex_pro, FontWeight.Medium),
        Font(R.font.readex_pro_semi_bold, FontWeight.SemiBold),
        Font(R.font.readex_pro_semi_bold, FontWeight.Bold),
    )

    class Scale(private val weight: FontWeight) {
        // Sizes are in sp, so they follow the user's font scale; e.g. body is 14 sp text on 20 sp
        // lines.
        private fun style(size: Int, lineHeight: Int) =
            TextStyle(fontFamily = readexPro, fontWeight = weight, fontSize = size.sp, lineHeight = lineHeight.sp, color = liveContentColor)

        val headline = style(20, 28)
        val title = style(18, 24)
        val subtitle = style(16, 22)
        val body = style(14, 20)
        val small = style(12, 16)
        // Same size and line height as small.
        val caption = style(12, 16)
        val label = style(10, 14)
        val overline = style(10, 12)
    }

    /**
     * All four scales are built when LiveTypography is first accessed, each holding eight styles.
     */
    val regular = Scale(FontWeight.Normal)
    val medium = Scale(FontWeight.Medium)
    val semiBold = Scale(FontWeight.SemiBold)
    val bold = Scale(FontWeight.Bold)
}

/** Colours of the live-room Compose screens. */
val liveContentColor = Color.White
val liveTagBackground = Color(0xFFE53935)
/**
 * Two pairs hold equal values: liveButtonBackground with avatarBackgroundColor, and
 * liveCardBackground with cardBackgroundColor.
 */
val liveButtonBackground = Color(0xFF333333)
val liveCardBackground = Color(0xFF1F1F1F)
val avatarBackgroundColor = Color(0xFF333333)
val cardBackgroundColor = Color(0xFF1F1F1F)
val titleTextColor = Color.White
val toggleTintColor = Color(0xFFFAD810)
