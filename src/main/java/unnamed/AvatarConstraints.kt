/*
 * Constraint block that centers the element vertically in the parent and starts it right at the
 * end of refs.
 */
package unnamed

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class AvatarConstraints(
    private val refs: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(refs.end)
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
