/*
 * Decides whether item what is allowed given item from; ALLOW_ALL accepts every pair.
 */
package unnamed

public interface ItemMatcher {
    public fun isAllowed(what: Item, from: Item): Boolean

    public object ALLOW_ALL : ItemMatcher {
        override fun isAllowed(what: Item, from: Item): Boolean {
            return true
        }
    }
}
