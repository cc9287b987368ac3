/*
 * Holds an inactivity duration paired with a set of source identifiers.
 */
package unnamed

class SessionConfig(
	val sessionInActiveDuration: Long,
	val sourceIdentifiers: Set<String>
)
