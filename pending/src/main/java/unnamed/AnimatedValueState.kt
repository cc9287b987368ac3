/*
 * Holds a selected index and four floats, each in its own Compose mutable state so reads are
 * tracked and writes can trigger recomposition. Each plain property reads and writes through its
 * matching state holder.
 */
package unnamed

import androidx.compose.runtime.mutableStateOf

class AnimatedValueState {
    val selectedIndexState: MutableValue<Int> = mutableStateOf(0)
    /**
     * Reads and writes go through selectedIndexState, so both always show the same value, starting
     * at 0.
     */
    var selectedIndex: Int
        get() = selectedIndexState.getValue()
        set(value) { selectedIndexState.setValue(value) }

    /**
     * Float.fromBits(0) is positive zero, so start, end, current and progress all begin at 0f.
     */
    val startValueState: MutableValue<Float> = mutableStateOf(Float.fromBits(0))
    var startValue: Float
        get() = startValueState.getValue()
        set(value) { startValueState.setValue(value) }

    val endValueState: MutableValue<Float> = mutableStateOf(Float.fromBits(0))
    var endValue: Float
        get() = endValueState.getValue()
        set(value) { endValueState.setValue(value) }

    val currentValueState: MutableValue<Float> = mutableStateOf(Float.fromBits(0))
    var currentValue: Float
        get() = currentValueState.getValue()
        set(value) { currentValueState.setValue(value) }

    val progressState: MutableValue<Float> = mutableStateOf(Float.fromBits(0))
    var progress: Float
        get() = progressState.getValue()
        set(value) { progressState.setValue(value) }
}
