/*
 * Pins the element to the parent's end and centers it vertically on refs by linking top to top and
 * bottom to bottom.
 */
package unnamed

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BadgeConstraints(
    private val refs: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(refs.top)
        scope.end.linkTo(scope.parent.end)
        scope.bottom.linkTo(refs.bottom)
    }
}
