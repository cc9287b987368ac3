/*
 * Implements java.lang.reflect.ParameterizedType from a raw class, an optional owner and an
 * argument list, and equals any ParameterizedType with the same raw type, owner and arguments.
 */
package unnamed

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ParameterizedTypeImpl(
    private val rawType: Class<*>,
    private val ownerType: Type?,
    typeArguments: List<Type>
) : ParameterizedType {
    /**
     * toTypedArray copies the list, so later changes to the caller's list do not show here.
     */
    private val typeArguments: Array<Type> = typeArguments.toTypedArray()

    override fun equals(other: Any?): Boolean =
        other is ParameterizedType &&
                rawType == other.rawType &&
                ownerType == other.ownerType &&
                getActualTypeArguments().contentEquals(other.actualTypeArguments)

    override fun getActualTypeArguments(): Array<Type> = typeArguments

    override fun getOwnerType(): Type? = ownerType

    override fun getRawType(): Type = rawType

    /**
     * With an owner, the name is the owner's text, then '$', then the raw class's simple name; the
     * arguments follow as <A, B> only if any exist.
     */
    override fun getTypeName(): String = buildString {
        if (ownerType != null) {
            append(typeToString(ownerType))
            append("$")
            append(rawType.simpleName)
        } else {
            append(typeToString(rawType))
        }

        if (typeArguments.isNotEmpty()) {
            typeArguments.joinTo(this, prefix = "<", postfix = ">", transform = ::typeToString)
        }
    }

    override fun hashCode(): Int =
        rawType.hashCode() xor ownerType.hashCode() xor getActualTypeArguments().contentHashCode()

    override fun toString(): String = typeName
}
