/*
 * Abstract base for type values: subclasses supply the constructor, arguments, nullability, scope,
 * annotation source and unwrapped form, and this class derives annotations, equality and a cached
 * hash from them. Equality checks nullability first, then compares the unwrapped forms through
 * TypeEqualityChecker, while the hash uses the constructor, arguments and nullability.
 */
package unnamed

abstract class KotlinType : Annotated2, BaseItem {
    abstract val typeConstructor: TypeConstructorRef
    abstract val arguments: List<TypeArgument>
    abstract val isMarkedNullable: Boolean
    abstract val memberScope: TypeScope

    override val annotations: Annotations
        get() {
            // Built again from annotationSource on every read, never stored.
            return AnnotationsFactory.create(annotationSource)
        }

    abstract val annotationSource: SourceElement

    abstract fun refine(typeSubstitutor: TypeSubstitutor2): KotlinType

    abstract val unwrapped: TypedTypeBuilder

    // Cached hash code; 0 means it has not been computed yet
    private var hashCache = 0

    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KotlinType) {
            return false
        }
        return (isMarkedNullable == other.isMarkedNullable) && TypeEqualityChecker.equalTypes(unwrapped, other.unwrapped)
    }

    final override fun hashCode(): Int {
        // A type whose computed hash is itself 0 is recomputed on every call.
        if (hashCache != 0) return hashCache
        hashCache = computeHashCode()
        return hashCache
    }

    fun computeHashCode(): Int {
        // Simple types use the same structural hash as all other types.
        if (isSimpleType(this)) {
            return 31 * (31 * typeConstructor.hashCode() + arguments.hashCode()) + (if (isMarkedNullable) 1 else 0)
        }
        var result = typeConstructor.hashCode()
        result = 31 * result + arguments.hashCode()
        result = 31 * result + if (isMarkedNullable) 1 else 0
        return result
    }
}
