/*
 * Either no snapshot (Empty) or a wrapper around one SnapshotHandle.
 */
package unnamed

internal sealed class SnapshotState {

  object Empty : SnapshotState()

  class Snapshot(val snapshot: SnapshotHandle) : SnapshotState()
}
