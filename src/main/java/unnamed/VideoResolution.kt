/*
 * Eight named resolution levels, ordered from UNKNOWN first to DEFAULT last by ordinal.
 */
package unnamed

enum class VideoResolution {
    UNKNOWN,
    SMALL,
    MEDIUM,
    LARGE,
    HD720,
    HD1080,
    HIGH_RES,
    DEFAULT
}
