/*
 * Callback contract that receives a single Int through accept.
 */
package unnamed

public abstract interface `IntCallback` {

    public abstract fun `accept`(action: Int)
}
