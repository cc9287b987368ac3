/*
 * Reports two actions on the podcast episode page's description: expanding it (collapsing is
 * ignored) and opening a link in it. Each event sends the same page fields twice, as a Bundle with
 * camelCase keys to AnalyticsTracker and as a JSONObject with spaced keys to PlayerAnalytics, plus
 * one key for that event. The fields are read from fragment.content each time an event fires.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import noice.app.views.ReadMoreTextView
import org.json.JSONObject

class ReadMoreListener(
    private val url: String,
    private val fragment: EpisodeDetailFragment,
) : ReadMoreTextView.Listener {

    override fun onSeeMoreToggled(expanded: Boolean) {
        if (expanded) {
            val containsUrl = if (url.startsWith("https://") || url.startsWith("http://")) "yes" else "no"

            val bundle = Bundle()
            BundleUtils.putString(bundle, "source", "Podcast_Episode_Page")
            // A null content or catalog makes each safe-call chain null, so the event is still
            // logged with those values null.
            BundleUtils.putString(bundle, "catalogId", fragment.content?.catalog?.id)
            BundleUtils.putString(bundle, "catalogTitle", fragment.content?.catalog?.title)
            BundleUtils.putString(bundle, "contentId", fragment.content?.id)
            BundleUtils.putString(bundle, "contentTitle", fragment.content?.title)
            BundleUtils.putString(bundle, "entitySubType", fragment.content?.type)
            BundleUtils.putString(bundle, "containsURL", containsUrl)
            AnalyticsTracker.logEventWithSession("expand_content_description", bundle)

            val detail = JSONObject()
            detail.put("source", "Podcast_Episode_Page")
            // org.json leaves out a key whose value is null, so when content is missing these
            // fields are absent from the JSON event.
            detail.put("catalog id", fragment.content?.catalog?.id)
            detail.put("catalog title", fragment.content?.catalog?.title)
            detail.put("content id", fragment.content?.id)
            detail.put("content title", fragment.content?.title)
            detail.put("vertical", fragment.content?.type)
            detail.put("contains URL", containsUrl)
            PlayerAnalytics.trackJson("expand content description", detail)
        }
    }

    override fun onLinkClicked(uri: Uri?) {
        // No event is logged for a null URI or for one whose string form is empty.
        if (uri == null) {
            return
        }

        val linkDetail = uri.toString()
        if (linkDetail.isEmpty()) {
            return
        }

        val bundle = Bundle()
        BundleUtils.putString(bundle, "source", "Podcast_Episode_Page")
        BundleUtils.putString(bundle, "catalogId", fragment.content?.catalog?.id)
        BundleUtils.putString(bundle, "catalogTitle", fragment.content?.catalog?.title)
        BundleUtils.putString(bundle, "contentId", fragment.content?.id)
        BundleUtils.putString(bundle, "contentTitle", fragment.content?.title)
        BundleUtils.putString(bundle, "entitySubType", fragment.content?.type)
        BundleUtils.putString(bundle, "linkDetail", linkDetail)
        AnalyticsTracker.logEventWithSession("description_link_clicked", bundle)

        val detail = JSONObject()
        detail.put("source", "Podcast_Episode_Page")
        detail.put("catalog id", fragment.content?.catalog?.id)
        detail.put("catalog title", fragment.content?.catalog?.title)
        detail.put("content id", fragment.content?.id)
        detail.put("content title", fragment.content?.title)
        detail.put("vertical", fragment.content?.type)
        detail.put("link detail", linkDetail)
        PlayerAnalytics.trackJson("description link clicked", detail)
    }
}
