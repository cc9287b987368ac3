/*
 * Supplies nested-scroll helpers that ignore their arguments and return Offset.Zero or
 * Velocity.Zero. The default and via-default variants only delegate, down to the consuming-nothing
 * functions, so every path here reports zero consumption.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

// Default nested scroll handlers: nothing is consumed.

suspend fun NestedScrollConnection.defaultPostFling(consumed: Velocity, available: Velocity): Velocity =
    postFlingConsumingNothing(consumed, available)

fun NestedScrollConnection.postScrollConsumingNothing(
    consumed: Offset,
    available: Offset,
    source: NestedScrollSource,
): Offset = Offset.Zero

/**
 * Delegates to preFlingConsumingNothing, so it always returns Velocity.Zero.
 */
suspend fun NestedScrollConnection.defaultPreFling(available: Velocity): Velocity = preFlingConsumingNothing(available)

/**
 * A pre-scroll result of zero leaves the whole available delta for the child to scroll.
 */
fun NestedScrollConnection.preScrollConsumingNothing(available: Offset, source: NestedScrollSource): Offset = Offset.Zero

/**
 * A zero post-fling result claims none of the leftover velocity.
 */
suspend fun NestedScrollConnection.postFlingConsumingNothing(consumed: Velocity, available: Velocity): Velocity = Velocity.Zero

suspend fun NestedScrollConnection.preFlingConsumingNothing(available: Velocity): Velocity = Velocity.Zero

/**
 * Goes through defaultPostFling to postFlingConsumingNothing, so it always returns Velocity.Zero.
 */
suspend fun NestedScrollConnection.postFlingViaDefault(consumed: Velocity, available: Velocity): Velocity =
    defaultPostFling(consumed, available)
