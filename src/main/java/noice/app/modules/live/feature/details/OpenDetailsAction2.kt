/*
 * Behaves exactly like OpenDetailsAction: each call raises ShowOptionsSheet through onUiEvent.
 */
package noice.app.modules.live.feature.details

import kotlin.jvm.internal.Lambda

class OpenDetailsAction2(private val model: RoomDetailsViewModel) : Lambda<Unit>(0),
    Function0<Unit> {
  override fun invoke() {
    model.onUiEvent(RoomDetailsViewModel.UiEvent.ShowOptionsSheet)
  }
}
