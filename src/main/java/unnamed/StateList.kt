package unnamed

import androidx.compose.runtime.snapshots.SnapshotStateList

/** Compose snapshot lists under the names the live states declare them by. */
typealias StateList<T> = SnapshotStateList<T>

typealias MutableStateList<T> = SnapshotStateList<T>

typealias c5a<T> = SnapshotStateList<T>
