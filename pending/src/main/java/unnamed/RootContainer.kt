/*
 * Holds a single TreeNode, fixed at construction as the read-only root.
 */
package unnamed

internal class RootContainer(root: TreeNode) {
    val root: TreeNode

    init {
        this.root = root
    }
}
