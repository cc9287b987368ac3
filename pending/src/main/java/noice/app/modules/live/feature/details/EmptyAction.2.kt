/*
 * A zero-argument callback that does nothing when invoked.
 */
package noice.app.modules.live.feature.details

import kotlin.jvm.internal.Lambda

object EmptyAction : Lambda<Unit>(0), Function0<Unit> {
  override fun invoke() {
  }
}
