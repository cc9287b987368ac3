/*
 * When enabled, copies each speaking flag into reminderLoading; when disabled, ignores it.
 */
package noice.app.modules.live.feature.details

class SpeakingStateUpdater(
	private val enabled: Boolean,
	private val viewModel: RoomDetailsViewModel,
) : (Boolean) -> Unit {
	override operator fun invoke(speaking: Boolean) {
		if (enabled) {
			viewModel.updateState(viewModel.state.value.copy(reminderLoading = speaking))
		}
	}
}
