package unnamed

/** The model form of a [MessageConfig] (MessageConfig.toModel()). */
class Status2 private constructor(val config: MessageConfig) {
    companion object {
        fun from(config: MessageConfig): Status2 = Status2(config)
    }
}
