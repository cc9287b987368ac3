/*
 * Keeps only entries with non-null values, typing the result as Map<String, String>.
 */
package unnamed

private fun Map<String, String?>.filterValuesNotNull() = filterNonNullValues()

private fun Map<String, String?>.filterNonNullValues() = this
    .filterValues { it != null }
    .mapValues { it.value!! }
