package unnamed

/**
 * Flattens the names of the specified [sets] into a single set containing all of them, unless one
 * of the entries has `null` names (which we interpret as a wildcard, so we should return `null`).
 */
internal fun flattenSets(sets: Iterable<TypeScope>): Set<Name?>? {
  val filterSet = HashSet<Name>()
  for (typeScope in sets) {
    // A null name set means any name, so the whole result becomes null.
    val names = typeScope.names ?: return null
    filterSet.addAll(names)
  }
  return filterSet
}
