package unnamed

class TrackAction2(
     action: Action,
     val trackType: String,
     val value: String?,
     val name: String,
): Action(action) {
    /**
     * Reports itself as TrackAction, not TrackAction2.
     */
    override fun toString(): String {
        return "TrackAction(actionType=${super.actionType}, payload=${super.payload}, " +
                "trackType='$trackType', value=$value, name='$name')"
    }

}
