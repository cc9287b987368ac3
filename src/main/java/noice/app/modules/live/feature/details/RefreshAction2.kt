/*
 * Behaves the same as RefreshAction: each invocation calls getRoomDetails.
 */
package noice.app.modules.live.feature.details

import kotlin.jvm.internal.Lambda

class RefreshAction2(private val model: RoomDetailsViewModel) : Lambda<Unit>(0),
    Function0<Unit> {
  override fun invoke() {
    model.getRoomDetails()
  }
}
