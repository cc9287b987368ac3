package unnamed

import androidx.lifecycle.LifecycleOwner
import noice.app.exoplayer.BasePlayerViewModel
import noice.app.modules.media.model.Community
import noice.app.modules.media.model.MediaAction
import noice.app.rest.Resource

/**
 * Sends a media action (follow, like ...) through the player's view model and hands the
 * community returned on success to the callback.
 */
class ActionHandler(private val viewModel: BasePlayerViewModel, private val owner: LifecycleOwner) {

    fun submit(action: MediaAction, callback: BooleanCallback<Community>) {
        viewModel.submitMediaAction(action).observe(owner) { resource: Resource<Community>? ->
            val community = resource?.data
            if (resource?.status == ResourceStatus.SUCCESS && community != null) {
                callback.onSuccess(community)
            }
        }
    }
}
