/*
 * Shows the vector icon AppIcons.back tinted white, with "Back" as its content description for
 * screen readers.
 */
package unnamed

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource

@Composable
fun KaryaBackIcon() {
    Icon(
        imageVector = ImageVector.vectorResource(id = AppIcons.back),
        contentDescription = "Back",
        tint = Color.White
    )
}
