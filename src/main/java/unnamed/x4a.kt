package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

/** Compose snapshot state factories under the short name the states call them by. */
object x4a {
    fun <T> d(): SnapshotStateList<T> = mutableStateListOf()

    fun <T> h(value: T): MutableState<T> = mutableStateOf(value)
}
