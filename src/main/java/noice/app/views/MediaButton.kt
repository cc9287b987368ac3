/*
 * A play/pause button whose icon pair is chosen once from a styled attribute, and whose icon and
 * loader then change with the player events its owner passes in. The constructor's init runs
 * readAttributes, which inflates the binding and sets the icons. So both exist before
 * handlePlayerEvent or the locked setter can use them. While locked is true, every event shows
 * only the lock icon.
 */
package noice.app.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import noice.app.R
import noice.app.player.models.PlayerEvent
import unnamed.MediaButtonBinding
import unnamed.StyleableAttrs

class MediaButton(ctx : Context, attrs : AttributeSet?) : FrameLayout(ctx, attrs) {

    private lateinit var context : Context
    private lateinit var binding: MediaButtonBinding
    private var pauseIcon = 0
    private var playIcon = 0
    private var mode = 1
    /**
     * Turning the lock on shows the lock icon at once. Turning it off changes nothing on screen
     * until the next event sets the icon again.
     */
    public var locked = false
        public set(value) {
            field = value

            if (value) {
                binding.icon.setImageResource(R.drawable.ic_lock_button)
            }
        }

    init {
        this.readAttributes(ctx, attrs)
    }

    public fun handlePlayerEvent(playerEvent : PlayerEvent) {
        if (this.locked) {
            binding.icon.setImageResource(R.drawable.ic_lock_button)
            return
        }

        // Event names not listed here are ignored. The icon shows the opposite action, so PLAY
        // shows the pause icon and PAUSE_END_LOADER shows the play icon.
        when (playerEvent.event) {
            "PLAY" -> binding.icon.setImageResource(this.pauseIcon)

            "PAUSE_END_LOADER" -> {
                binding.loader.visibility = View.GONE
                binding.icon.setImageResource(this.playIcon)
            }

            "SHOW_LOADER" -> binding.loader.setVisibility(View.VISIBLE)
            "END_LOADER" -> binding.loader.visibility = View.GONE
            "PLAY_SHOW_LOADER" -> {
                binding.loader.visibility = View.VISIBLE
                binding.icon.setImageResource(this.pauseIcon)
            }
        }
    }

    fun readAttributes(ctx: Context, attrs: AttributeSet?) {
        context = ctx
        binding = MediaButtonBinding.inflate(LayoutInflater.from(ctx), this, true)
        val obtainStyledAttributes = ctx.theme.obtainStyledAttributes(attrs, StyleableAttrs.MediaButton, 0, 0)
        mode = obtainStyledAttributes.getInt(R.styleable.NoiceMediaButton_mediaButtonAttr00, 1)
        // Modes 1 and 2 use fixed drawables. Mode 3 reads both icons from attributes and falls
        // back to the mode 1 drawables. Any other value leaves both icon ids at 0.
        when (mode) {
            1 -> {
                pauseIcon = R.drawable.ic_pause_black_yellow
                playIcon = R.drawable.ic_play_black_yellow
            }
            2 -> {
                pauseIcon = R.drawable.ic_radio_pause
                playIcon = R.drawable.ic_play_black_yellow
            }
            3 -> {
                pauseIcon = obtainStyledAttributes.getResourceId(R.styleable.NoiceMediaButton_mediaButtonAttr02, R.drawable.ic_pause_black_yellow)
                playIcon = obtainStyledAttributes.getResourceId(R.styleable.NoiceMediaButton_mediaButtonAttr01, R.drawable.ic_play_black_yellow)
            }
            else -> {}
        }
    }
}
