package unnamed

import androidx.compose.runtime.MutableState

/** The participants screen's search text, read and written through its state holder. */
fun readSearchText(searchText: MutableState<String>): String = searchText.value

fun writeSearchText(searchText: MutableState<String>, value: String) {
    searchText.value = value
}
