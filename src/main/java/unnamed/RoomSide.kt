/*
 * Two-value enum in which Min has ordinal 0 and Max has ordinal 1.
 */
package unnamed

enum class RoomSide {
    Min,
    Max
}
