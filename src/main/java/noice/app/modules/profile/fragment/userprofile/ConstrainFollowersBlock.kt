/*
 * Places one layout item directly below the followers reference, starting at the avatar
 * reference's start edge, so the two stack with aligned start edges.
 */
package noice.app.modules.profile.fragment.userprofile

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.jvm.internal.Lambda

internal class ConstrainFollowersBlock(
    private val avatar: ConstrainedLayoutReference,
    private val followers: ConstrainedLayoutReference
) :
    Lambda<Unit>(1),
    Function1<ConstrainScope, Unit> {
    override fun invoke(
        constrainAs: ConstrainScope
    ): Unit {
        constrainAs.start.linkTo(avatar.start)
        constrainAs.top.linkTo(followers.bottom)
    }
}
