/*
 * Exposes one read-only value of type T; each implementation decides whether that value is stored
 * or computed.
 */
package unnamed

interface ValueHolder<T> { val value: T }
