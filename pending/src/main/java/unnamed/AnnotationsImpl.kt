/*
 * Exposes an owner's annotations as descriptors: each raw annotation goes through a memoized
 * mapping, so repeated lookups reuse one result. When the owner lacks a name or the mapping gives
 * null, lookups fall back to the resolver's mapped annotation.
 */
package unnamed

class AnnotationsImpl(
    private val c: ResolverContext,
    private val annotationOwner: AnnotatedDescriptor,
    private val fromJava: Boolean = false,
) : Annotations {
    private val annotationCache =
        c.getComponents().getStorageManager().createMemoizedFunctionWithNullableValues<AnnotationDescriptorImpl, AnnotationDescriptor?> {
            JavaAnnotationResolver.mapJavaAnnotation(it, c, fromJava)
        }

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        val annotation =
            annotationOwner.findAnnotation(fqName)?.let(annotationCache::invoke)
                ?: JavaAnnotationResolver.findMappedAnnotation(fqName, annotationOwner, c)
        return annotation
    }

    /**
     * An owner whose isActual() is true counts as non-empty even with no raw annotations.
     */
    override fun isEmpty(): Boolean = annotationOwner.getAnnotations().isEmpty() && !annotationOwner.isActual()

    override fun iterator(): Iterator<AnnotationDescriptor> {
        // Iteration also yields the resolver's mapped deprecation annotation when one exists;
        // filterNotNull drops both unmapped entries and an absent deprecation.
        val annotations =
            (annotationOwner.getAnnotations().asSequence().map(annotationCache)).plus(
                JavaAnnotationResolver.findMappedAnnotation(
                    StandardNames.FqNames.deprecated,
                    annotationOwner,
                    c,
                ),
            )
        return annotations.filterNotNull().iterator()
    }
}
