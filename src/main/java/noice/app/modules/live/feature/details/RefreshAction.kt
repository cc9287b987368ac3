/*
 * Calls the view model's getRoomDetails every time it is invoked.
 */
package noice.app.modules.live.feature.details

import kotlin.jvm.internal.Lambda

class RefreshAction(private val model: RoomDetailsViewModel) : Lambda<Unit>(0),
    Function0<Unit> {
  override fun invoke() {
    model.getRoomDetails()
  }
}
