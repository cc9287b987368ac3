/*
 * Describes a type by its classifier, nullability marker and type-argument projections, and
 * inherits Annotated's annotation access.
 */
package unnamed

import kotlin.reflect.KClassifier
import kotlin.reflect.KTypeProjection
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotated

interface TypeReference : Annotated {
    public val classifier: KClassifier?
    public val isMarkedNullable: Boolean
    public val arguments: List<KTypeProjection>
}
