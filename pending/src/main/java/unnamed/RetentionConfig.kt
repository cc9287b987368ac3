package unnamed

import kotlin.time.Duration

/**
 * By default, only the first table from Table.default() is used to find sessions.
 */
data class RetentionConfig(
    /**
     * Sessions which are older than this duration are removed.
     */
    val ageLimit: Duration = RetentionDefaults.defaultAgeLimit(),
    /**
     * Maximum number of entries which are kept for a given key column.
     */
    val maximumEntriesPerType: Int = 5000,
    /**
     * Select the tables that will be used to determine whether a session is to be deleted or not
     */
    val tablesUsedToFindSessions: List<Table> = Table.default().take(1)
)
