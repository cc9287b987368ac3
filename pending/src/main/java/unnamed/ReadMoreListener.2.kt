/*
 * Reports two interactions with a channel's read-more description to two analytics sinks. When the
 * description is toggled visible, or a non-empty link in it is clicked, each callback fills a
 * Bundle for AnalyticsTracker.logEventWithSession and a JSONObject for PlayerAnalytics.trackJson
 * from the fragment's channel. The channel is read at event time through safe calls, so a null
 * channel does not stop either event.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import noice.app.views.ReadMoreTextView
import org.json.JSONObject

/**
 * Logs analytics when the channel description is expanded or a link in it is clicked.
 */
class ReadMoreListener constructor(private val description: String, private val fragment: ChannelPodcastFragment
) : ReadMoreTextView.Listener {
    override fun onSeeMoreToggled(isVisible: Boolean) {
        // A false toggle sends nothing.
        if (isVisible) {
            // Only the start of the description is tested, so text that merely contains a URL
            // later on still reports "no".
            val containsURL =
                if (description.startsWith("https://") || description.startsWith(
                        "http://"
                    )
                ) "yes" else "no"
            // Both sinks get the same source label and channel fields.
            val playerClickEvent = Bundle()
            playerClickEvent.putParam("source", "Channel_Podcast_Page")
            playerClickEvent.putParam("catalogId", fragment.channel?.id)
            playerClickEvent.putParam(
                "catalogTitle",
                fragment.channel?.title
            )
            playerClickEvent.putParam("entitySubType", fragment.channel?.type)
            playerClickEvent.putParam("containsURL", containsURL)
            AnalyticsTracker.logEventWithSession(
                "expand_catalog_description",
                playerClickEvent
            )
            // The JSON event uses spaced key names, a fixed "podcast" vertical and no channel
            // type, unlike the Bundle.
            val playerProperties = JSONObject()
            playerProperties.put("source", "Channel_Podcast_Page")
            playerProperties.put("catalog id", fragment.channel?.id)
            playerProperties.put("catalog title", fragment.channel?.title)
            playerProperties.put(
                "vertical",
                "podcast"
            )
            playerProperties.put("contains URL", containsURL)
            PlayerAnalytics.trackJson("expand catalog description", playerProperties)
        }
    }

    override fun onLinkClicked(uri: Uri?) {
        // A null or empty URI sends neither event.
        if (uri != null && uri.toString().isNotEmpty()) {

            val playerClickEvent = Bundle()
            playerClickEvent.putParam("source", "Channel_Podcast_Page")
            playerClickEvent.putParam("catalogId", fragment.channel?.id)
            playerClickEvent.putParam(
                "catalogTitle",
                fragment.channel?.title
            )
            playerClickEvent.putParam(
                "entitySubType",
                fragment.channel?.type
            )
            // The full URI string is the link detail in both events.
            playerClickEvent.putParam("linkDetail", uri.toString())
            AnalyticsTracker.logEventWithSession(
                "description_link_clicked",
                playerClickEvent
            )

            val playerProperties = JSONObject()
            playerProperties.put("source", "Channel_Podcast_Page")
            playerProperties.put("catalog id", fragment.channel?.id)
            playerProperties.put("catalog title", fragment.channel?.title)
            playerProperties.put(
                "vertical",
                "podcast"
            )
            playerProperties.put("link detail", uri.toString())
            PlayerAnalytics.trackJson("description link clicked", playerProperties)

        }
    }
}
