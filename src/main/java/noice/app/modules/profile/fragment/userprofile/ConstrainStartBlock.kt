/*
 * Constrains only the horizontal position of one layout item, aligning its start edge with the
 * avatar reference's start; no vertical link is made here.
 */
package noice.app.modules.profile.fragment.userprofile

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.jvm.internal.Lambda

internal class ConstrainStartBlock(
    private val avatar: ConstrainedLayoutReference
) :
    Lambda<Unit>(1),
    Function1<ConstrainScope, Unit> {
    override fun invoke(
        constrainAs: ConstrainScope
    ): Unit = with(constrainAs) {
        start.linkTo(avatar.start)
    }
}
