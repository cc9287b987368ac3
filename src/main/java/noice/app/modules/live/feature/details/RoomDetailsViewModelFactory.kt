package noice.app.modules.live.feature.details

import android.os.Bundle
import androidx.lifecycle.u
import unnamed.BaseViewModel

/**
 * Factory that builds RoomDetailsViewModel through the assisted factory with the given bundle.
 */
class RoomDetailsViewModelFactory(
    private val assistedFactory: RoomDetailsViewModel.AssistedFactory,
    private val bundle: Bundle?,
) : u.b {
    /**
     * The unchecked cast is needed because the assisted factory returns RoomDetailsViewModel
     * whatever modelClass asks for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : BaseViewModel> a(modelClass: Class<T>): T {
        return assistedFactory.create(bundle) as T
    }
}
