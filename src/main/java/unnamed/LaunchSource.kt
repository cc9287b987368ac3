/*
 * Names three origins a launch can come from.
 */
package unnamed

enum class LaunchSource {
    SCREEN,
    DEEP_LINKING,
    RICH_LANDING
}
