/*
 * A zero-argument callback that returns false every time it is invoked.
 */
package noice.app.modules.live.feature.details

import kotlin.jvm.internal.Lambda

object FalseProvider : Lambda<Boolean>(0), Function0<Boolean> {
  override fun invoke(): Boolean {
    return false
  }
}
