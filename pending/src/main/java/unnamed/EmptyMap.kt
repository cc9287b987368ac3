/*
 * Immutable map with no entries, kept as one serializable object: every lookup misses, size and
 * hash are zero, and the key, value and entry views return EmptySet and EmptyList.
 */
package unnamed

import java.io.Serializable

public object EmptyMap : Map<Any?, Nothing>, Serializable {

    private const val serialVersionUID: Long = 8246714829545688274L

    /**
     * Deserialization hands back this same object rather than a new instance, so identity checks
     * against EmptyMap still hold after a round trip.
     */
    private fun readResolve(): Any = EmptyMap

    /**
     * Equal to any empty map of any type, which keeps the zero hash code consistent with the Map
     * contract.
     */
    override fun equals(other: Any?): Boolean = other is Map<*, *> && other.isEmpty()

    override fun hashCode(): Int = 0

    override fun toString(): String = "{}"

    override val size: Int get() = 0

    override fun isEmpty(): Boolean = true

    override fun containsKey(key: Any?): Boolean = false

    override fun containsValue(value: Nothing): Boolean = false

    override fun get(key: Any?): Nothing? = null

    override val keys: Set<Any?>
        get() = EmptySet

    override val values: Collection<Nothing>
        get() = EmptyList

    override val entries: Set<Map.Entry<Any?, Nothing>>
        get() = EmptySet
}
