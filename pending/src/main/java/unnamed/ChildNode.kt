/*
 * Folds a child node's pending modifications and snapshot fields into its parent when applyChanges
 * runs, then reports the child to the parent as dirty. The constructor registers the child with
 * the parent at once. All writes to the parent in applyChanges happen inside one globalLock block,
 * after registerChild.
 */
package unnamed

internal class ChildNode(
    id: Int,
    invalid: SnapshotIdSet,
    readObserver: ((Any) -> Unit)?,
    writeObserver: ((Any) -> Unit)?,
    private val parent: NodeBase
) : NodeBase(id, invalid, readObserver, writeObserver) {
    private var dirty = false

    init {
        parent.addChild(this)
    }

    override fun applyChanges(): SnapshotState {
        if (parent.isDisposed() || parent.isFrozen) {
            return SnapshotState.Snapshot(this)
        }
        val parentModifications = pendingModifications()
        val parentId = id()
        val mergedReadObserver =
            if (parentModifications != null)
                mergedReadObserver(parent, this, parent.invalidSet())
            else null
        synchronized(globalLock) {
            registerChild(this)
            if (parentModifications.isNullOrEmpty()) {
                clearModifications()
            } else {
                val mergedSnapshot = mergeSnapshot(parent.id(), mergedReadObserver, parent.invalidSet())
                // A non-Empty merge result is returned at once, before the parent's modification
                // set, id or invalid set change, and without notifying or marking dirty.
                if (mergedSnapshot != SnapshotState.Empty) return mergedSnapshot

                var ops = parent.pendingModifications()
                if (ops == null) {
                    ops = HashSet<TrieNodeOps>()
                    parent.setPendingModifications(ops)
                }
                ops.addAll(parentModifications)
            }
            // parentId was read before the lock. If the parent's id is now lower, the whole parent
            // is invalidated before its id is overwritten below.
            if (parent.id() < parentId) parent.invalidateAll()

            with(parent) {
                setInvalid(invalidSet().remove(parentId).andNot(this@ChildNode.currentInvalid()))
                setId(parentId)
                setReadonly(this@ChildNode.readonlyFlag())
                setPreviousInvalid(this@ChildNode.currentInvalid())
                setLock(this@ChildNode.lock())
            }
        }

        notifyChanged(true)
        markDirty()
        return SnapshotState.Empty
    }

    fun markDirty() {
        if (!dirty) {
            dirty = true
            parent.addDirty(this)
        }
    }

    override fun invalidate() {
        if (!isFrozen) {
            super.invalidate()
            markDirty()
        }
    }
}
