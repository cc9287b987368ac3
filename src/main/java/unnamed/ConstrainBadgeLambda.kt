package unnamed

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * Constraint block applied to the speaker grid in PlayerSpeakers through constrainAs: centred
 * across the parent, pinned to its top, as wide as the constraints allow.
 */
internal val ConstrainBadgeLambda = { constrainAs: ConstrainScope ->
    constrainAs.centerHorizontallyTo(constrainAs.parent)
    constrainAs.top.linkTo(constrainAs.parent.top)
    constrainAs.width = Dimension.fillToConstraints
}
