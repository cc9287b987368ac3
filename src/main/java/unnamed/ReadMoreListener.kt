/*
 * The catalog and content lambdas are called at each event, so the values logged are what the
 * fragment holds at that moment. Both handlers build their shared fields through bundle() and
 * json() and then add one key of their own. The channel and audio-book constructors pass a content
 * lambda that returns null, so no content keys appear for those pages.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Content
import noice.app.views.ReadMoreTextView
import org.json.JSONObject

/**
 * Tracks a description being expanded and a link in it being opened, on the episode, channel and
 * audio-book pages. One class merged from pending/src/main/java/unnamed/ReadMoreListener*.kt (one
 * constructor per page): the episode page reports the content, the catalog pages the catalog;
 * each event goes to both trackers, camelCase keys in a Bundle and spaced keys in JSON.
 */
class ReadMoreListener private constructor(
    private val url: String,
    private val source: String,
    private val vertical: String?,
    private val catalog: () -> Channel?,
    private val content: () -> Content?,
) : ReadMoreTextView.Listener {

    constructor(url: String, fragment: EpisodeDetailFragment) :
        this(url, "Podcast_Episode_Page", null, { fragment.content?.catalog }, { fragment.content })

    constructor(url: String, fragment: ChannelPodcastFragment) :
        this(url, "Channel_Podcast_Page", "podcast", { fragment.channel }, { null })

    constructor(url: String, fragment: AudioBookDetailFragment) :
        this(url, "AudioBook_Detail_Page", "audiobook", { fragment.channel }, { null })

    override fun onSeeMoreToggled(expanded: Boolean) {
        if (!expanded) return
        val containsUrl = if (url.startsWith("https://") || url.startsWith("http://")) "yes" else "no"
        // The event name follows the content: a channel or audio-book page logs
        // "expand_catalog_description". An episode page with loaded content logs
        // "expand_content_description", and with no content it falls back to catalog.
        val what = if (content() != null) "content" else "catalog"
        AnalyticsTracker.logEventWithSession("expand_${what}_description", bundle().apply {
            BundleUtils.putString(this, "containsURL", containsUrl)
        })
        PlayerAnalytics._trackJson("expand $what description", json().put("contains URL", containsUrl))
    }

    override fun onLinkClicked(uri: Uri?) {
        // A null URI becomes "", so the check below covers both the null and the empty case.
        val linkDetail = uri?.toString().orEmpty()
        if (linkDetail.isEmpty()) return
        AnalyticsTracker.logEventWithSession("description_link_clicked", bundle().apply {
            BundleUtils.putString(this, "linkDetail", linkDetail)
        })
        PlayerAnalytics._trackJson("description link clicked", json().put("link detail", linkDetail))
    }

    private fun bundle() = Bundle().apply {
        BundleUtils.putString(this, "source", source)
        BundleUtils.putString(this, "catalogId", catalog()?.id)
        BundleUtils.putString(this, "catalogTitle", catalog()?.title)
        content()?.let {
            BundleUtils.putString(this, "contentId", it.id)
            BundleUtils.putString(this, "contentTitle", it.title)
        }
        // The content type wins, then the catalog type. For example, an episode whose content type
        // is null reports the type of its catalog.
        BundleUtils.putString(this, "entitySubType", content()?.type ?: catalog()?.type)
    }

    private fun json() = JSONObject().apply {
        put("source", source)
        put("catalog id", catalog()?.id)
        put("catalog title", catalog()?.title)
        content()?.let {
            put("content id", it.id)
            put("content title", it.title)
        }
        // Catalog pages report their fixed "podcast" or "audiobook". The episode page reports the
        // content type with no catalog fallback, unlike the Bundle, and a null value leaves the
        // key out.
        put("vertical", vertical ?: content()?.type)
    }
}
