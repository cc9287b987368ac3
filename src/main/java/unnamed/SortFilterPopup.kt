package unnamed

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import noice.app.R

/**
 * The sort choice shown under a list's sort button: "Terbaru" (newest) and a second option,
 * "Terdahulu" (oldest) unless the caller names it otherwise (comments: popular). The current
 * choice is bold; a tap reports the option's text and closes the popup it sits in.
 */
class SortFilterPopup(context: Context, private val selected: String) : LinearLayout(context) {

    private var secondOption = OLDEST
    private var onChosen: ((String) -> Unit)? = null
    private var popup: PopupWindow? = null

    fun setSecondMenuOptionText(text: String) {
        secondOption = text
    }

    fun setClickListener(listener: (String) -> Unit) {
        onChosen = listener
    }

    fun setClickListener(listener: BooleanCallback<String>) {
        onChosen = { listener.onFilterChanged(it) }
    }

    fun setClickListener(listener: ModerationEventListener<String>) {
        onChosen = { listener.onClick(it) }
    }

    fun setPopup(window: PopupWindow) {
        popup = window
    }

    /** Builds the two rows; call after the listener and texts are set. */
    fun initView() {
        removeAllViews()
        orientation = VERTICAL
        setBackgroundResource(R.color.grey_333)
        for (option in listOf(NEWEST, secondOption)) {
            addView(TextView(context).apply {
                text = option
                setTextColor(ContextCompat.getColor(context, R.color.white))
                gravity = Gravity.CENTER_VERTICAL
                val pad = (12 * resources.displayMetrics.density).toInt()
                setPadding(pad * 2, pad, pad * 2, pad)
                setTypeface(typeface, if (option.equals(selected, ignoreCase = true)) Typeface.BOLD else Typeface.NORMAL)
                setOnClickListener {
                    onChosen?.invoke(option)
                    popup?.dismiss()
                }
            })
        }
    }

    fun setupView() = initView()

    private companion object {
        const val NEWEST = "Terbaru"
        const val OLDEST = "Terdahulu"
    }
}
