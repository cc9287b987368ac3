/*
 * Links start, end and top to the parent and leaves the bottom free, so the element hangs from the
 * parent's top edge.
 */
package unnamed

import androidx.constraintlayout.compose.ConstrainScope

public object ParentEdgesConstraints : Function1<ConstrainScope, Unit> {
    override operator fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.top.linkTo(constrainAs.parent.top)
    }
}
