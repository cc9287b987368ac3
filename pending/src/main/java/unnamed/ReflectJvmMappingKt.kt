/*
 * Bridges Kotlin reflection objects to Java reflection members and back. Forward lookups go
 * through ReflectLookup to the function or property implementation and its caller's member. The
 * reverse lookup, kotlinFunction, searches Kotlin members for the one whose javaMethod matches.
 */
package unnamed

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Member
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.Type

fun <T> KFunction<T>.javaConstructor(): Constructor<T>? {
    // The safe cast yields null when the underlying member is a Method rather than a Constructor.
    return ReflectLookup.lookupFunctionImpl(this)?.caller?.member?.let { it as? Constructor<T> }
}

val KProperty<*>.javaField: Field?
get() = ReflectLookup.lookupPropertyImpl(this)?.javaField

val KProperty<*>.javaGetter: Method?
get() = getter.javaMethod

val KFunction<*>.javaMethod: Method?
get() = ReflectLookup.lookupFunctionImpl(this)?.caller?.member?.let { it as? Method }

val KMutableProperty<*>.javaSetter: Method?
get() = setter.javaMethod

val TypeReference.javaType: Type
get() = (this as KTypeImpl).javaType ?: computeJavaType(this)

val Member.declaringContainer: KDeclarationContainer?
get() {
    val kotlinClass: ReflectKotlinClass? = ReflectKotlinClass.create(declaringClass)
    // Only file facades and multifile classes or parts give a package container; ordinary classes,
    // or classes without a Kotlin header, give null.
    return when (kotlinClass?.classHeader?.kind) {
        ClassHeader.Kind.FILE_FACADE, ClassHeader.Kind.MULTIFILE_CLASS, ClassHeader.Kind.MULTIFILE_CLASS_PART -> KPackageImpl(declaringClass)
        else -> null
    }
}

val Method.kotlinFunction: KFunction<*>?
get() {
    if (Modifier.isStatic(modifiers)) {
        val kotlinClass = declaringContainer
        // Once a package container is found, its result is returned even if null, and the
        // companion search below is skipped.
        if(kotlinClass != null)
            return kotlinClass.members.filterIsInstance<KFunction<*>>()
                    .firstOrNull { it.javaMethod == this }
        // Static methods declared in a companion object
        KotlinClassLookup.findKotlinClass(declaringClass.kotlin)?.let{ clazz ->
            KotlinClassLookup.getFunctions(clazz)
                .firstOrNull { function -> function.javaMethod?.let{
                    // Matches on name, parameter types and return type instead of Method equality,
                    // because equality would also require the same declaring class.
                    it.name == name && it.parameterTypes.contentEquals(parameterTypes) && it.returnType == returnType
                }?:false }
                ?.let { return it }
        }
    }
    // Used for instance methods and for static methods not matched above.
    return KotlinClassLookup.getFunctions(declaringClass.kotlin)
            .firstOrNull { it.javaMethod == this }
}
