/*
 * Makes clickable mention spans from matches of each rule's pattern, but only for matches whose
 * text, with '@' removed, is a key in the given mention map. Rules are added through chained
 * builder calls before highlightMentions or applyTo is called. applyTo rewrites a TextView's text
 * and sets LinkMovementMethod so the spans receive clicks. Each span draws in a fixed link color
 * without underline, then applies its rule's style. A click passes the span's text to the rule's
 * listener.
 */
package unnamed

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import noice.app.modules.podcast.model.MentionData
import noice.app.modules.podcast.model.MentionUser
import java.util.regex.Pattern

class MentionHighlighter {

    private var rules: ArrayList<Rule> = ArrayList()

    fun addColorRule(
        pattern: Pattern,
        @ColorInt color: Int,
        listener: OnMentionClickListener?,
    ): MentionHighlighter {
        return addRule(pattern, ColorSpanStyle(color), listener)
    }

    fun addRule(pattern: Pattern, spanStyle: SpanStyle?, listener: OnMentionClickListener?): MentionHighlighter {
        rules.add(Rule(pattern, spanStyle, listener))
        return this
    }

    fun highlightMentions(editable: CharSequence, mentionList: Map<String, MentionUser>): SpannableStringBuilder {
        val builder = SpannableStringBuilder(editable)
        // Rules run in the order they were added. Overlapping matches from different rules each
        // get their own span on the same range.
        for (rule in rules) {
            // The matcher scans the builder, which holds the same characters as editable, so start
            // and end index both.
            val matcher = rule.pattern.matcher(builder)
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                val mentionText = editable.toString().substring(start, end)
                val data = MentionUser("", 0)
                data.data = MentionData(mentionText.replace("@", ""))
                // Every '@' is stripped before the lookup. Example: a match "@ana" is looked up as
                // "ana", so a map keyed "@ana" never matches.
                if (mentionList.containsKey(mentionText.replace("@", ""))) {
                    builder.setSpan(MentionSpan(rule), start, end, 0)
                }
            }
        }
        return builder
    }

    fun applyTo(textView: TextView, mentionList: Map<String, MentionUser>) {
        val editable = textView.text
        textView.text = highlightMentions(editable, mentionList)
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    abstract class SpanStyle(@param:ColorInt var color: Int) {
        abstract fun applyStyle(ds: TextPaint)
    }

    inner class Rule(var pattern: Pattern, var style: SpanStyle?, var listener: OnMentionClickListener?)

    inner class MentionSpan(val item: Rule) : ClickableSpan() {

        override fun updateDrawState(ds: TextPaint) {
            // The link color is set before super so the base span draws with it. A rule style
            // applied afterwards can still override it.
            ds.linkColor = Color.parseColor("#FAD810")
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            if (item.style != null) {
                item.style!!.applyStyle(ds)
            }
        }

        override fun onClick(widget: View) {
            if (item.listener != null) {
                val tv = widget as TextView
                val spanned = tv.text as Spanned
                // The text is read from the span's bounds at click time, so the listener receives
                // it with its '@'.
                val subSequence = spanned.subSequence(spanned.getSpanStart(this), spanned.getSpanEnd(this))
                item.listener!!.onMentionClick(subSequence.toString())
            }
            widget.invalidate()
        }
    }

    /**
     * Sets the link color to this style's color and keeps the underline off.
     */
    class ColorSpanStyle(@ColorInt color: Int) : SpanStyle(color) {

        override fun applyStyle(ds: TextPaint) {
            ds.linkColor = color
            ds.isUnderlineText = false
        }
    }

    interface OnMentionClickListener {
        fun onMentionClick(matchText: String)
    }
}
