/*
 * Anchors the element to the parent's start and centers it vertically between the parent's top and
 * bottom.
 */
package unnamed

import androidx.constraintlayout.compose.ConstrainScope

object ConstraintStartEndAnchors : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
