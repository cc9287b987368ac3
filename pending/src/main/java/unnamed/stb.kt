/*
 * Adds no members; it narrows ltb to type arguments bounded by nullable mk.
 */
package unnamed

interface stb<V : mk?> : ltb<V>
