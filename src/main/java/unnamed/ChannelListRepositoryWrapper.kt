/*
 * Forwards fetchChannels to the repository's getArtistCatalogs with the same user id and map, and
 * returns that LiveData as is.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.modules.podcast.model.Channel
import noice.app.rest.Resource

class ChannelListRepositoryWrapper(private val repository: ChannelRepository) {

    fun fetchChannels(userId: String, map: HashMap<String, String>): MutableLiveData<Resource<List<Channel>>> {
        return repository.getArtistCatalogs(userId, map)
    }

}
