package unnamed

/**
 * The event posted on the app's event bus when something is done to an item elsewhere (followed,
 * played, commented, reported ...). [type] is the action code the subscribers switch on; its
 * other names (code, eventCode, eventType) are the same value. [payload] is [data] unless a
 * second value is sent along (a comment's content).
 */
open class ActionEvent(
    data: Any?,
    eventCode: Int,
    val entityType: String? = null,
    val payload: Any? = data,
    val groupId: String? = null,
) {
    @get:JvmName("data")
    val data: Any? = data
    val eventCode: Int = eventCode

    @get:JvmName("type")
    val type: Int get() = eventCode
    val code: Int get() = eventCode
    val eventType: Int get() = eventCode

    /** The entity type sent along (for example "post" or "Comment"). */
    val extra: Any? get() = entityType

    fun getType(): Int = eventCode
    fun getData(): Any? = data

    override fun toString(): String = "ActionEvent(type=$eventCode, data=$data, entityType=$entityType)"
}
