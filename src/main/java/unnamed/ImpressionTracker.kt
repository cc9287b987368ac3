/*
 * Records home-screen impressions of segments and of the entities inside them, only for sources in
 * forYouPages. It deduplicates them by id and queues ExtraData events. A coroutine on
 * Dispatchers.IO waits one second and then drains the queue. It logs each event through
 * AnalyticsTracker, and segment events also through EventTracker. The queue is guarded by
 * synchronizing on itself, and the sending flag plus sendJob keep a second drain from starting
 * while one runs.
 */
package unnamed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.model.ExtraData
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.dashboard.model.HomeSegment

object ImpressionTracker {
    /**
     * Keyed by segment id, so each segment is reported at most once for the life of the object.
     */
    private val viewedSegments = HashMap<String, HomeSegment>()
    private val viewedEntities = HashMap<String, HomeContent>()
    /**
     * Entities already reported a second time after a segment change; together with viewedEntities
     * this caps entity_viewed at two per id.
     */
    private val changedEntities = HashMap<String, HomeContent>()
    private val eventQueue = ArrayList<ExtraData>()
    private val forYouPages: Set<String> = ParamsHelper.setOf("ForYou_Page")

    var mainHandler = Handler(Looper.getMainLooper())
    var sendJob: Job? = null

    /**
     * True while sendEvents drains the queue; logEvent and both track methods check it before
     * starting a drain.
     */
    private var sending = false

    /**
     * Banner segments are labelled "banner"; a title over 100 characters keeps only its first 100,
     * e.g. 150 chars become 100; a null title stays null.
     */
    fun segmentLabel(segment:HomeSegment):String?{
       return if(!segment.banners.isNullOrEmpty()) "banner"
        else if ((segment.title?.length ?: 0) > 100) segment.title?.substring(0,100)
        else segment.title
    }

    fun logEvent(){
        // A job still active, or a drain in progress, already covers the newly queued events.
        if (sendJob?.isActive == true)return
        if(sending) return

        sendJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                // The one-second wait lets events queued meanwhile go out in the same drain.
                delay(1000)
                sendEvents()
            }catch (ex:Exception){ex.printStackTrace()}
        }
    }

    fun enqueue(data:ExtraData){
        synchronized(eventQueue) { eventQueue.add(data) }
    }

    /**
     * Copies the queue into a batch, sends each item, then removes exactly batch.size items from
     * the front. Because enqueue only appends, events added during sending survive for the next
     * loop pass. Missing strings are sent as "" and missing ints as -1, and names other than the
     * two known ones are logged with an empty bundle.
     */
    suspend fun sendEvents(){
        try {
            sending = true
            while (synchronized(eventQueue) { eventQueue.isNotEmpty() }) {
                val batch = synchronized(eventQueue) { ArrayList(eventQueue) }
                for (i in 0 until batch.size) {
                    val item = batch[i]
                    val eventName = item.eventName?:""
                    val params = Bundle()
                    if(item.eventName=="segment_viewed"){
                        params.putString("segmentName", item.segmentName?:"")
                        params.putInt("segmentPosition", item.segmentPosition?:-1)
                        params.putString("source", item.source?:"")
                    }else if(item.eventName=="entity_viewed"){
                        params.putString("segmentName", item.segmentName?:"")
                        params.putInt("segmentPosition", item.segmentPosition?:-1)
                        params.putString("source", item.source?:"")
                        params.putString("entityTitle", item.entityTitle?:"")
                        params.putString("entityId", item.entityId?:"")
                        params.putInt("entityPosition", item.entityPosition?:-1)
                        params.putString("entityType", item.entityType?:"")
                        params.putString("entitySubType", item.entitySubType?:"")
                    }
                    AnalyticsTracker.logEventWithSession(eventName, params)
                    if(item.eventName=="segment_viewed"){
                        EventTracker.trackBundleEvent(BaseApplication.getAppContext(), "segment viewed", Bundle().apply {
                            putString("segment name", item.segmentName?:"")
                            putInt("segment position", item.segmentPosition?:-1)
                            putString("source", item.source?:"")
                        })
                    }
                    // Short pause between consecutive events.
                    delay(5)
                }
                synchronized(eventQueue) { eventQueue.subList(0, batch.size).clear() }
            }
            // Only once the queue is empty is sending cleared and sendJob dropped, so a later
            // track call can start a new drain.
            if(synchronized(eventQueue) { eventQueue.isEmpty() }) {
                sending = false
                sendJob?.cancelAndJoin()
                sendJob = null
            }
        }catch (ex:Exception){ex.printStackTrace()}
    }

    /**
     * pos is sent as segmentPosition and segmentPos as entityPosition. The subtype falls back from
     * catalog type to entitySubType to category, then to "".
     */
    fun trackEntityViewed(entity:HomeContent?, segmentName:String, pos:Int, segmentPos:Int, source:String?){
        if(!CollectionUtils.contains(forYouPages, source))
            return

        if (entity!=null) {
            entity.segmentTitle=segmentName
            if(!viewedEntities.containsKey(entity.id)) {
                viewedEntities[entity.id.orEmpty()] = entity
                enqueue(
                    ExtraData(
                        eventName = "entity_viewed",
                        segmentName = if (segmentName.length>100) segmentName.substring(0, 100) else segmentName,
                        segmentPosition = pos,
                        source = source.orEmpty(),
                        entityId = entity.id,
                        entityTitle = entity.title,
                        entityPosition = segmentPos,
                        entityType = entity.entityType,
                        entitySubType = entity.catalog?.type ?: entity.entitySubType ?: entity.category.orEmpty()
                    )
                )
            }
            else if(!changedEntities.containsKey(entity.id)){
                // A repeat sighting is queued only if the stored entity's segmentTitle differs
                // from the current one, ignoring case; a missing stored title counts as unchanged.
                val changed = viewedEntities[entity.id]?.segmentTitle?.let {
                    !it.equals(entity.segmentTitle, ignoreCase = true)
                }?:false
                if (changed){
                    changedEntities[entity.id.orEmpty()]= entity
                    enqueue(
                        ExtraData(
                            eventName = "entity_viewed",
                            segmentName = if (segmentName.length>100) segmentName.substring(0, 100) else segmentName,
                            segmentPosition = pos,
                            source = source.orEmpty(),
                            entityId = entity.id,
                            entityTitle = entity.title,
                            entityPosition = segmentPos,
                            entityType = entity.entityType,
                            entitySubType = entity.catalog?.type ?: entity.entitySubType ?: entity.category.orEmpty()
                        )
                    )
                }
            }
            // Starts a drain for anything queued, unless one is already running.
            if(!sending) logEvent()
        }
    }

    fun trackSegmentViewed(segment: HomeSegment?, position:Int, source: String?){
        if(!CollectionUtils.contains(forYouPages, source))
            return

        if (segment!=null){
            if (!viewedSegments.containsKey(segment.id)) {
                viewedSegments[segment.id.orEmpty()] = segment
                enqueue(ExtraData(eventName = "segment_viewed",
                    segmentName = segmentLabel(segment),
                    segmentPosition = position,
                    source = source.orEmpty()))
            }
            if(!sending) logEvent()
        }
    }
}
