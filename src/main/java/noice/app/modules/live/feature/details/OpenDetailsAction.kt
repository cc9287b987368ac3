/*
 * Raises the ShowOptionsSheet UI event on the view model each time it is invoked.
 */
package noice.app.modules.live.feature.details

import kotlin.jvm.internal.Lambda

class OpenDetailsAction(private val model: RoomDetailsViewModel) : Lambda<Unit>(0),
    Function0<Unit> {
  override fun invoke() {
    model.onUiEvent(RoomDetailsViewModel.UiEvent.ShowOptionsSheet)
  }
}
