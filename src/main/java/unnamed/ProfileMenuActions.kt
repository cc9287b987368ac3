/*
 * Renders the profile menu as a centred column of five rows, each drawn by MenuItem from an icon,
 * a title and an optional badge. MenuActions turns the works count, subscription flag and
 * listening duration into row content, and hands each navigation callback to its row as the click
 * handler. MenuItem places the icon and title on the left and, only when a count or subtitle
 * exists, a rounded badge on the right. Sizes come from MenuDimens and the two translucent colours
 * below.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import noice.app.R
import noice.app.ui.utils.vectorResource

/**
 * Only the callbacks are required; with no other arguments, the works row shows 0, subscription
 * shows the not-available label and the listening row gets no subtitle.
 */
@Composable
fun MenuActions(
    modifier: Modifier = Modifier,
    worksCount: Int = 0,
    isSubscribed: Boolean = false,
    listeningDuration: Pair<String, String?>? = null,
    onNavigateWorks: () -> Unit,
    onNavigateSubscription: () -> Unit,
    onNavigateListening: () -> Unit,
    onNavigateShare: () -> Unit,
    onNavigateHelp: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(MenuDimens.spaceMedium),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
    ) {
        // worksCount is a non-null Int, so this row always shows a badge, for example 0 followed
        // by the creation label.
        MenuItem(
            icon = PreferencesHolder.worksIcon,
            title = stringResource(R.string.my_works),
            count = worksCount,
            subtitle = stringResource(R.string.creation),
            onClick = onNavigateWorks
        )

        MenuItem(
            icon = PreferencesHolder.subscriptionIcon,
            title = stringResource(R.string.subscription_ind),
            subtitle = if (isSubscribed) {
                stringResource(R.string.active_label)
            } else {
                stringResource(R.string.not_available_yet)
            },
            onClick = onNavigateSubscription
        )

        // The count is parsed from the pair's first string, so "45" gives 45, while a missing pair
        // or non-numeric text like "1.5" gives null before orZero; enabled = false makes this row
        // ignore taps.
        MenuItem(
            icon = PreferencesHolder.listeningIcon,
            title = stringResource(R.string.listening_duration),
            count = listeningDuration?.first?.toIntOrNull().orZero(),
            subtitle = listeningDuration?.second,
            enabled = false,
            onClick = onNavigateListening
        )

        // Share and help pass neither a count nor a subtitle, so MenuItem draws no badge for them.
        MenuItem(
            icon = PreferencesHolder.shareIcon,
            title = stringResource(R.string.share),
            onClick = onNavigateShare
        )

        MenuItem(
            icon = PreferencesHolder.helpIcon,
            title = stringResource(R.string.help),
            onClick = onNavigateHelp
        )
    }
}

@Composable
private fun MenuItem(
    modifier: Modifier = Modifier,
    icon: Int,
    title: String,
    count: Int? = null,
    subtitle: String? = null,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // Clipping before clickable keeps the touch ripple and the background inside the rounded
    // corners; padding comes last so it insets only the content, not the clickable or painted
    // area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(MenuDimens.itemHeight)
            .clip(RoundedCornerShape(MenuDimens.spaceMedium))
            .clickable(enabled = enabled, onClick = onClick)
            .background(MenuItemBackground)
            .padding(horizontal = MenuDimens.spaceLarge),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(MenuDimens.spaceSmall),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                imageVector = vectorResource(icon),
                contentDescription = null
            )

            Text(
                text = title,
                style = AppTheme.typography.body,
            )
        }

        // Badge showing the count (with subtitle next to it) or just the subtitle
        if (count != null || subtitle != null) {
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(MenuDimens.badgeCorner))
                    .background(BadgeBackground)
                    .padding(vertical = MenuDimens.spaceExtraSmall, horizontal = MenuDimens.spaceMedium),
                horizontalArrangement = Arrangement.spacedBy(MenuDimens.spaceTiny),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The leading text is the count when present, otherwise the subtitle; for example,
                // count 3 with "Creation" renders "3" then "Creation", while count null with
                // "Active" renders just "Active".
                Text(
                    text = if (count != null) {
                        count.toString()
                    } else {
                        subtitle.orEmpty()
                    },
                    style = AppTheme.typography.bodySmall,
                )

                // A subtitle beside a count uses the larger body style; a null subtitle here
                // becomes an empty Text.
                if (count != null) {
                    Text(
                        text = subtitle.orEmpty(),
                        style = AppTheme.typography.body,
                    )
                }
            }
        }
    }
}

/** Backgrounds of a menu row and of its count badge. */
private val MenuItemBackground = Color(0x1AFFFFFF)
private val BadgeBackground = Color(0x33FFFFFF)

/** Sizes and spacing of the profile menu. */
private object MenuDimens {
    val itemHeight = 56.dp
    val badgeCorner = 12.dp
    val spaceTiny = 2.dp
    val spaceExtraSmall = 4.dp
    val spaceSmall = 8.dp
    // spaceMedium sets the gap between rows, the row corner radius and the badge's horizontal
    // padding, so changing it alters all three.
    val spaceMedium = 12.dp
    val spaceLarge = 16.dp
}
