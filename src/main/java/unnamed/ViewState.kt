package unnamed

/** The state form of a [TooltipBuilder] (TooltipBuilder.toState()). */
class ViewState private constructor(val builder: TooltipBuilder) {
    companion object {
        fun valueOf(builder: TooltipBuilder): ViewState = ViewState(builder)
    }
}
