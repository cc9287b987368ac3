/*
 * Sends analytics when the audiobook detail description is expanded or a link in it is tapped.
 * Each event goes to two sinks: a session Bundle event through AnalyticsTracker and a JSON event
 * through PlayerAnalytics, carrying matching fields under differently spelled keys. Catalog id,
 * title and type are read from the fragment's current channel at the moment of the event.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import noice.app.modules.podcast.model.Channel
import noice.app.views.ReadMoreTextView
import org.json.JSONObject

internal class ReadMoreListener(private val content: String, private val fragment: AudioBookDetailFragment) : ReadMoreTextView.Listener {
   public override fun onSeeMoreToggled(seeMore: Boolean) {
      // Collapsing the text sends nothing.
      if (seeMore) {
         val hasUrl: String = if (this.content.startsWith("https://") || this.content.startsWith("http://")) "yes" else "no"
         val eventBundle: Bundle = Bundle()
         BundleUtils.put(eventBundle, "source", "AudioBook_Detail_Page")
         val channel: Channel? = this.fragment.channel
         BundleUtils.put(eventBundle, "catalogId", channel?.id)
         val channel2: Channel? = this.fragment.channel
         BundleUtils.put(eventBundle, "catalogTitle", channel2?.title)
         val channel3: Channel? = this.fragment.channel
         BundleUtils.put(eventBundle, "entitySubType", channel3?.type)
         BundleUtils.put(eventBundle, "containsURL", hasUrl)
         AnalyticsTracker.logEventWithSession("expand_catalog_description", eventBundle)
         // The JSON event drops the subtype but adds a fixed vertical of audiobook; with no
         // channel, org.json's put with a null value leaves the id and title keys out.
         val properties: JSONObject = JSONObject()
         properties.put("source", "AudioBook_Detail_Page")
         val channel4: Channel? = this.fragment.channel
         properties.put("catalog id", channel4?.id)
         val channel5: Channel? = this.fragment.channel
         properties.put("catalog title", channel5?.title)
         properties.put("vertical", "audiobook")
         properties.put("contains URL", hasUrl)
         PlayerAnalytics.trackJson("expand catalog description", properties)
      }
   }

   public override fun onLinkClicked(url: Uri?) {
      // A null Uri, or one whose text is empty, logs nothing.
      if (url != null) {
         val clickedUrl: String = url.toString()
         if (clickedUrl.isNotEmpty()) {
            val eventBundle: Bundle = Bundle()
            BundleUtils.put(eventBundle, "source", "AudioBook_Detail_Page")
            val channel: Channel? = this.fragment.channel
            BundleUtils.put(eventBundle, "catalogId", channel?.id)
            val channel2: Channel? = this.fragment.channel
            BundleUtils.put(eventBundle, "catalogTitle", channel2?.title)
            val channel3: Channel? = this.fragment.channel
            BundleUtils.put(eventBundle, "entitySubType", channel3?.type)
            // The full link text is sent as the detail in both events.
            BundleUtils.put(eventBundle, "linkDetail", clickedUrl)
            AnalyticsTracker.logEventWithSession("description_link_clicked", eventBundle)
            val properties: JSONObject = JSONObject()
            properties.put("source", "AudioBook_Detail_Page")
            val channel4: Channel? = this.fragment.channel
            properties.put("catalog id", channel4?.id)
            val channel5: Channel? = this.fragment.channel
            properties.put("catalog title", channel5?.title)
            properties.put("vertical", "audiobook")
            properties.put("link detail", clickedUrl)
            PlayerAnalytics.trackJson("description link clicked", properties)
         }
      }
   }
}
