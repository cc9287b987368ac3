package noice.app.modules.clips.service

import android.graphics.Bitmap

import unnamed.Observer2

/**
 * Caches the loaded artwork so the next large-icon request returns it directly; a null value
 * clears it.
 */
class BitmapLoadCallback(private val player: PortableExoPlayer) : Observer2<Bitmap?> {
    override fun onChanged(value: Bitmap?) {
        player.artwork = value
    }
}
