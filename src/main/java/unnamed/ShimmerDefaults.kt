/*
 * Holds default values for Compose animation types: a per-converter float map, plus companion
 * extension properties that return a fixed value for each type.
 */
package unnamed

import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorConverter
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

/**
 * All four edges sit at 0.5, so this rect has zero width and height.
 */
private val DEFAULT_SHAPE = Rect(0.5f, 0.5f, 0.5f, 0.5f)

// Float value assigned to each type's vector converter
private val DEFAULT_SCALE_MAP: Map<TwoWayConverter<*, *>, Float> = mapOf(
    Int.VectorConverter to 1f,
    IntSize.VectorConverter to 1f,
    IntOffset.VectorConverter to 1f,
    Float.VectorConverter to 0.01f,
    Rect.VectorConverter to 0.5f,
    Size.VectorConverter to 0.5f,
    Offset.VectorConverter to 0.5f,
    Dp.VectorConverter to 0.1f,
    DpOffset.VectorConverter to 0.1f
)

/**
 * This getter and the others that construct a value build a new one on every access. DefaultShape
 * and DefaultScaleMap return the stored instances.
 */
val Dp.Companion.DefaultSpacing
    get() = Dp(0.1f)

val IntOffset.Companion.DefaultOffset
    get() = IntOffset(1, 1)

val IntSize.Companion.DefaultSize
    get() = IntSize(1, 1)

val Offset.Companion.DefaultCenter
    get() = Offset(0.5f, 0.5f)

val Size.Companion.DefaultPivot
    get() = Size(0.5f, 0.5f)

val Rect.Companion.DefaultShape
    get() = DEFAULT_SHAPE

val DefaultScaleMap
    get() = DEFAULT_SCALE_MAP

val Int.Companion.DefaultCount
    get() = 1
