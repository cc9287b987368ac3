/*
 * Holds ready-made composable lambdas for the participants screen: a back arrow, a block icon, and
 * the search field's placeholder, leading search icon and clear icon. Each is a val on a singleton
 * object, so the same lambda instance is handed out wherever it is used instead of a new one being
 * built on each recomposition. The three search parts share the searchHint color.
 */
package unnamed

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import noice.app.R

object ParticipantsScreenComposables {

    /**
     * vectorResource loads the drawable during composition, so this lambda must be invoked from a
     * composable context.
     */
    val backArrowIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_left_arrow_white),
            contentDescription = "Back",
            tint = Color.White
        )
    }

    /**
     * Shows the ic_block_live drawable in white, described as "Favorite" to accessibility
     * services.
     */
    val favoriteIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_block_live),
            contentDescription = "Favorite",
            tint = Color.White
        )
    }

    /**
     * Set at 16sp in the readex_pro_regular font resource; wrapContentHeight lets the text take
     * only its own height.
     */
    val searchPlaceholderLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.search_user),
            modifier = Modifier.wrapContentHeight(),
            color = colorResource(id = R.color.searchHint),
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.readex_pro_regular))
        )
    }

    /**
     * The null contentDescription makes accessibility services treat this icon as decorative and
     * skip it.
     */
    val searchIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Search,
            contentDescription = null,
            tint = colorResource(id = R.color.searchHint)
        )
    }

    /**
     * Only the icon is drawn here; it has no click handling, so clearing the text is left to
     * whatever wraps it.
     */
    val clearIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Clear,
            contentDescription = "Clear",
            tint = colorResource(id = R.color.searchHint)
        )
    }

    /**
     * The list's loading item: it shows the spinner; the item scope is not otherwise used.
     */
    val itemLambda: @Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit = {
        ShowLoading()
    }
}
