/*
 * Supplies the media notification's title, text, tap action and artwork. It reads the current item
 * lazily through currentMediaData on every call, and hides the item's details while PlayerState
 * reports an ad.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import noice.app.R
import noice.app.model.ExoNotificationData
import noice.app.modules.dashboard.activity.HomeActivity

class ExoNotificationAdapter(
    private val applicationContext: Context,
    private val currentMediaData: () -> ExoNotificationData?
) :
    PlayerNotificationManager.MediaDescriptionAdapter {

    override fun createCurrentContentIntent(player: Player): PendingIntent? {
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls share and update one
        // PendingIntent, which opens HomeActivity with action OPEN_PLAYER.
        return PendingIntent.getActivity(
            applicationContext, 0,
            Intent(applicationContext, HomeActivity::class.java).apply {
                action = "OPEN_PLAYER"
            }, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    override fun getCurrentContentText(player: Player): CharSequence? =
        if (PlayerState.isAdPlaying) ""
        else currentMediaData()?.catalogTitle

    override fun getCurrentContentTitle(player: Player): CharSequence =
        if (PlayerState.isAdPlaying) applicationContext.getString(R.string.advertisement)
        else {
            // A missing item yields an empty title because this method's return type is non-null.
            currentMediaData()?.title ?: ""
        }

    override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
        // Returns null, so any artwork arrives through callback from ImageUtils. During an ad, no
        // image load is started.
        if (!PlayerState.isAdPlaying) {
            ImageUtils.loadCompressedAndOriginal(
                applicationContext,
                currentMediaData()?.getCompressedImageUrl(),
                currentMediaData()?.image,
                callback
            )
        }
        return null
    }
}
