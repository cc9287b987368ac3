/*
 * Holds an integer left position, width and height, with no top coordinate.
 */
package unnamed

internal class LayoutBounds(val left: Int, val width: Int, val height: Int)
