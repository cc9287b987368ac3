/*
 * Constraint block that pins an element to its parent's top, end and bottom edges and leaves its
 * start edge unconstrained.
 */
package unnamed

import androidx.constraintlayout.compose.ConstrainScope

object ParentConstraintBlock : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    }
}
