/*
 * Holds the shared pieces of a numeric rate input: fixed colours for the typed text and the button
 * states, a pattern for stripping non-digits, and a text field composable. TextFieldCustomPadding
 * couples a BasicTextField with Material 3's DecorationBox through one shared interaction source.
 * This lets the caller choose the inner padding while keeping the standard text field look.
 */
package unnamed

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation

/** Colours of the rate input sheet: the typed value, and the submit button's enabled and disabled states. */
val InputTextColor = Color.White
/**
 * Text colour used on the enabled submit button.
 */
val ButtonTextColor = Color.Black
val DisabledButtonColor = Color(0xFF3D3A47)
val DisabledButtonTextColor = Color(0x80FFFFFF)

/** What the rate input strips from typed text: anything but digits. */
object InputRegex {
    // Matches any single character outside ASCII 0 to 9; replacing matches with an empty string
    // turns "1,5a0" into "150", and non-ASCII digits are removed too.
    val invalidChars = Regex("[^0-9]")
}

/** A single text field whose inner padding is given by the caller, on Material 3's text field decoration. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TextFieldCustomPadding(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle.Default,
    leadingIcon: @Composable (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    singleLine: Boolean = false,
    colors: TextFieldColors = TextFieldDefaults.colors(),
    contentPadding: PaddingValues = TextFieldDefaults.contentPaddingWithoutLabel(),
) {
    // One interaction source is shared by the field and its decoration, so the decoration's
    // focus-dependent colours and indicator follow the real field; separate sources would leave
    // the decoration unaware of focus.
    val interactionSource = remember { MutableInteractionSource() }
    // Text is always drawn in the focused text colour, whatever the focus state, and the cursor
    // takes the colours' cursor colour; no visual transformation is passed, matching the None
    // given to the decoration below.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = textStyle.copy(color = colors.focusedTextColor),
        keyboardOptions = keyboardOptions,
        singleLine = singleLine,
        cursorBrush = SolidColor(colors.cursorColor),
        interactionSource = interactionSource,
    ) { innerTextField ->
        TextFieldDefaults.DecorationBox(
            value = value,
            innerTextField = innerTextField,
            enabled = true,
            singleLine = singleLine,
            visualTransformation = VisualTransformation.None,
            interactionSource = interactionSource,
            leadingIcon = leadingIcon,
            colors = colors,
            contentPadding = contentPadding,
        )
    }
}
