/*
 * Wraps a SourceProvider as a stub type that never reports itself as marked nullable. Asking for
 * the nullable form returns the delegate's nullable form, while rebuilding with new attributes or
 * a new delegate keeps the wrapper. replaceWith makes nullable or type-parameter replacements
 * non-nullable, and wraps them again only when they are type parameters.
 */
package unnamed

class DelegatingSimpleType(override val delegate: SourceProvider) : CustomTypeParameter, DelegatingType() {
    override fun withNullable(nullable: Boolean): TypedTypeBuilder {
        return makeNullableAsSpecified(nullable)
    }

    override fun makeNullableAsSpecified(nullable: Boolean): SourceProvider {
        // Nullable drops the wrapper; non-nullable returns this instance unchanged.
        return if (nullable) delegate.makeNullableAsSpecified(true) else this
    }

    override fun replaceWith(replacement: KotlinType): KotlinType {
        var unwr = replacement.unwrapped
        // A replacement that is neither a type parameter nor nullable is returned in its unwrapped
        // form.
        return if (!(isTypeParameter(unwr) || NullabilityUtils.isNullableType(unwr))) {
            unwr
        } else {
            when (unwr) {
                is SourceProvider -> {
                    wrapDelegate(unwr)
                }
                is FlexibleType -> {
                    // Each bound is wrapped separately, and the original abbreviation is put back
                    // on the new flexible type.
                    TypeUtils.withAbbreviation(
                        KotlinTypeFactory.flexibleType(
                            wrapDelegate(unwr.lowerBound()),
                            wrapDelegate(unwr.upperBound())
                        ),
                        TypeUtils.unwrapAbbreviation(unwr)
                    )
                }
                else -> {
                    throw IllegalStateException("Incorrect type: $unwr")
                }
            }
        }
    }

    override fun replaceAttributes(newAttributes: SourceElement): SourceProvider {
        return withDefaultedNullability(newAttributes)
    }

    override fun withDefaultedNullability(newAttributes: SourceElement): DelegatingSimpleType {
        return DelegatingSimpleType(delegate.replaceAttributes(newAttributes))
    }

    override fun isMarkedNullable(): Boolean {
        return false
    }

    override fun isStubType(): Boolean {
        return true
    }

    private fun wrapDelegate(jz: SourceProvider): SourceProvider {
        var delegate = jz.makeNullableAsSpecified(false)
        // Checks the original jz, not its non-nullable copy, to decide whether to wrap again.
        return if (!isTypeParameter(jz)) {
            delegate
        } else DelegatingSimpleType(delegate)
    }

    override fun replaceDelegate(newDelegate: SourceProvider): DelegatingSimpleType {
        return DelegatingSimpleType(newDelegate)
    }
}
