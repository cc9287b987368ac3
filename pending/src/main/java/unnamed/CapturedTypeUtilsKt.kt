/*
 * Wraps type arguments in captured types so that substitutions can carry projected arguments.
 * createCapturedIfNeeded decides for one argument whether and how to wrap it.
 * wrapWithCapturingSubstitution applies that decision to every argument of an indexed substitution
 * at once, or to each lookup of any other substitution.
 */
package unnamed

fun TypeArgument.createCapturedIfNeeded(typeParameterDescriptor: TypeParameterDescriptor?): TypeArgument {
    // A null parameter or an invariant projection leaves the argument as it is.
    if (typeParameterDescriptor == null) return this

    if (projectionKind == Variance.INVARIANT) return this

    // When the projection matches the parameter's declared variance, the wrapper holds the
    // argument's own type, lazily and without locks if needsLazyType says so. Otherwise it holds a
    // CapturedKotlinType built from the whole projection.
    if (typeParameterDescriptor.variance == projectionKind) {
        if (needsLazyType()) {
            return CapturedType(LazyWrappedType(StorageManager2.NO_LOCKS) { type })
        } else {
            return CapturedType(type)
        }
    }

    return CapturedType(createCapturedType(this))
}

fun createCapturedType(typeProjection: TypeArgument): KotlinType = CapturedKotlinType(typeProjection)

fun KotlinType.isCaptured(): Boolean = constructor is CapturedTypeConstructor

fun TypeSubstitution.wrapWithCapturingSubstitution(needApproximation: Boolean = true): TypeSubstitution {
    if (this is IndexedParametersSubstitution) {
        val arguments = parameters.zip(arguments).map {
            it.second.createCapturedIfNeeded(it.first)
        }.toTypedArray()
        return IndexedParametersSubstitution(parameters, arguments, needApproximation)
    }

    // Other substitutions are wrapped so that each non-null lookup is captured against the type
    // parameter behind the key. A key that is not a type parameter yields null here, which returns
    // the substitute unchanged.
    return object : SubstitutingTypeMapper(this) {
        override fun approximateCapturedTypes() = needApproximation

        override fun get(key: KotlinType): TypeArgument? {
            val substitute = super.get(key) ?: return null
            val typeParameterDescriptor = key.constructor.declarationDescriptor as? TypeParameterDescriptor
            return substitute.createCapturedIfNeeded(typeParameterDescriptor)
        }
    }
}
