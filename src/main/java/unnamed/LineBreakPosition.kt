/*
 * Enumerates three line-break positions: beginning, middle and after a dot.
 */
package unnamed

internal enum class LineBreakPosition {

    BEGINNING, MIDDLE, AFTER_DOT
}
