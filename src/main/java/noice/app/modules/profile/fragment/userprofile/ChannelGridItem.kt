/*
 * Renders one grid cell by taking the channel at the given index and passing it, with the
 * selection callback, to ListItem.
 */
package noice.app.modules.profile.fragment.userprofile

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import noice.app.modules.podcast.model.Channel

class ChannelGridItem(private val channels: List<Channel>, private val onChannelSelected: (Channel) -> Unit) {
    @Composable
    fun renderChannel(scope: LazyGridItemScope, index: Int) {
        // The index comes from grid.items over channels.size, so it stays in range.
        ListItem(channels.get(index), onChannelSelected)
    }
}
