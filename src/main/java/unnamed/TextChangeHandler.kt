/*
 * Text field listener that stores each new value in the search state, then forwards the stored
 * value to onChange.
 */
package unnamed

import androidx.compose.runtime.MutableState

class TextChangeHandler(
    private val onChange: (String) -> Unit,
    private val searchText: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        writeSearchText(searchText, value)
        onChange(readSearchText(searchText))
    }
}
