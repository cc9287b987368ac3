/*
 * Outcome of a loaded resource; ContentActionMenu's observers act only on SUCCESS.
 */
package unnamed

enum class ResourceStatus {
    SUCCESS,
    ERROR,
    LOADING
}
