/*
 * Priority levels with integer codes running from PLAYING at 1 to AUTOMATIC at 3.
 */
package noice.app.enums

enum class Priority(val type: Int) {
    PLAYING(1),
    MANUAL(2),
    AUTOMATIC(3)
}
