package noice.app.modules.media.model

import unnamed.JsonName

/**
 * The JSON names match the property names, so renaming a property does not change the wire format.
 */
data class Queue(
    @JsonName("userId")
    private val userId: String,
    @JsonName("queueObject")
    val queueObject: QueueObject
)
