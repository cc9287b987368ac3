/*
 * Two orientations, each with an integer code: 1 for portrait, 2 for landscape.
 */
package unnamed

enum class ScreenOrientation(val orientation: Int) {
    PORTRAIT(1), LANDSCAPE(2)
}
