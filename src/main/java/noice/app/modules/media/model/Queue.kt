/*
 * Gson model pairing a user id with the serialized QueueObject.
 */
package noice.app.modules.media.model

import com.google.gson.annotations.SerializedName

data class Queue(
    @SerializedName("userId")
    private val userId: String,
    @SerializedName("queueObject")
    val queueObject: QueueObject
)
