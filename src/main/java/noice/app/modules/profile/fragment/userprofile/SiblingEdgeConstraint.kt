/*
 * Links a ConstraintLayout child's start and end to the parent's edges and its top to the given
 * sibling's bottom, which places it directly beneath that sibling, while its bottom stays
 * unconstrained.
 */
package noice.app.modules.profile.fragment.userprofile

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SiblingEdgeConstraint(private val sibling: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        val start = scope.start
        val parentStart = scope.parent.start
        start.linkTo(parentStart)
        val end = scope.end
        val parentEnd = scope.parent.end
        end.linkTo(parentEnd)
        val top = scope.top
        top.linkTo(sibling.bottom)
    }
}
