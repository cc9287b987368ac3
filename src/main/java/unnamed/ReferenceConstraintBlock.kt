package unnamed

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Pins the content between the parent's top, bottom and start edges, with its end at the
 * referenced element's start, and set from the start edge: with the referenced element absent
 * (unplaced, at the start) it is not centred across the start edge.
 */
class ReferenceConstraintBlock(private val imageLink: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(imageLink.start)
            bottom.linkTo(parent.bottom)
            horizontalBias = 0f
        }
    }
}
