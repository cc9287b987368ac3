/*
 * Gives annotated descriptors a default lookup that scans their annotations for one whose class id
 * maps to the given qualified name.
 */
package unnamed

interface AnnotationHolder : AnnotatedDescriptor {
    override fun findAnnotation(fqName: QualifiedName): AnnotationDescriptorImpl? {
        val list = annotations
        val iterator = list.iterator()
        var result: AnnotationDescriptorImpl? = null
        while (iterator.hasNext()) {
            val element = iterator.next()
            val annotationFqName = element.getClassId()?.toFqName()
            // The first match stops the scan; an annotation without a class id never matches, and
            // no match returns null.
            if (annotationFqName == fqName) {
                result = element
                break
            }
        }
        return result
    }
}
