/*
 * Holds a callable's arity, receiver, owner class, name and signature, plus flag bits split out of
 * rawFlags, and compares two references by all of these. toString hands rendering to
 * renderLambdaToString.
 */
package unnamed

import java.io.Serializable

open class FunctionRef(
    override val arity: Int,
    val receiver: Any?,
    val owner: Class<*>?,
    val name: String,
    val signature: String,
    // Lowest bit marks a top-level function, the remaining bits are the flags.
    rawFlags: Int
) : FunctionWithArity, Serializable {


    /**
     * For example, rawFlags 5 gives isTopLevel true and flags 2.
     */
    val isTopLevel = rawFlags and 1 == 1

    val flags = rawFlags shr 1

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FunctionRef) return false

        return isTopLevel == other.isTopLevel &&
                arity == other.arity &&
                flags == other.flags &&
                receiver == other.receiver &&
                owner == other.owner &&
                name == other.name &&
                signature == other.signature
    }

    /**
     * Folds the same fields that equals compares, using multiplier 31, so equal references get
     * equal hash codes; a null receiver or owner counts as 0.
     */
    override fun hashCode(): Int =
        (((((((receiver?.hashCode() ?: 0) * 31 + (owner?.hashCode() ?: 0)) * 31 + name.hashCode()) * 31 +
                signature.hashCode()) * 31 + isTopLevel.hashCode()) * 31 + arity) * 31) + flags

    override fun toString(): String =
        renderLambdaToString(this)
}
