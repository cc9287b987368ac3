package unnamed

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Pins all four edges to reference inset by margin and applies the same fill-to-constraints dimension to
 * width and height. Example: a margin of 4 shrinks each side by 4.
 */
class MarginedFillConstraints(private val reference: ConstrainedLayoutReference, private val margin: Dp) : Function1<ConstrainScope, Unit> {
    public override operator fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(this.reference.start, margin)
        constrainAs.end.linkTo(this.reference.end, margin)
        constrainAs.top.linkTo(this.reference.top, margin)
        constrainAs.bottom.linkTo(this.reference.bottom, margin)
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.height = Dimension.fillToConstraints
    }
}
