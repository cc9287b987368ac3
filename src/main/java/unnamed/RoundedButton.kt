package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A small button with a rounded border (the accept and reject buttons of the speaker requests):
 * [borderColor] outlines it, [backgroundColor] fills it, [disabledColor] fills it while disabled.
 */
@Composable
fun RoundedButton(
    modifier: Modifier,
    text: String,
    onClick: () -> Unit,
    borderColor: Color,
    cornerRadius: Dp,
    backgroundColor: Color,
    disabledColor: Color,
    textColor: Color,
    enabled: Boolean = true
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(cornerRadius),
        border = BorderStroke(1.dp, borderColor),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = backgroundColor,
            contentColor = textColor,
            disabledBackgroundColor = disabledColor
        )
    ) {
        Text(text)
    }
}
