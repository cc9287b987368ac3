/*
 * Shows room speakers in a four-column grid limited to maxSpeakers cells. When there are too many
 * speakers, one cell becomes an overflow tile that holds a speaker and a count. With
 * showAddButton, one cell becomes an add button placed after the listed speakers. The grid is the
 * only child of a ConstraintLayout and is placed by ConstrainBadgeLambda.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import noice.app.modules.live.model.RoomParticipant

/**
 * onAddSpeaker handles the add button, and the overflow tile calls onAddSpeakerClick only when it
 * is non-null.
 */
@Composable
fun PlayerSpeakers(
        modifier: Modifier = Modifier,
        showAddButton: Boolean,
        maxSpeakers: Int = 8,
        speakers: List<RoomParticipant>,
        onSpeakerClick: (RoomParticipant) -> Unit,
        onBadgeClick: (RoomParticipant) -> Unit,
        onAddSpeaker: () -> Unit,
        onAddSpeakerClick: (() -> Unit)? = null,
) {
    ConstraintLayout(
        modifier = modifier
    ) {
        var (gridSpeaker) = createRefs()
        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            modifier = Modifier.constrainAs(gridSpeaker, ConstrainBadgeLambda),
            contentPadding = PaddingValues(
                start = DimensionTokens.padding,
                top = DimensionTokens.padding,
                end = DimensionTokens.padding,
                bottom = DimensionTokens.bottomPadding
            ),
            reverseLayout = false,
            verticalArrangement = Arrangement.spacedBy(DimensionTokens.verticalSpacing),
            horizontalArrangement = Arrangement.spacedBy(DimensionTokens.horizontalSpacing)
        ) {
            // The add button takes up one of the maxSpeakers cells, so with it shown, more than
            // maxSpeakers − 1 speakers already overflow.
            val hasMore = if (showAddButton) speakers.size > maxSpeakers - 1 else speakers.size > maxSpeakers
            // The overflow tile is placed just before the add button, or in the last cell if there
            // is no add button: index 6 or 7 when maxSpeakers is 8.
            var moreIndex = if (showAddButton) maxSpeakers - 1 else maxSpeakers
            moreIndex--
            items(
                if (speakers.size > maxSpeakers) {
                    // Too many speakers: the grid is capped at maxSpeakers cells.
                    maxSpeakers
                } else {
                    if (showAddButton && speakers.size < maxSpeakers) {
                        speakers.size + 1 // Add button as a separate item
                    } else {
                        // Without an add button, or with exactly maxSpeakers speakers, there is no
                        // extra cell; in the second case the overflow tile and the add button
                        // replace the last two speakers.
                        speakers.size
                    }
                }
            ) { index ->
                if (index == moreIndex && hasMore) {
                    val speaker = speakers[index]
                    // Counts the speakers from moreIndex onward, including the one shown: with
                    // maxSpeakers 8, the add button and 10 speakers, the count is 10 − 6 = 4.
                    val moreSpeakersCount = speakers.size - ((if (showAddButton) maxSpeakers - 1 else maxSpeakers) - 1)
                    SpeakerMore(
                        participant = speaker,
                        count = moreSpeakersCount,
                        onItemClick = { onAddSpeakerClick?.invoke() }
                    )
                } else if (showAddButton && (index == (if (speakers.size < maxSpeakers) speakers.size else maxSpeakers - 1))) {
                    SpeakerAdd(
                        modifier = Modifier,
                        onClick = onAddSpeaker
                    )
                } else {
                    // Every remaining index is below the speaker count, and the item callbacks
                    // ignore a null participant.
                    val speaker = speakers[index]
                    SpeakerItem(
                        modifier = Modifier,
                        participant = speaker,
                        onItemClick = { it?.let(onSpeakerClick) },
                        onBadgeClick = { it?.let(onBadgeClick) }
                    )
                }
            }
        }
    }
}
