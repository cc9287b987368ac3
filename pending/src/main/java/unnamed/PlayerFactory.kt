/*
 * An ExoPlayer Factory whose companion createPlayer returns a new DefaultPlayer for the given
 * settings and context.
 */
package unnamed

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer

interface PlayerFactory: Factory<ExoPlayer> {
    companion object FACTORY {
        fun createPlayer(config: AnalyticsSettings, context: Context): PlayerFactory = DefaultPlayer(config, context)
    }
}
