/*
 * Clear action that writes an empty string into the search state, then passes the value read back
 * from that state to onChange.
 */
package unnamed

import androidx.compose.runtime.MutableState

class EmptyTextResetLambda(
    private val onChange: (String) -> Unit,
    private val searchText: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        writeSearchText(searchText, "")
        onChange(readSearchText(searchText))
    }
}
