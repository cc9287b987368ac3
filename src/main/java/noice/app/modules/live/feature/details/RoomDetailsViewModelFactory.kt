package noice.app.modules.live.feature.details

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Factory that builds RoomDetailsViewModel through the assisted factory with the given bundle.
 */
class RoomDetailsViewModelFactory(
    private val assistedFactory: RoomDetailsViewModel.Factory,
    private val bundle: Bundle?,
) : ViewModelProvider.Factory {
    /**
     * The unchecked cast is needed because the assisted factory returns RoomDetailsViewModel
     * whatever modelClass asks for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return assistedFactory.create(bundle) as T
    }
}
