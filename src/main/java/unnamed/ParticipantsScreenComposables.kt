package unnamed

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.j
import androidx.compose.ui.text.font.n
import noice.app.R

/**
 * Shared composable lambdas for the participants screen, held as vals so each screen reuses one
 * instance.
 */
object ParticipantsScreenComposables {

    val backArrowIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_left_arrow_white),
            contentDescription = "Back",
            tint = fd1.b.g()
        )
    }

    val favoriteIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_block_live),
            contentDescription = "Favorite",
            tint = fd1.b.f()
        )
    }

    /**
     * Placeholder uses the same searchHint colour as the search and clear icons, at 16 in Readex
     * Pro regular.
     */
    val searchPlaceholderLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.search_user),
            modifier = w0a.A(Modifier, null, false, 3, null),
            color = colorResource(id = R.color.searchHint),
            fontSize = gxa.h(16),
            fontFamily = ix3.a(j.b(R.font.readex_pro_regular, null, 0, n.a.a(), 6, null))
        )
    }

    /**
     * Decorative icon: null contentDescription keeps screen readers from announcing it.
     */
    val searchIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = ho9.a(ot4.a.a),
            contentDescription = null,
            tint = colorResource(id = R.color.searchHint)
        )
    }

    /**
     * Clear icon carries a description so the action is announced to accessibility services.
     */
    val clearIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = s51.a(ot4.a.a),
            contentDescription = "Clear",
            tint = colorResource(id = R.color.searchHint)
        )
    }

    /**
     * Each lazy list item renders a ParticipantsItem; the item scope is not otherwise used.
     */
    val itemLambda: @Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit = {
        ParticipantsItem()
    }
}
