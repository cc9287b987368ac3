/*
 * Links a ConstraintLayout child's start, end and top to the parent's matching edges and leaves
 * bottom free, so it sits at the parent's top.
 */
package noice.app.modules.profile.fragment.userprofile

import androidx.constraintlayout.compose.ConstrainScope

object ParentEdgesConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        val start = scope.start
        val parentStart = scope.parent.start
        start.linkTo(parentStart)
        val end = scope.end
        val parentEnd = scope.parent.end
        end.linkTo(parentEnd)
        val top = scope.top
        val parentTop = scope.parent.top
        top.linkTo(parentTop)
    }
}
