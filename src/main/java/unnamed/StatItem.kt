package unnamed

/** One figure of the live room end summary; viewType 1 duration, 2 listeners, 3 chats, 4 reactions, 5 shares. */
data class StatItem(
    val viewType: Int,
    val label: String?,
    val value: String?,
)
