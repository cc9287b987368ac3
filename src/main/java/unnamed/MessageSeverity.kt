package unnamed

/**
 * Severity levels of a message.
 */
enum class MessageSeverity {
    WARNING,
    ERROR,
    /**
     * Suppresses the message entirely.
     */
    HIDDEN,
}
