/*
 * Places the element 9.5 dp below the bottom of refs, with its start at refs' end, and gives it no
 * end or bottom link.
 */
package unnamed

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BadgeOffsetConstraints(
    private val refs: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(refs.bottom, 9.5.dp)
        scope.start.linkTo(refs.end)
    }
}
