/*
 * Decides whether a list of measurables needs remeasuring, and measures them within a
 * LayoutMeasureScope.
 */
package unnamed

interface MeasureHandler {
    fun shouldRemeasure(measurables: List<LayoutMeasurable>): Boolean
    fun LayoutMeasureScope.measureChildren(measurables: List<LayoutMeasurable>)
}
