package unnamed

/**
 * Annotation lookup by FqName, which returns null when the annotation is absent.
 */
interface AnnotatedDescriptor : Annotated {
    fun findAnnotation(fqName: FqName): AnnotationDescriptorImpl?
    val annotations: Collection<AnnotationDescriptorImpl>
    val isActual: Boolean
}
