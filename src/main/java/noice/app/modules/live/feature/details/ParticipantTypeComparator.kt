package noice.app.modules.live.feature.details

import noice.app.modules.live.model.RoomParticipant
import unnamed.BooleanComparator

/**
 * Orders room participants by their type.
 */
class ParticipantTypeComparator : Comparator<RoomParticipant> {
	/**
	 * Compares by type through BooleanComparator; the resulting order depends on that helper.
	 */
	override fun compare(
		o1: RoomParticipant,
		o2: RoomParticipant,
	): Int = BooleanComparator.compareValues(o1.type, o2.type)
}
