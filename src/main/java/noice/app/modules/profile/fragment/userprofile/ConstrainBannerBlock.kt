/*
 * Constrains one layout item so it starts where the avatar reference starts and sits between its
 * parent's top and bottom edges.
 */
package noice.app.modules.profile.fragment.userprofile

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.jvm.internal.Lambda

internal class ConstrainBannerBlock(
    private val avatar: ConstrainedLayoutReference
) :
    Lambda<Unit>(1),
    Function1<ConstrainScope, Unit> {
    override fun invoke(
        constrainAs: ConstrainScope
    ): Unit = with(constrainAs) {
        start.linkTo(avatar.start)
        // Tying both top and bottom to the parent centers the item vertically.
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
    }
}
