/*
 * Wraps an Int index in an inline value class, a distinct type that the JVM can often store as a
 * plain Int.
 */
package unnamed

import kotlin.jvm.JvmInline

@JvmInline
value class ItemIndex(val value: Int)
