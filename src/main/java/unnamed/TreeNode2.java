/*
 * Abstract named tree node; hasParent is true exactly when getParent returns non-null.
 */
package unnamed;

public abstract class TreeNode2 {

    public abstract String getName();

    public abstract TreeNode2 getParent();


    public boolean hasParent() {
        return getParent() != null;
    }

}
