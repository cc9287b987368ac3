/*
 * Centers the element vertically in the parent and ends it 10 dp before the start of refs, so in
 * left-to-right layouts it sits to the left of refs.
 */
package unnamed

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class CountConstraints(
    private val refs: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.end.linkTo(refs.start, 10.dp)
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
