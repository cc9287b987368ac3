/*
 * Enumerates four load states: ready, not ready, done and failed.
 */
package unnamed

enum class LoadState {
    Ready,
    NotReady,
    Done,
    Failed
}
