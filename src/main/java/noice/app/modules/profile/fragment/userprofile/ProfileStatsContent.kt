/*
 * Draws two clickable stat rows inside an enclosing ConstraintLayout scope: a follower count with
 * its label, and below it a followee count with its label. Both rows take their start edge from
 * the user reference, and the second row hangs from the first row's bottom edge. Tapping a row
 * runs the matching action, which posts an index-opening event for the user on the EventBus.
 * Counts come from the user's aggregations and show 0 when any link in that chain is null.
 */
package noice.app.modules.profile.fragment.userprofile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import androidx.constraintlayout.compose.ConstraintLayoutScope
import kotlin.jvm.internal.Lambda
import noice.app.model.user.User
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.Modifier
import noice.app.R
import androidx.compose.ui.text.style.TextAlign
import unnamed.CountFormatter

internal class ProfileStatsContent(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onComplete: Function0<Unit>,
    private val userRef: ConstrainedLayoutReference,
    private val user: User?
) :
    Lambda<Unit>(2)
{
    /**
     * Runs with scope as receiver so that createRefs and constrainAs act on the enclosing
     * ConstraintLayout rather than a new one.
     */
    @Composable
    fun Content(): Unit { with(scope) {
        // The enclosing ConstraintLayout tracks changes of its helpers itself (its hash and reset are
        // the library's internals), so onComplete is not called from here.
        // Both references must come from the same scope so the followee row can constrain against
        // the followers row.
        val (followers, followees) = createRefs()
        // Remembering the constraint block keyed on userRef keeps the same instance across
        // recompositions until the reference itself changes.
        val followersModifier = Modifier
            .constrainAs(followers, remember(userRef) { ConstrainStartBlock(userRef) })
            .clickable(onClick = OpenFollowersAction(user))
        Row(
            modifier = followersModifier
        ) {
            // A null user, meta or aggregations yields 0, so the row still shows a formatted count
            // instead of disappearing.
            val followersText = CountFormatter.formatCount(user?.meta?.aggregations?.followers ?: 0, true)
            Text(
                text = followersText,
                style = TextStyle(
                    color = Color(0xFFFFFFFF),
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.readex_pro)),
                    fontWeight = FontWeight(600),
                    letterSpacing = 0.25.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 22.4.sp
                )
            )
            val followersText1 = "Followers"
            // The 3dp start padding separates the label from the count; the grey, weight 400 style
            // sets it apart from the white, weight 600 number.
            Text(
                text = followersText1,
                modifier = Modifier.padding(start = 3.dp),
                style = TextStyle(
                    color = Color(0xFFA3A3A3),
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.readex_pro)),
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.25.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 22.4.sp
                )
            )
        }
        // Keyed on both references, so the block is rebuilt if either changes; the 16dp padding
        // follows clickable, so it lies inside the tap area and shifts the row's content away from
        // the shared start edge.
        val followeesModifier = Modifier
            .constrainAs(followees, remember(userRef, followers) { ConstrainFollowersBlock(userRef, followers) })
            .clickable(onClick = OpenFolloweesAction(user))
            .padding(start = 16.dp)
        Row(
            modifier = followeesModifier
        ) {
            // Uses the same null-to-0 fallback as the followers count, read from the followees
            // aggregation.
            val followeesText = CountFormatter.formatCount(user?.meta?.aggregations?.followees ?: 0, true)
            Text(
                text = followeesText,
                style = TextStyle(
                    color = Color(0xFFFFFFFF),
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.readex_pro)),
                    fontWeight = FontWeight(600),
                    letterSpacing = 0.25.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 22.4.sp
                )
            )
            val followeesText1 = "Following"
            Text(
                text = followeesText1,
                modifier = Modifier.padding(start = 3.dp),
                style = TextStyle(
                    color = Color(0xFFA3A3A3),
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.readex_pro)),
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.25.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 22.4.sp
                )
            )
        }
    } }

}
