/*
 * Builds the sheet in code as a vertical list of text rows: a title row, then one row per speed in
 * SPEEDS, with the row equal to current marked selected. Tapping a speed row posts that speed and
 * dismisses the sheet; the title row has no click action.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import noice.app.R
import noice.app.player.models.PlayerEvent

/**
 * The playback-speed sheet of the player: 0.5x to 2x. The chosen speed goes to the player service
 * as an UPDATE_PLAYER_SPEED event; the current one is marked.
 */
class PlaybackSpeedDialog : BottomSheetDialogFragment() {

    private var current = 1f

    companion object {
        private val SPEEDS = floatArrayOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f)

        fun newInstance(current: Float) = PlaybackSpeedDialog().apply { this.current = current }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val column = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        column.addView(option(getString(R.string.playback_speed_title), null))
        for (speed in SPEEDS) {
            // Whole speeds drop the decimals and the others use a comma: 1f gives "1", 1.25f gives
            // "1,25" and 0.5f gives "0,5".
            val label = if (speed == speed.toInt().toFloat()) speed.toInt().toString() else speed.toString().replace('.', ',')
            column.addView(option(getString(R.string.playback_speed_value, label), speed))
        }
        return column
    }

    private fun option(label: String, speed: Float?) = TextView(requireContext()).apply {
        text = label
        gravity = Gravity.CENTER_VERTICAL
        // 48dp is converted to pixels here; the side padding below is 48 raw pixels.
        minHeight = (48 * resources.displayMetrics.density).toInt()
        setPadding(48, 0, 48, 0)
        // This needs an exact float match; the title row passes null and so is never selected.
        isSelected = speed == current
        if (speed != null) setOnClickListener {
            PlayerEvent("UPDATE_PLAYER_SPEED", speed).post()
            dismiss()
        }
    }
}
