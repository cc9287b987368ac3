/*
 * Gson shape of the whole queue: the current item, the manual and automatic lists, and labels for
 * the sub-type, the "next from" title and the page source. Queue wraps it together with a user id.
 */
package noice.app.modules.media.model

import com.google.gson.annotations.SerializedName

data class QueueObject(
    @SerializedName("entitySubType")
    val entitySubType: String,
    @SerializedName("nextFromTitle")
    val nextFromTitle: String,
    @SerializedName("pageSource")
    val pageSource: String,
    @SerializedName("current")
    val current: QueueItem,
    @SerializedName("manualList")
    val manualList: List<QueueItem>,
    @SerializedName("autoList")
    val autoList: List<QueueItem>
)
