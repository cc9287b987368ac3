/*
 * Handles a chosen filter string for a channel podcast fragment by storing it on the channel,
 * showing it in the filter label and reloading the episodes.
 */
package unnamed

import noice.app.modules.podcast.model.MentionUser

/**
 * Applies the selected filter to the channel and reloads the episodes.
 */
class FilterSelectionListener(private val fragment: ChannelPodcastFragment) : BooleanCallback<String> {
    override fun onUserSelected(data: String) {
        fragment.channel?.selectedFilter = data
        fragment.binding.txtSelectedFilter.text=fragment.channel?.selectedFilter.toString()
        // The reload is requested with sort type "filter" only after the new filter is stored.
        fragment.loadEpisodes(sortType = "filter")
    }
    override fun onUserTap(item: String, position: Int) {
        super.onUserTap(item, position)
    }
    override fun onUserTapWithMentions(
        item: String,
        position: Int,
        mentions: HashMap<String, MentionUser>,
        mentionEntries: ArrayList<MentionEntry>
    ) {
        super.onUserTapWithMentions(item, position, mentions, mentionEntries)
    }

}
