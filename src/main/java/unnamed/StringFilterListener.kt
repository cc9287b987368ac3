/*
 * Applies a selected filter string to the fragment's channel, shows it in the filter label and
 * reloads the episodes with the "filter" sort type.
 */
package unnamed

class StringFilterListener(private val fragment: AudioSeriesFragment) :
    BooleanCallback<String> {
    override fun onItemSelected(data: String) {
        fragment.channel?.selectedFilter = data
        // With a null channel, the label shows "null", because toString is called on a null value.
        fragment.binding.txtFilter.text = fragment.channel?.selectedFilter.toString()
        fragment.loadEpisodes(sortType = "filter")
    }
}
