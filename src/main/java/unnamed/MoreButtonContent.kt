/*
 * Composable that draws a 20 dp more icon, tinted with the palette's icon tint and labelled More
 * for accessibility.
 */
package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import noice.app.modules.live.model.RoomParticipant

/** The "more" icon at the end of a participant row of the participants screen. */
class MoreButtonContent(
    private val participant: RoomParticipant
) {
    @Composable
    operator fun invoke() {
        // The icon is left out only for an entry whose user id is the guest_count marker; a null
        // user or a null id differs from that string, so those rows still show the icon.
        if (participant.user?.id != "guest_count") {
            // The 0 dp padding adds no space; the final size modifier fixes the drawn icon at 20
            // by 20 dp.
            Icon(
                iconPainter(AppIcons.instance.moreIcon()),
                "More",
                Modifier.wrapContentHeight().wrapContentWidth().padding(0.dp).size(20.dp),
                AppColors.palette.iconTint()
            )
        }
    }
}
