/*
 * Implements WildcardType from at most one upper and one lower bound. A missing upper bound is
 * reported as Object. Equality and hashing use the bound arrays, so an instance can match other
 * WildcardType implementations with the same bounds.
 */
package unnamed

import java.lang.reflect.Type
import java.lang.reflect.WildcardType

class WildcardTypeImpl(
    private val upperBound: Type?,
    private val lowerBound: Type?,
) : WildcardType {

    override fun equals(other: Any?): Boolean {
        return other is WildcardType &&
                upperBounds.contentEquals(other.upperBounds) &&
                lowerBounds.contentEquals(other.lowerBounds)
    }

    override fun getLowerBounds(): Array<Type> = if (lowerBound == null) emptyArray() else arrayOf(lowerBound)

    override fun getTypeName(): String {
        return when {
            // A lower bound takes precedence in the name, and an Object upper bound prints like no
            // bound, so (null, null) and (Object, null) both give "?".
            lowerBound != null -> "? super ${typeToString(lowerBound)}"
            upperBound != null && upperBound != Any::class.java -> "? extends ${typeToString(upperBound)}"
            else -> "?"
        }
    }

    override fun getUpperBounds(): Array<Type> {
        val types = arrayOf<Type>(Any::class.java)
        if (upperBound != null)
            types[0] = upperBound
        return types
    }

    /**
     * This hash agrees with equals because both read the same arrays, and (null, null) hashes the
     * same as (Object, null).
     */
    override fun hashCode() =
        upperBounds.contentHashCode() xor lowerBounds.contentHashCode()

    override fun toString() =
        typeName

    companion object {

        val unbounded: WildcardTypeImpl
            get() = UNBOUNDED

        private val UNBOUNDED = WildcardTypeImpl(null, null)
    }
}
