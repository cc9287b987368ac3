/*
 * Draws a transparent top app bar with a start-aligned title and a leading icon button that calls
 * onBack when tapped. The Int icon is turned into an image through vectorResource. The icon and
 * textStyle defaults are evaluated at each call that omits them.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import noice.app.ui.utils.vectorResource

@Composable
fun TopAppBarIconAndTitle(
    modifier: Modifier = Modifier,
    title: String,
    icon: Int = PreferencesHolder.defaultIcon(),
    textStyle: TextStyle = AppTheme.typography.title,
    onBack: () -> Unit
) = TopAppBar(
    title = {
        Text(
            text = title,
            textAlign = TextAlign.Start,
            style = textStyle,
        )
    },
    modifier = modifier,
    navigationIcon = {
        IconButton(
            onClick = onBack
        ) {
            // A null content description leaves the image without a label for accessibility
            // services.
            Image(vectorResource(icon), null)
        }
    },
    backgroundColor = Color.Transparent
)
