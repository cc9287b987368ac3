/*
 * Carries an abbreviation from an origin KotlinType onto a TypedTypeBuilder. A RenderProvider
 * origin supplies its theme as the abbreviation; any other origin gives none, which leaves the
 * builder unchanged. withTransformedOrigin runs its transform only when an abbreviation exists.
 * withAbbreviation passes RenderProvider builders on to their style and wraps source and composite
 * builders in their abbreviation-carrying forms.
 */
package unnamed

fun KotlinType.unwrapAbbreviation(): KotlinType? =
    when (this@unwrapAbbreviation) {
        is RenderProvider -> this@unwrapAbbreviation.theme
        else -> null
    }

fun TypedTypeBuilder.withOrigin(origin: KotlinType) =
    this.withAbbreviation(origin.unwrapAbbreviation())

fun TypedTypeBuilder.withTransformedOrigin(
    origin: KotlinType,
    transform: (KotlinType) -> KotlinType
) = this.withAbbreviation(origin.unwrapAbbreviation()?.let(transform))

fun TypedTypeBuilder.withAbbreviation(abbreviation: KotlinType?): TypedTypeBuilder =
    when (this) {
        is RenderProvider -> style.withAbbreviation(abbreviation)
        else -> {
            when (abbreviation) {
                // A null abbreviation, or one that is the builder itself, needs no wrapper, so the
                // same instance is returned.
                null, this -> this
                else ->
                    when (this) {
                        is SourceProvider -> SourceProviderWithAbbreviation(this, abbreviation)
                        is CompositeTypeBuilder -> CompositeTypeBuilderWithAbbreviation(this, abbreviation)
                    }
            }
        }
    }
