/*
 * Draws a pill-shaped add button: a row sized to its content with a solid fill and 24dp rounded
 * corners, padded 24dp at each side, holding a plus icon followed by the karya string resource in
 * black semibold readex_pro text.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.toFontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import noice.app.R

@Composable
fun KaryaAddButton() {
    // The background comes before the padding in the modifier chain, so the 24dp side padding lies
    // inside the rounded fill rather than outside it.
    Row(
        modifier = Modifier
            .wrapContentHeight()
            .wrapContentWidth()
            .background(Color(0xFFFAD810), RoundedCornerShape(24.dp))
            .padding(start = 24.dp, end = 24.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // No tint is given, so the icon takes the default content color from the surrounding
        // composition.
        Icon(Icons.Default.Add, contentDescription = "Add")
        // Centering is set both as a Text parameter and in the style, and the 17.5sp line height
        // is 1.25 times the 14sp font size.
        Text(
            text = stringResource(R.string.karya),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = Color(0xFF000000),
                fontSize = 14.sp,
                fontWeight = FontWeight(600),
                fontFamily = Font(R.font.readex_pro).toFontFamily(),
                letterSpacing = 0.1.sp,
                textAlign = TextAlign.Center,
                lineHeight = 17.5.sp
            )
        )
    }
}
