/*
 * Callback that stores isActive in one of two insufficient-token flags, chosen by the constructor
 * flag: true targets insufficientTokenToBid, false targets insufficientToken.
 */
package noice.app.modules.live.feature.details

class ToggleFlagUpdater(
    private val flag: Boolean,
    private val viewModel: RoomDetailsViewModel
) : (Boolean) -> Unit {

    override fun invoke(isActive: Boolean) {
        if (flag) {
            viewModel.updateState(
                viewModel.state.value.copy(
                    insufficientTokenToBid = isActive
                )
            )
        } else {
            viewModel.updateState(
                viewModel.state.value.copy(
                    insufficientToken = isActive
                )
            )
        }
    }
}
