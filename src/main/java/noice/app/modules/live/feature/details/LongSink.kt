/*
 * Accepts a Long and discards it; it serves as handleRoomJson's Long callback.
 */
package noice.app.modules.live.feature.details

import kotlin.jvm.internal.Lambda

object LongSink : Lambda<Unit>(1), Function1<Long, Unit> {
  override fun invoke(
    it: Long
  ) {
  }
}
