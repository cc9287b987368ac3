/*
 * Sends analytics for an audio series description shown in a ReadMoreTextView: one event when it
 * is expanded and one when a link inside it is clicked. Each event goes out twice, as a Bundle
 * through AnalyticsUtil and as a JSONObject through PlayerAnalytics. Both payloads read the
 * channel from the fragment at the moment of the event.
 */
package unnamed

import android.net.Uri
import android.os.Bundle

import noice.app.views.ReadMoreTextView

import org.json.JSONObject

class DescriptionLinkListener(
    private val description: String,
    private val fragment: AudioSeriesFragment,
) : ReadMoreTextView.Listener {
    override fun onSeeMoreToggled(isExpanded: Boolean) {
        // Collapsing sends nothing; only expanding is tracked.
        if (!isExpanded) {
            return
        }
        // The description counts as containing a URL only when it begins with an http or https
        // scheme, so a link later in the text gives "no".
        val containsUrl =
            if (description.startsWith("https://") || description.startsWith("http://")) "yes" else "no"
        val bundle = Bundle()
        bundle.putValue("source", "Channel_Audioseries_Page")
        // A null channel on the fragment makes id, title and type null in both payloads.
        bundle.putValue("catalogId", fragment.channel?.id)
        bundle.putValue("catalogTitle", fragment.channel?.title)
        bundle.putValue("entitySubType", fragment.channel?.type)
        bundle.putValue("containsURL", containsUrl)
        AnalyticsUtil.logEventWithSession("expand_catalog_description", bundle)
        val params = JSONObject()
        params.put("source", "Channel_Audioseries_Page")
        params.put("catalog id", fragment.channel?.id)
        params.put("catalog title", fragment.channel?.title)
        // The JSON payload carries a fixed vertical value, while the Bundle carries the channel
        // type under entitySubType.
        params.put("vertical", "audioseries")
        params.put("contains URL", containsUrl)
        PlayerAnalytics._trackJson("expand catalog description", params)
    }

    override fun onLinkClicked(link: Uri?) {
        if (link == null) {
            return
        }
        val linkValue = link.toString()
        // A null link or an empty link string sends no event.
        if (!linkValue.isEmpty()) {
            val bundle = Bundle()
            bundle.putValue("source", "Channel_Audioseries_Page")
            bundle.putValue("catalogId", fragment.channel?.id)
            bundle.putValue("catalogTitle", fragment.channel?.title)
            bundle.putValue("entitySubType", fragment.channel?.type)
            // The full link text goes into both payloads as the link detail.
            bundle.putValue("linkDetail", linkValue)
            AnalyticsUtil.logEventWithSession("description_link_clicked", bundle)
            val params = JSONObject()
            params.put("source", "Channel_Audioseries_Page")
            params.put("catalog id", fragment.channel?.id)
            params.put("catalog title", fragment.channel?.title)
            params.put("vertical", "audioseries")
            params.put("link detail", linkValue)
            PlayerAnalytics._trackJson("description link clicked", params)
        }
    }
}
