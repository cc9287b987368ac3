/*
 * Carries one ad-related message: an IMA ad event, a progress update with its ad, an error, or a
 * UI marker. It posts itself on the default EventBus when dispatch is called, so subscribers get
 * it.
 */
package noice.app.model

import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

import org.greenrobot.eventbus.EventBus

data class AdEventCustom(
    var type: AdEvent.AdEventType?,
    var ad: Ad?,
    val videoProgressUpdate: VideoProgressUpdate?,
    val adErrorCustom: AdErrorCustom?,
    val uiEventId: Int
) {
    companion object {
        const val START_UI = 123
        const val END_UI = 124
    }

    /**
     * Secondary constructors set unused fields to null and uiEventId to -1. The Int constructor
     * carries START_UI or END_UI.
     */
    constructor() : this(null, null, null, null, -1)
    constructor(event: Int) : this(null, null, null, null, event)
    constructor(videoProgressUpdate: VideoProgressUpdate?, ad: Ad?) : this(null, ad, videoProgressUpdate, null, -1)
    constructor(adErrorCustom: AdErrorCustom) : this(null, null, null, adErrorCustom, -1)

    fun dispatch(){
        EventBus.getDefault().post(this)
    }
}
