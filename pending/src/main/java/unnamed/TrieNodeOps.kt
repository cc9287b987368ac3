/*
 * Declares a mutable root node and a three-way merge of node values.
 */
package unnamed

internal interface TrieNodeOps {
    public abstract var root: NodeValue

    public abstract fun merge(first: NodeValue, second: NodeValue, third: NodeValue): NodeValue?
}
