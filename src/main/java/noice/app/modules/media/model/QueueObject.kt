package noice.app.modules.media.model

import unnamed.JsonName

/**
 * current is a single item, while manualList and autoList are separate lists that must be present
 * even when they are empty.
 */
data class QueueObject(
    @JsonName("entitySubType")
    val entitySubType: String,
    @JsonName("nextFromTitle")
    val nextFromTitle: String,
    @JsonName("pageSource")
    val pageSource: String,
    @JsonName("current")
    val current: QueueItem,
    @JsonName("manualList")
    val manualList: List<QueueItem>,
    @JsonName("autoList")
    val autoList: List<QueueItem>
)
