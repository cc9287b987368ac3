/*
 * Takes a String and discards it; it serves as handleRoomJson's last callback.
 */
package noice.app.modules.live.feature.details

import kotlin.jvm.internal.Lambda

object StringSink : Lambda<Unit>(1), Function1<String, Unit> {
  override fun invoke(
    it: String
  ) {
  }
}
