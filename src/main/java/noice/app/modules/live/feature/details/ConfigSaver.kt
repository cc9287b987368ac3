/*
 * Passes each LiveConfig it receives to PrefUtils.instance.saveLiveConfig; MetaParsedHandler gives
 * it to handleRoomJson as the config callback.
 */
package noice.app.modules.live.feature.details

import kotlin.jvm.internal.Lambda
import noice.app.model.appconfig.LiveConfig
import noice.app.utils.PrefUtils

object ConfigSaver : Lambda<Unit>(1), Function1<LiveConfig, Unit> {
    override fun invoke(config: LiveConfig) {
        PrefUtils.instance.saveLiveConfig(config)
    }
}
