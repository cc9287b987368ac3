/*
 * Constrains one layout item so it starts where the avatar reference starts and sits between its
 * parent's top and bottom edges.
 */
package noice.app.modules.profile.fragment.userprofile

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.jvm.internal.Lambda

internal class ConstrainAvatarBlock(
    private val avatar: ConstrainedLayoutReference
) :
    Lambda<Unit>(1),
    Function1<ConstrainScope, Unit> {
    override fun invoke(
        constrainAs: ConstrainScope
    ): Unit {
        constrainAs.start.linkTo(avatar.start)
        // With both vertical edges tied to the parent, the item is centered between them.
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
