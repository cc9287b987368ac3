/*
 * Shows speakers in a four-column lazy grid whose last cell is an add button, inside a
 * ConstraintLayout that centers the grid and stretches it across the parent's width. Taps on a
 * speaker, on its remove control and on its badge go to the matching callbacks, and the button
 * calls onAddItem.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import noice.app.modules.live.model.Participant

@Composable
fun SpeakersLazyVerticalGrid(
    modifier: Modifier = Modifier,
    speakers: List<Participant>,
    onAddItem: () -> Unit,
    onItemClick: (Participant) -> Unit,
    onItemRemove: (Participant) -> Unit,
    onBadgeClick: (Participant) -> Unit
) {
    ConstraintLayout(
        modifier = modifier
    ) {
        val (grid) = createRefs()
        LazyVerticalGrid(
            modifier = Modifier
                .constrainAs(grid) {
                    centerHorizontallyTo(parent)
                    centerVerticallyTo(parent)
                    // fillToConstraints stretches the width to the horizontal constraints set by
                    // centerHorizontallyTo, which is the parent's full width.
                    this.width = Dimension.fillToConstraints
                }
                .fillMaxWidth(),
            columns = GridCells.Fixed(4),
            contentPadding = PaddingValues(
                start = Dimens.gridPadding,
                top = Dimens.gridPadding,
                end = Dimens.gridPadding,
                bottom = Dimens.gridBottomPadding
            ),
            verticalArrangement = Arrangement.spacedBy(Dimens.gridItemSpacing)
        ) {
            // With 3 speakers totalItem is 4: positions 0 to 2 index speakers and position 3 is
            // the button; with an empty list only the button shows.
            val totalItem = speakers.size + 1 // plus one for button
            items(totalItem) { pos ->
                if (pos == (totalItem - 1)) {
                    SpeakerAddButton(
                        Modifier,
                        onClicked = onAddItem
                    )
                } else {
                    SpeakerItem(
                        Modifier,
                        participant = speakers[pos],
                        onItemClick = { it?.let(onItemClick) },
                        onItemRemove = { it?.let(onItemRemove) },
                        onBadgeClick = { it?.let(onBadgeClick) }
                    )
                }
            }
        }
    }
}
