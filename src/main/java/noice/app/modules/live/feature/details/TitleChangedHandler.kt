/*
 * Passes each string it receives, unchanged, to the view model's handleRoomStatus.
 */
package noice.app.modules.live.feature.details

import kotlin.jvm.internal.Lambda

class TitleChangedHandler(private val model: RoomDetailsViewModel) : Lambda<Unit>(1),
    Function1<String, Unit> {
  override fun invoke(
    it: String
  ) {
    model.handleRoomStatus(it)
  }
}
