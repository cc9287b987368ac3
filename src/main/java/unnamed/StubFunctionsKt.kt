package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

// Default nested scroll handlers: nothing is consumed.

suspend fun NestedScrollConnection.fetchPlaceholder(consumed: Velocity, available: Velocity): Velocity =
    fetchPlaceholderOrDefault(consumed, available)

/**
 * Ignores both offsets and the source; always returns Offset.Zero.
 */
fun NestedScrollConnection.getDefaultSize(
    consumed: Offset,
    available: Offset,
    source: NestedScrollSource,
): Offset = Offset.Zero

/**
 * Delegates to fetchPlaceholderSingle, so it always returns Velocity.Zero.
 */
suspend fun NestedScrollConnection.fetchPlaceholderByKey(available: Velocity): Velocity = fetchPlaceholderSingle(available)

fun NestedScrollConnection.getDefaultSizeByCount(available: Offset, source: NestedScrollSource): Offset = Offset.Zero

suspend fun NestedScrollConnection.fetchPlaceholderOrDefault(consumed: Velocity, available: Velocity): Velocity = Velocity.Zero

suspend fun NestedScrollConnection.fetchPlaceholderSingle(available: Velocity): Velocity = Velocity.Zero

/**
 * Goes through fetchPlaceholder to fetchPlaceholderOrDefault, so it always returns Velocity.Zero.
 */
suspend fun NestedScrollConnection.fetchPlaceholderPaged(consumed: Velocity, available: Velocity): Velocity =
    fetchPlaceholder(consumed, available)
