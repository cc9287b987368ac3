package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.block.Moderation
import noice.app.rest.Resource

/**
 * Sends moderation actions (demote, restrict, block ...) for a room through the moderation
 * repository; screens get it from [provideFactory] with the injected [Factory].
 */
class ModerationViewModel(
    private val repository: ModerationRepository = ModerationRepository(),
) : ViewModel() {

    /** A missing room sends an empty room id. */
    fun moderate(room: LiveRoom?, moderation: Moderation): LiveData<Resource<ApiResponse<Any>>?> =
        repository.moderateUser(room?.id.orEmpty(), moderation)

    interface Factory {
        fun create(): ModerationViewModel
    }

    companion object {
        fun provideFactory(factory: Factory): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = factory.create() as T
        }
    }
}
