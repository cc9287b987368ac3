/*
 * Adapts ProfileSelfViewModel's assisted factory to ViewModelProvider.Factory, building the view
 * model from the held extra data and screen name for any requested class.
 */
package noice.app.modules.profile.self

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import noice.app.model.ExtraData

class ProfileSelfViewModelFactory(
    private val assistedFactory: ProfileSelfViewModel.AssistedFactory,
    private val data: ExtraData?,
    private val screenName: String?,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        assistedFactory.create(data, screenName) as T
}
