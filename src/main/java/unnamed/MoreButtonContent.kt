package unnamed

import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import noice.app.modules.live.model.RoomParticipant

class MoreButtonContent(
    private val participant: RoomParticipant
) : Function2<Composer, Int, Unit> {
    /**
     * Bit pattern 2 in the low bits of i means no argument changed, so an unchanged call is
     * skipped.
     */
    override fun invoke(tk: Composer, i: Int) {
        if ((i and 0xb) == 2 && tk.skipping) {
            tk.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1472467291, i, -1, "noice.app.modules.live.screen.ParticipantsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ParticipantsScreen.kt:580)")
            }
            // The guest count row uses the id "guest_count" and gets no more icon; a null user
            // still shows it.
            if (participant.user?.id != "guest_count") {
                // Draws a 20 dp more icon, tinted with the palette icon colour.
                IconViews.icon(
                    IconPainters.create(AppIcons.instance.moreIcon()),
                    "More",
                    SizeModifiers.size(
                        PaddingModifiers.padding(
                            SizeModifiers.wrapContentWidth(SizeModifiers.wrapContentHeight(Modifier, null, false, 3, null), null, false, 3, null),
                            0.dp
                        ),
                        20.dp
                    ),
                    AppColors.palette.iconTint(),
                    tk,
                    3504,
                    0
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
