/*
 * Wraps a core text field so callers deal only in a String. A remembered TextFieldValue keeps the
 * selection and composition across recompositions, while the text always comes from the caller's
 * value. Edits come back through the core field's callback. That callback stores the full value
 * and passes only the new text upward, and only when it differs from the last text seen. A
 * SideEffect copies selection or composition changes into the remembered state after each
 * composition commits.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
fun BasicTextField(
    value: String,
    onValueChange: ((String) -> Unit),
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = TextStyle.Default,
    keyboardOptions: KeyboardOptions = KeyboardOptions.defaultOptions,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onTextLayout: ((TextLayoutResult) -> Unit) = EmptyTextLayoutListener,
    interactionSource: MutableInteractionSource =
        remember { InteractionSourceKt.MutableInteractionSource() },
    cursorBrush: Brush = SolidColor(Color.Black),
    decorationBox: @Composable ((@Composable () -> Unit) -> Unit) = { innerTextField -> innerTextField() }
) {
    val textFieldValueState =
        remember { mutableStateOf(TextFieldValue(value)) }
    // Combines the caller's text with the stored selection and composition; the text held in the
    // state is ignored here.
    val textFieldValue = textFieldValueState.getTextFieldValue().copy(text = value)
    EffectsKt.SideEffect {
        // Runs only after composition commits, and writes only when the selection or composition
        // differs, so a difference in text alone leaves the state unwritten.
        if (textFieldValue.selection != textFieldValueState.readTextFieldValue().selection ||
            textFieldValue.composition != textFieldValueState.readTextFieldValue().composition
        ) {
            textFieldValueState.writeTextFieldValue(textFieldValue)
        }
    }

    // Keyed on value, so it resets to the caller's text whenever that changes, then tracks the
    // last text the core field reported. Example: with value "ab", moving the caret reports "ab"
    // and gives no callback, while typing "c" reports "abc", which differs, so the callback fires.
    val textState = remember(value) { mutableStateOf(value) }
    val imeOptions = keyboardOptions.toImeOptions(singleLine = singleLine)
    CoreTextFieldKt.CoreTextField(value = textFieldValue,
        onValueChange = { newTextFieldValueState ->
            textFieldValueState.writeTextFieldValue(newTextFieldValueState)
            val stringChangedSinceLastInvocation = textState.readText() != newTextFieldValueState.text
            textState.writeText(newTextFieldValueState.text)

            if (stringChangedSinceLastInvocation) {
                onValueChange(newTextFieldValueState.text)
            }
        },
        modifier = modifier,
        textStyle = textStyle,
        visualTransformation = visualTransformation,
        onTextLayout = onTextLayout,
        interactionSource = interactionSource,
        cursorBrush = cursorBrush,
        softWrap = !singleLine,
        maxLines = if (singleLine) 1 else maxLines,
        minLines = if (singleLine) 1 else minLines,
        imeOptions = imeOptions,
        keyboardActions = keyboardActions,
        enabled = enabled,
        readOnly = readOnly,
        decorationBox = decorationBox)
}

private fun MutableState<TextFieldValue>.getTextFieldValue(): TextFieldValue = value
private fun MutableState<TextFieldValue>.setTextFieldValue(textFieldValue: TextFieldValue) {
    this.value = textFieldValue
}

private fun MutableState<String>.getText(): String = value
private fun MutableState<String>.setText(s: String) {
    this.value = s
}

private fun MutableState<TextFieldValue>.readTextFieldValue(): TextFieldValue {
    return this.getTextFieldValue()
}

private fun MutableState<TextFieldValue>.writeTextFieldValue(textFieldValue: TextFieldValue) {
    this.setTextFieldValue(textFieldValue)
}

private fun MutableState<String>.readText(): String {
    return this.getText()
}
private fun MutableState<String>.writeText(s: String) {
    this.setText(s)
}
