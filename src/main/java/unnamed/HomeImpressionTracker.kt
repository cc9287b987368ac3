package unnamed

import android.os.Bundle
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.dashboard.model.HomeSegment

/** Reports which home segments and tiles came into view (positions are one-based). */
object HomeImpressionTracker {

    fun trackSegmentImpression(segment: HomeSegment?, segmentPosition: Int, screenName: String?) {
        if (segment == null) return
        AnalyticsTracker.logEvent("segment_impression", Bundle().apply {
            putString("segmentId", segment.id)
            putString("segmentName", segment.title)
            putInt("segmentPosition", segmentPosition)
            putString("screenName", screenName)
        })
    }

    fun trackContentImpression(
        content: HomeContent?, segmentType: String?, segmentPosition: Int, position: Int, screenName: String?
    ) {
        if (content == null) return
        AnalyticsTracker.logEvent("content_impression", Bundle().apply {
            putString("contentId", content.id)
            putString("contentTitle", content.title)
            putString("segmentType", segmentType)
            putInt("segmentPosition", segmentPosition)
            putInt("entityPosition", position)
            putString("screenName", screenName)
        })
    }
}
