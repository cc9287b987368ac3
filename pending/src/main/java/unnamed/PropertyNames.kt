package unnamed

import org.jetbrains.kotlin.name.Name

internal fun propertyNameCandidates(name: Name): List<Name?> {
    val identifier = name.asString()
    return when {
        // If it's a getter or setter, use the corresponding property name.
        identifier.isGetterName() -> listOf(getterName(name))
        // A setter gives two candidates: the plain name and an is-prefixed one, e.g. setFoo also
        // yields isFoo.
        identifier.isSetterName() -> setterCandidates(name)
        else -> BuiltinPropertyNames.candidatesOf(name)
    }
}

internal fun getterName(methodName: Name): Name? {
    // Find the getXxx() method if it is a getter.
    return extractPropertyName(methodName, "get", withCapitalize = true, newPrefix = null)
    // Find isXxx() method if it is a getter.
        ?: extractPropertyName(methodName, "is", withCapitalize = false, newPrefix = null)
}

internal fun setterName(methodName: Name, shouldUseIs: Boolean): Name? {
    // If it is setXxx() method, we find the "official" property name.
    // `shouldUseIs` indicates whether Is- case shall be used in this property's name
    return extractPropertyName(methodName, "set", withCapitalize = true, newPrefix = if (shouldUseIs) "is" else null)
}

private fun extractPropertyName(
    methodName: Name,
    accessor: String,
    withCapitalize: Boolean = true,
    newPrefix: String? = null,
): Name? {
    // Special names have no plain identifier to inspect.
    if (methodName.isSpecial) return null

    val accessorName = methodName.identifier // getFoo

    if (!accessorName.startsWith(accessor)) return null // should start with the verb; otherwise a different method
    if (accessorName.length == accessor.length) return null // named exactly 'get' / 'set'

    val firstCharAfterPrefix = accessorName[accessor.length]
    // This also rejects words that only start with the prefix, such as issue for "is".
    if (firstCharAfterPrefix in 'a'..'z') return null // getfoo is *not* considered as a getter

    return when {
        newPrefix != null -> Name.identifier(newPrefix + accessorName.substringAfter(accessor))
        !withCapitalize -> methodName
        else ->
            accessorName.substringAfter(accessor).let { s ->
                // A leading run of capitals is lowered as one word: getURL -> url, getURLName -> urlName.
                val caps = s.takeWhile { it in 'A'..'Z' }.length
                val n = if (caps > 1 && caps < s.length) caps - 1 else caps
                s.take(n).lowercase() + s.drop(n)
            }
                .takeIf(Name::isValidIdentifier)
                ?.let(Name::identifier)
    }
}

internal fun setterCandidates(methodName: Name): List<Name?> =
    listOf(setterName(methodName, shouldUseIs = false), setterName(methodName, shouldUseIs = true))
