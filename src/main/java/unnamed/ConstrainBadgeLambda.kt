package unnamed

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constraint block applied to the speaker grid in PlayerSpeakers through constrainAs.
 */
internal val ConstrainBadgeLambda = { constrainAs: ConstrainScope ->
    constrainAs.c(constrainAs.parent)
    constrainAs.l().a(constrainAs.parent.e())
    constrainAs.u(rq2.a())
}
