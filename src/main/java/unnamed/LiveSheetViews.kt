/*
 * Builds small live-room views in code and sends a room to other apps through the system share
 * chooser.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import noice.app.R
import noice.app.modules.live.model.LiveRoom

/** The plain column the small live sheets and dialogs are built of: a title, lines, buttons. */
internal fun liveSheetColumn(context: Context, title: String?, lines: List<String?>, buttons: List<Pair<String, () -> Unit>>): View =
    LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        // 16 dp converted to pixels and truncated, e.g. 40 px at density 2.5; each line gets half
        // of it as top spacing.
        val pad = (16 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        setBackgroundColor(ContextCompat.getColor(context, R.color.black))
        if (!title.isNullOrEmpty()) addView(TextView(context).apply {
            text = title
            textSize = 18f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(ContextCompat.getColor(context, R.color.white))
        })
        // Null and empty lines are dropped; buttons follow in list order, each running its action
        // on click.
        for (line in lines.filterNot { it.isNullOrEmpty() }) addView(TextView(context).apply {
            text = line
            setTextColor(ContextCompat.getColor(context, R.color.white))
            setPadding(0, pad / 2, 0, 0)
        })
        for ((label, action) in buttons) addView(Button(context).apply {
            text = label
            setOnClickListener { action() }
        })
    }

/** Shares the room's web link (or its title when it has none) through the system chooser. */
internal fun shareRoom(context: Context, room: LiveRoom?) {
    val link = room?.data?.noiceWebUrl
    // Null parts are left out: a title with no link shares just the title, and when both are
    // present the text is the title, a newline, then the link.
    val text = listOfNotNull(room?.title, link).joinToString("\n")
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    // Wrapped in a chooser titled with the share string, so the user picks the target app each
    // time.
    context.startActivity(Intent.createChooser(send, context.getString(R.string.share)))
}
