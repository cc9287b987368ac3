/*
 * Draws the fixed title text "Karya" in a bold 16sp readex_pro font with slight letter spacing.
 */
package unnamed

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.toFontFamily
import androidx.compose.ui.unit.sp
import noice.app.R

@Composable
fun KaryaTitle() {
    // Weight 700 is the same as FontWeight.Bold, and the 22.4sp line height is 1.4 times the 16sp
    // font size.
    Text(
        text = "Karya",
        style = TextStyle(
            color = Color(0xFFEBEBEB),
            fontSize = 16.sp,
            fontWeight = FontWeight(700),
            fontFamily = Font(R.font.readex_pro).toFontFamily(),
            letterSpacing = 0.02.sp,
            lineHeight = 22.4.sp
        )
    )
}
