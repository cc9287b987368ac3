/*
 * Returns a TreeNode's owner, throwing IllegalStateException when it is null.
 */
package unnamed

fun TreeNode.requireOwner(): Owner = checkNotNull(owner) { "LayoutNode should be attached to an owner" }
