package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotated
import kotlin.reflect.jvm.internal.impl.name.FqName

/**
 * Annotation lookup by FqName, which returns null when the annotation is absent.
 */
interface AnnotatedDescriptor : Annotated {
    fun findAnnotation(fqName: FqName): AnnotationDescriptorImpl?
    val annotations: Collection<AnnotationDescriptorImpl>
    val isActual: Boolean
}
