/*
 * Acknowledges or reverts a user write as a sync operation, using a tree of booleans to mark the
 * affected paths. operationForChild narrows the operation one child at a time: it first consumes
 * segments of its own path, then, once the path is empty, descends into affectedTree.
 */
package unnamed;

public class AckUserWriteOperation extends SyncOperation
{
    public final boolean revert;

    public final ValueTree<Boolean> affectedTree;

    public AckUserWriteOperation(TreePath path, ValueTree<Boolean> affectedTree, boolean revert)
    {
        super(SyncOperation.Kind.AckUserWrite, OperationOrigin.USER, path);
        this.affectedTree = affectedTree;
        this.revert = revert;
    }

    @Override
    public SyncOperation operationForChild(ChildName childName)
    {
        // While the path is non-empty, the child must equal its first segment, and the result
        // drops that segment. For example, path a/b with child a gives path b, with the same tree
        // and revert flag.
        if (!this.path.isEmpty())
        {
            Assertions.check(this.path.getFront().equals(childName), "operationForChild called for unrelated child.");
            return new AckUserWriteOperation(this.path.popFront(), this.affectedTree, this.revert);
        }

        // A value at the tree root marks the whole subtree as affected, so the same operation
        // applies unchanged to every child. The tree must then have no children.
        if (this.affectedTree.getValue() != null)
        {
            Assertions.check(this.affectedTree.getChildren().isEmpty(), "affectedTree should not have overlapping affected paths.");
            return this;
        }
        else
        {
            // Otherwise the operation keeps only the affected subtree under that child.
            return new AckUserWriteOperation(TreePath.empty(), this.affectedTree.subtree(new TreePath(childName)), this.revert);
        }
    }

    @Override
    public String toString()
    {
        return String.format("AckUserWrite { path=%s, revert=%s, affectedTree=%s }", getPath(), Boolean.valueOf(this.revert), this.affectedTree);
    }
}
