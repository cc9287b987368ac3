package unnamed

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList

/** The items as a Compose state list, so a screen redraws when the list changes. */
fun <T> Collection<T>.toStateList(): SnapshotStateList<T> = toMutableStateList()
