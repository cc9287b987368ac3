/*
 * Declares an AnnotationHolder subtype that adds no members.
 */
package unnamed

interface FqNameResolver : AnnotationHolder
