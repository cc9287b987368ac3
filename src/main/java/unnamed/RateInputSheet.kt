/*
 * Renders one row with a back icon, a numeric text field and a submit button for entering a
 * whole-number price capped at maxInput. Each edit is filtered before it is stored in local state.
 * The button is enabled only while the stored text parses to an Int within 0..maxInput, and it
 * passes that value to onSubmitClick. An edit that is out of range is discarded, and if it clearly
 * exceeds the cap a message is sent through onShowMessage.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import noice.app.R
import noice.app.ui.utils.rememberIconPainter

/**
 * Bottom sheet view asking for user rate input
 *
 * @param text set the current text to display
 * @param maxInput the maximum input in `Int`
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RateInputSheet(
    modifier: Modifier = Modifier,
    text: String,
    focusRequester: FocusRequester,
    maxInput: Int,
    onShowMessage: (String) -> Unit,
    onNavigateBack: () -> Unit,
    onSubmitClick: (Int) -> Unit,
) {
    // Captured during composition because the onValueChange lambda is not composable and needs it
    // for getString.
    val context = LocalContext.current
    // The range is inclusive, so both 0 and maxInput are accepted; a negative maxInput leaves it
    // empty and rejects every value.
    val range = 0..maxInput
    // Seeded from text only on first composition; remember has no key, so a later change to text
    // does not reset it.
    var input by remember { mutableStateOf(text) }
    // toIntOrNull gives null for empty or non-numeric text, and null is never in the range, so an
    // empty field disables the button.
    val isSubmitEnable by rememberUpdatedState(input.toIntOrNull() in range)

    // imePadding keeps the row above the on-screen keyboard.
    Column(modifier = modifier.imePadding()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(Dimens.contentPadding),
            horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Because clickable comes before padding, the touch area includes the padding around
            // the icon.
            Image(
                painter = rememberIconPainter(AppIcons.back),
                contentDescription = null,
                modifier = Modifier
                    .clickable { onNavigateBack() }
                    .padding(Dimens.itemSpacing),
            )
            // Each edit first strips whatever InputRegex.invalidChars matches, then drops one
            // leading zero, so "05" becomes "5" and "0" becomes empty.
            TextFieldCustomPadding(
                value = input,
                onValueChange = {
                    var formattedValue = InputRegex.invalidChars.replace(it, "")
                    if (formattedValue.length.isPositive() && formattedValue.first() == '0')
                        formattedValue = formattedValue.substring(1)

                    if (formattedValue.toIntOrNull().orZero() in range) {
                        // Only an accepted edit is stored; a rejected one leaves the field showing
                        // the previous text.
                        input = formattedValue
                    } else if ((if (formattedValue.length > maxInput.toString().length) formattedValue.drop(1) else formattedValue)
                            .toIntOrNull().isGreaterThan(maxInput)
                    ) {
                        // Reached when the text is longer than maxInput's digits after dropping
                        // its first character, or when it has no more digits than maxInput, and
                        // still exceeds the cap. With maxInput 500, "600" and "9999" (checked as
                        // "999") both trigger it.
                        onShowMessage(context.getString(R.string.rate_max_price_limit, maxInput))
                    }
                },
                modifier = modifier
                    .wrapContentHeight()
                    .weight(1f)
                    .background(InputTextColor.copy(alpha = 0.12f), RoundedCornerShape(Dimens.itemSpacing))
                    .heightIn(max = Dimens.inputMaxHeight)
                    .focusRequester(focusRequester),
                textStyle = AppTypography.input.value,
                leadingIcon = {
                    Image(painter = rememberIconPainter(AppIcons.coin), contentDescription = null)
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                singleLine = true,
                colors = TextFieldDefaults.colors(
                    focusedTextColor = InputTextColor,
                    unfocusedTextColor = InputTextColor,
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    cursorColor = AccentColor,
                    selectionColors = TextSelectionColors(
                        handleColor = AccentColor,
                        backgroundColor = AccentColor.copy(alpha = 0.2f),
                    ),
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                ),
                contentPadding = PaddingValues(horizontal = Dimens.contentPadding),
            )
            // Clickable only while isSubmitEnable holds, so the submitted value lies in the range.
            Button(
                onClick = { onSubmitClick(input.toIntOrNull().orZero()) },
                modifier = modifier
                    .wrapContentWidth()
                    .height(Dimens.buttonHeight),
                enabled = isSubmitEnable,
                shape = RoundedCornerShape(Dimens.buttonCornerRadius),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AccentColor,
                    disabledContainerColor = DisabledButtonColor,
                ),
            ) {
                // The label colour follows isSubmitEnable, matching the button's disabled
                // container colour.
                Text(
                    text = stringResource(R.string.set_price),
                    color = if (isSubmitEnable) ButtonTextColor else DisabledButtonTextColor,
                    style = AppTypography.button.label,
                )
            }
        }
    }
}
