/*
 * Builds a bottom sheet entirely in code: a title row, then one TextView row for each sleep-timer
 * choice. newInstance writes the current choice, the listener and the sub-type straight into
 * fields, not into arguments. These values must therefore be in place before onCreateView runs,
 * and a fragment created any other way starts from 0 with no listener. A tap on a choice passes
 * its minutes to the listener and dismisses the sheet.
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

/**
 * The sleep-timer sheet of the player: off, 15, 30, 45 minutes, 1 or 2 hours, or (not for radio)
 * the end of the current track (9999). The choice goes to the [Listener]; the current one is marked.
 */
class SleepTimerDialog : BottomSheetDialogFragment() {

    fun interface Listener {
        fun onSleepTimerSet(minutesLeft: Int)
    }

    /**
     * Compared with each row's minutes to decide which row shows as selected.
     */
    private var current = 0
    private var listener: Listener? = null
    private var entitySubType: String? = null

    companion object {
        private val MINUTES = intArrayOf(0, 15, 30, 45, 60, 120)
        const val END_OF_TRACK = 9999

        fun newInstance(current: Int, listener: Listener, entitySubType: String?) = SleepTimerDialog().apply {
            this.current = current
            this.listener = listener
            this.entitySubType = entitySubType
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        val column = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
        column.addView(option(getString(R.string.sleep_timer_title), null))
        // Copied into a mutable list so END_OF_TRACK can be appended without touching the shared
        // MINUTES array.
        val choices = MINUTES.toMutableList()
        // Any sub-type other than "radio", null included, gets the end-of-track choice.
        if (entitySubType != "radio") choices.add(END_OF_TRACK)
        for (minutes in choices) {
            val label = when {
                minutes == 0 -> getString(R.string.sleep_timer_off)
                minutes == END_OF_TRACK -> getString(R.string.sleep_time_end_of_track)
                // Whole hours only: 60 gives 1 and 120 gives 2; values from 15 to 45 fall through
                // to the minutes label.
                minutes >= 60 -> getString(R.string.sleep_timer_hours, minutes / 60)
                else -> getString(R.string.sleep_timer_minutes, minutes)
            }
            column.addView(option(label, minutes))
        }
        return column
    }

    private fun option(label: String, minutes: Int?) = TextView(requireContext()).apply {
        text = label
        gravity = Gravity.CENTER_VERTICAL
        // Converts 48 dp into pixels, so the rows keep the same physical height on every screen
        // density.
        minHeight = (48 * resources.displayMetrics.density).toInt()
        setPadding(48, 0, 48, 0)
        // The title row passes null, which never equals the Int current, so the title is never
        // marked selected.
        isSelected = minutes == current
        // Only choice rows respond to taps; the title row stays inert.
        if (minutes != null) setOnClickListener {
            listener?.onSleepTimerSet(minutes)
            dismiss()
        }
    }
}
