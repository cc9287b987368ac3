/*
 * Stores each loaded bitmap, or null, as the player's artwork for the notification.
 */
package noice.app.modules.clips.service

import android.graphics.Bitmap
import androidx.lifecycle.Observer


class BitmapLoadCallback(private val player: PortableExoPlayer) : Observer<Bitmap?> {
    override fun onChanged(value: Bitmap?) {
        player.artwork = value
    }
}
