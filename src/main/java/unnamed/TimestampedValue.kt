/*
 * Holds an immutable pair of a Long timestamp and a Compose Placeable.
 */
package unnamed

import androidx.compose.ui.layout.Placeable

class TimestampedValue(val timestamp: Long, val value: Placeable)
