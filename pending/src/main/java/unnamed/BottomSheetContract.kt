/*
 * Declares a sheet element that exposes readiness, a model, settings and per-key counters, with
 * reset, listener, layout and hide operations.
 */
package unnamed

interface BottomSheetContract : SheetElement {

    val self: BottomSheetContract?

    val isReady: Boolean

    val model: SheetModel

    val settings: SheetSettings

    val counters: Map<CounterKey, Int>

    fun resetState()
    fun setStateListener(stateListener: (BottomSheetContract) -> Unit)
    fun requestLayout()
    fun hide()

}
