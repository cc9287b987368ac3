package unnamed

import androidx.compose.ui.unit.dp

/** Sizes of the live room's speaker rows (avatar, badges, wave ring, role chip). */
object Dimen {
    /** How far the speaking wave ring reaches past the avatar on each side. */
    val s01 = 1.dp
    /** Gap and corner radius of the role chip. */
    val s1_qrt = 4.dp
    /** Avatar size. */
    val s58 = 58.dp
    val infoStartMargin = 12.dp
    val badgePadding = 2.dp
    val badgeSize = 16.dp
}

/** Spacing scale of the speaker screens. */
object Dimensions {
    val m = 8.dp
    val xl4 = 64.dp
}
