/*
 * Wraps an annotation owner as Annotations bound to this context.
 */
package unnamed

fun AnnotationContext.createAnnotations(annotationsOwner: AnnotatedDescriptor): Annotations {
    return OwnerAnnotations(this, annotationsOwner)
}
