package unnamed

/** One figure of the live room end summary; viewType 1 duration, 2 listeners, 3 chats, 4 reactions, 5 shares. */
data class StatItem(
    val viewType: Int,
    val label: String?,
    val value: String?,
)

/** The end summary's label for each stat view type. */
fun getLabelMap(): Map<Int, String> = mapOf(
    1 to "Durasi",
    2 to "Pendengar",
    3 to "Komentar",
    4 to "Reaksi",
    5 to "Dibagikan",
)
