/*
 * Builds a Compose profile header from a possibly null User. It shows a photo thumbnail, a handle
 * row with badges, the display name, an optional bio, follower and following counts, and an edit
 * button. Every click is forwarded to a caller-supplied lambda, so the composables keep no state
 * and the caller decides what each tap does. Missing user fields fall back to empty text, so a
 * null user still renders the header's layout. Spacing, icon sizes, text styles and colours come
 * from the private holders declared after the composables.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import noice.app.R
import noice.app.model.user.User
import noice.app.ui.utils.unboundedClick

/**
 * onPaletteColor is handed straight to ProfileLiveThumb, which decides if and when it reports a
 * colour.
 */
@Composable
fun ProfileUserComponent(
    modifier: Modifier = Modifier,
    user: User?,
    isEditable: Boolean = true,
    onThumbClick: () -> Unit,
    onNavigateEdit: () -> Unit,
    onBadgeClick: () -> Unit,
    onVipBadgeClick: () -> Unit,
    onNavigateFollowers: () -> Unit,
    onNavigateFollowing: () -> Unit,
    onPaletteColor: (Color) -> Unit
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A local photo URI takes precedence over the user's photo field. The photo field is used
        // only when the URI is null.
        val imageUrl = user?.localPhotoUri?.toString() ?: user?.photo.orEmpty()
        // This header always passes isLive as false.
        ProfileLiveThumb(
            url = imageUrl,
            isLive = false,
            onPaletteColor = onPaletteColor,
            onThumbClick = onThumbClick
        )
        Row(
            modifier = Modifier.Companion
                .wrapContentWidth()
                .padding(top = dimenDpForSp.nameRowTopPadding()),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With a null user or user name, the handle shows only the @ sign.
            Text("@${user?.userName ?: ""}", style = TextStyles.secondary.regular)
            if (user?.isVerified.orFalse()) {
                Image(
                    painter = iconPainter(PreferencesHolder.verifiedBadge()),
                    contentDescription = null,
                    modifier = Modifier.Companion
                        .padding(start = dimenDpForSp.smallSpacing())
                        .size(dimenDpForSp.verifiedIconSize()),
                )
            }

            // creatorProfile is read once here, although the N-plus check below walks the chain
            // from user again.
            val creatorProfile = user?.creatorProfile
            val isCreator = creatorProfile?.isActive.orFalse()
            val isNPlusBadge = user?.creatorProfile?.nPlusBadge.orFalse()

            // A single badge slot serves both roles. When both flags hold, the N-plus badge
            // replaces the creator badge, and either badge reports its click through onBadgeClick.
            if (isCreator || isNPlusBadge) {
                Image(
                    painter = iconPainter(
                        if (isNPlusBadge) PreferencesHolder.nPlusBadge() else PreferencesHolder.creatorBadge()
                    ),
                    contentDescription = null,
                    modifier = Modifier.Companion
                        .unboundedClick { onBadgeClick() }
                        .padding(start = dimenDpForSp.smallSpacing())
                        .size(dimenDpForSp.badgeIconSize()),
                )
            }

            // The VIP badge is separate from the creator slot, so a subscribed creator shows two
            // badges after the handle.
            if (user?.isSubscribed.orFalse()) {
                Image(
                    painter = iconPainter(PreferencesHolder.vipBadge()),
                    contentDescription = null,
                    modifier = Modifier.Companion
                        .unboundedClick { onVipBadgeClick() }
                        .padding(start = dimenDpForSp.smallSpacing())
                        .size(dimenDpForSp.badgeIconSize()),
                )
            }
        }

        Text(user?.displayName ?: "", style = TextStyles.primary.regular)
        // The bio Text is emitted only when the bio is non-null and non-empty, so no blank line is
        // left for a user without one.
        when {
            !user?.bio.isNullOrEmpty() -> {
                Text(
                    user?.bio ?: "",
                    color = textSecondary,
                    textAlign = TextAlign.Center,
                    style = TextStyles.primary.regular
                )
            }

            else -> {}
        }
        // sectionSpacing sets the gap between the two count pairs.
        Row(
            modifier = Modifier.Companion
                .padding(top = dimenDpForSp.followRowTopPadding()),
            horizontalArrangement = Arrangement.spacedBy(dimenDpForSp.sectionSpacing()),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both counts are read from user.meta.aggregations, and any null link in that chain
            // reaches orZero.
            FollowPair(
                count = user?.meta?.aggregations?.followers.orZero(),
                title = stringResource(R.string.followers),
                onClick = onNavigateFollowers
            )
            FollowPair(
                count = user?.meta?.aggregations?.followees.orZero(),
                title = stringResource(R.string.following),
                onClick = onNavigateFollowing
            )
        }
        EditProfileButton(
            modifier = Modifier.Companion
                .padding(top = dimenDpForSp.sectionSpacing()),
            onClick = onNavigateEdit
        )
    }
}

@Composable
private fun EditProfileButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The transparent container and the 1 dp border give an outlined button. The height is fixed
    // at 40 dp, and the 16 dp buttonSpacing serves as both the horizontal inset and the corner
    // radius.
    Button(
        onClick = onClick,
        modifier = modifier
            .height(40.dp)
            .padding(horizontal = dimenDpForSp.buttonSpacing()),
        shape = RoundedCornerShape(dimenDpForSp.buttonSpacing()),
        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
        border = BorderStroke(dimenDpForSp.borderWidth(), subPrimaryLike),
        content = {
            Text(
                text = stringResource(R.string.edit_profile),
                style = TextStyles.secondary.bold
            )
        }
    )
}

@Composable
private fun FollowPair(
    modifier: Modifier = Modifier,
    count: Int,
    title: String,
    onClick: () -> Unit
) {
    // The whole row, count and title together, forwards a tap to onClick.
    Row(
        modifier = modifier
            .unboundedClick { onClick() },
        horizontalArrangement = Arrangement.spacedBy(dimenDpForSp.smallSpacing()),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The number is CountFormatter.format followed by CountFormatter.suffix for the same
        // count, shown as one bold string.
        Text(
            text = CountFormatter.format(count, false) + CountFormatter.suffix(count),
            style = TextStyles.secondary.bold
        )
        Text(title, color = textSecondary, style = TextStyles.secondary.bold)
    }
}

/** Spacing and icon sizes of the profile header. */
private object dimenDpForSp {
    fun nameRowTopPadding() = 12.dp
    fun smallSpacing() = 4.dp
    fun verifiedIconSize() = 14.dp
    fun badgeIconSize() = 16.dp
    fun followRowTopPadding() = 12.dp
    /**
     * Also used as the top padding of the edit button.
     */
    fun sectionSpacing() = 16.dp
    fun buttonSpacing() = 16.dp
    fun borderWidth() = 1.dp
}

/** A text style in its regular and bold weights. */
private class TextStyleSet(size: Int) {
    /**
     * Every style is white, and bold is copied from regular, so both weights share the same size
     * and colour.
     */
    val regular = TextStyle(fontSize = size.sp, color = Color.White)
    val bold = regular.copy(fontWeight = FontWeight.Bold)
}

/** The header's text styles: primary for the display name and bio, secondary for the rest. */
private object TextStyles {
    val primary = TextStyleSet(16)
    val secondary = TextStyleSet(14)
}

/** Colour of secondary texts and of the edit button's border. */
private val textSecondary = Color(0xFFA0A0A0)
/**
 * Used only for the edit button's border.
 */
private val subPrimaryLike = Color(0xFF6B6B6B)
