/*
 * Callback interface for type substitution events. It is told when a type argument is substituted
 * for a type parameter, when a type alias is expanded or used, and when an annotation is met.
 * Empty implements all four callbacks with empty bodies, for callers that need a listener but
 * ignore the events.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor

interface TypeSubstitutionListener {
    /**
     * Receives the argument before and after substitution, together with the substitutor and the
     * type parameter involved.
     */
    fun onTypeArgumentSubstituted(
        substitutor: TypeSubstitutor,
        unsubstitutedArgument: KotlinType,
        argument: KotlinType,
        typeParameter: TypeParameterDescriptor
    )

    /**
     * typeParameter is nullable, so an expansion can be reported without a parameter.
     */
    fun onTypeAliasExpanded(
        typeAlias: FlowHolder,
        typeParameter: TypeParameterDescriptor?,
        substitutedArgument: KotlinType
    )

    fun onTypeAliasUsed(typeAlias: FlowHolder)
    fun onAnnotation(annotation: AnnotationDescriptor)

    object Empty : TypeSubstitutionListener {
        override fun onTypeArgumentSubstituted(
            substitutor: TypeSubstitutor,
            unsubstitutedArgument: KotlinType,
            argument: KotlinType,
            typeParameter: TypeParameterDescriptor
        ) {
        }

        override fun onTypeAliasExpanded(
            typeAlias: FlowHolder,
            typeParameter: TypeParameterDescriptor?,
            substitutedArgument: KotlinType
        ) {
        }

        override fun onTypeAliasUsed(typeAlias: FlowHolder) {}
        override fun onAnnotation(annotation: AnnotationDescriptor) {}
    }
}
