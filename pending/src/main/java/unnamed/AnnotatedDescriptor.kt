/*
 * Java element that exposes its annotations, can look one up by qualified name, and reports an
 * isActual flag.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement
import kotlin.reflect.jvm.internal.impl.name.FqName

interface AnnotatedDescriptor : JavaElement {
    fun findAnnotation(fqName: FqName): AnnotationDescriptorImpl?
    val annotations: Collection<AnnotationDescriptorImpl>
    val isActual: Boolean
}
