package noice.app.modules.live.feature.details

import noice.app.modules.live.model.RoomParticipant

/**
 * Orders room participants by their type.
 */
class ParticipantTypeComparator : Comparator<RoomParticipant> {
	/**
	 * Compares by type with Kotlin's compareValues: a null type sorts first.
	 */
	override fun compare(
		o1: RoomParticipant,
		o2: RoomParticipant,
	): Int = compareValues(o1.type, o2.type)
}
