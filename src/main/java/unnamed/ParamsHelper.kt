package unnamed

/**
 * The topic sets the screens hand to the analytics topic registry (EventTracker.updateTopics):
 * one topic per screen or content type.
 */
object ParamsHelper {
    fun forScreen(screen: String): Set<String> = setOf(screen)

    fun topicsFor(screen: String): Set<String> = setOf(screen)

    fun setOf(vararg topics: String): Set<String> = topics.toSet()

    fun toSet(topic: String): Set<String> = setOf(topic)

    fun getTopics(type: String?): Set<String> = if (type.isNullOrEmpty()) emptySet() else setOf(type)
}
