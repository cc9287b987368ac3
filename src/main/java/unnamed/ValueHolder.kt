package unnamed

/**
 * Read-only holder exposing a single value.
 */
internal interface ValueHolder<T> { val value: T }
