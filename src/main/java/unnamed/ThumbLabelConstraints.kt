/*
 * Centres the badge horizontally on the thumbnail and sets its top dimension8 above the thumb's
 * bottom through a negative margin. This makes the badge overlap the thumb's lower edge.
 */
package unnamed

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ThumbLabelConstraints(private val thumbRef: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    public override operator fun invoke(scope: ConstrainScope) {
        scope.centerHorizontallyTo(this.thumbRef)
        scope.top.linkTo(this.thumbRef.bottom, -DimensionTokens.dimension8)
    }
}
