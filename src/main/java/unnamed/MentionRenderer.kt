/*
 * Renders comment text into a TextView so that mentioned users are highlighted and clickable, and
 * text past a limit is cut with an expand link that swaps in the full text plus a collapse link.
 * The builder collects settings, and the renderer's init block copies them into read-only fields.
 * Every truncation is queued with textView.post, so it runs after the text has been set and, in
 * mode 1, after a layout exists to measure. Expanding goes through appendLessSpan, and collapsing
 * posts expandFullText, which truncates again, so the two links alternate for as long as the view
 * shows this text.
 */
package unnamed

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat.getColor
import androidx.core.text.HtmlCompat
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import noice.app.R
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.podcast.model.MentionUser
import org.greenrobot.eventbus.EventBus

/**
 * Built only through MentionRendererBuilder.build(), because the constructor is private and reads
 * every setting from the builder.
 */
class MentionRenderer private constructor(builder: MentionRendererBuilder) {
    private val context: Context
    private val maxLines: Int
    /**
     * A value of 2 makes maxLines a character count. A value of 1 measures the laid-out lines. Any
     * other value still cuts at maxLines characters in truncateText.
     */
    private val mode: Int
    private val expandText: String
    private val collapseText: String
    private val expandColor: Int
    private val collapseColor: Int
    private val underlineText: Boolean
    private val animateLayout: Boolean
    /**
     * Set after a truncated text is shown and cleared by expandFullText, or by the guard in the
     * first truncateText that skips truncating the same text twice.
     */
    private var truncated = false
    private var view: View? = null
    /**
     * Receives expand, collapse and user-selected events. Every call site checks it for null
     * first.
     */
    private var listener: MentionClickListener? = null
    /**
     * Sets plain text, or text with a leading margin and icon when a view was supplied, and then
     * adds mention highlighting over whatever is now in the TextView.
     */
    fun setMentionText(
        commentTextView: TextView,
        text: String,
        mentionList: Map<String?, MentionUser?> = HashMap(),
        callback: BooleanCallback<String?>? = null,
        leadingMargin: Int = 0,
        leadingIcon: Drawable? = null
    ) {
        if (view != null) {
            val ssb = SpannableString(text)
            commentTextView.text = withLeadingIconMargin(ssb, view!!, leadingMargin, leadingIcon)
        } else
            commentTextView.text = text
        // This must run after the text is set, because the highlighter works on the TextView's
        // current text.
        highlightMentions(commentTextView, mentionList, callback)
    }

    private fun highlightMentions(
        commentTextView: TextView,
        mentionList: Map<String?, MentionUser?> = HashMap(),
        callback: BooleanCallback<String?>? = null
    ) {
        // With no known users, nothing is highlighted, so plain text stays unclickable.
        if (mentionList.isEmpty()) {
            return
        }
        // A fresh holder is made per call and shared by every click on this rendering, so the
        // one-second repeat guard applies only within one rendered text.
        val lastOpenedId = Ref.ObjectRef<String?>()
        // The class allows letters, digits, '@', a backslash, '.' and '_', and '*' also permits
        // empty matches.
        val mentionRegex = "[a-zA-Z0-9@\\\\._]*"
        val highlighter = MentionHighlighter()
        val pattern = Pattern.compile(mentionRegex)
        // The mention map is cast to non-null keys and values without a check, because the
        // highlighter's signature asks for that type.
        highlighter.addColorRule(
            pattern,
            Color.parseColor("#FAD810"),
            MentionClickHandler(mentionList, lastOpenedId, callback, this)
        )
            .applyTo(commentTextView, @Suppress("UNCHECKED_CAST") (mentionList as Map<String, MentionUser>))
    }

    /**
     * Opens the user page of a clicked mention, ignoring repeated clicks on the same user for a second
     *
     */
    private class MentionClickHandler internal constructor(
        private val mentionUsers: Map<String?, MentionUser?>,
        private val lastOpenedId: Ref.ObjectRef<String?>,
        private val callback: BooleanCallback<String?>?,
        private val renderer: MentionRenderer
    ) : MentionHighlighter.OnMentionClickListener {
        override fun onMentionClick(username: String) {
            // Drops the first character of the clicked token. For example, "@budi" becomes "budi",
            // which is then used as the lookup key and the event payload.
            val mentioningUserName: String? = username?.drop(1)
            val user = mentionUsers[mentioningUserName]
            // The click is ignored when the user's artistId or the name equals the last opened id.
            // A second tap on the same mention within the reset delay therefore does nothing.
            if ((user?.data?.artistId ?: "") != lastOpenedId.element && (mentioningUserName ?: "") != lastOpenedId.element) {
                lastOpenedId.element = mentioningUserName ?: ""
                EventBus.getDefault().post(
                    OpenIndexEvent(
                        "OPEN_USER_PAGE_WITH_USER_NAME",
                        mentioningUserName, "Comment"
                    )
                )
                if (callback != null) {
                    callback.onResult(mentioningUserName ?: "")
                }
                renderer.listener?.onUserSelected(mentioningUserName)
                // Clears the guard after 1000 ms on the main looper, so the same user can be
                // opened again later.
                Handler(Looper.getMainLooper()).postDelayed({ lastOpenedId.element = null }, 1000)
            }
        }

    }

    /**
     * Appends the collapse text to the full text and adds a click on it that truncates the text again
     *
     * @param textView
     * @param text
     * @param mentionList
     */
    private fun appendLessSpan(
        textView: TextView, text: CharSequence, mentionList: Map<String?, MentionUser?>,
        leadingMargin: Int = 0,
        leadingIcon: Drawable? = null,
    ) {
        // Removes the line cap so that the whole text plus the collapse link can show.
        textView.maxLines = Int.MAX_VALUE
        val sb = SpannableStringBuilder(text).append(collapseText)

        // create span on collapse text
        val spannableString = SpannableString.valueOf(sb)
        // The span covers exactly the appended collapseText at the end. For example, with " less"
        // it covers the last five characters.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                if (listener != null) listener!!.onCollapse()
                // Re-truncation is posted, so it runs after the current click dispatch finishes
                // instead of replacing the text inside the span's own onClick.
                Handler(Looper.getMainLooper()).post {
                    expandFullText(
                        textView,
                        text,
                        mentionList,
                        leadingMargin,
                        leadingIcon
                    )
                }
            }

            // Drawing of the collapse link: underline as configured and collapseColor.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = underlineText
                ds.color = collapseColor
                ds.drawableState = null
                ds.applyPressedHighlight(textView)
            }
        }, spannableString.length - collapseText.length, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpannableText(textView, spannableString, mentionList, leadingMargin)
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Sets html text with line breaks on the textview and truncates it with an expand text
     *
     * @param textView
     * @param textOrig
     */
    fun setHtmlText(textView: TextView, textOrig: CharSequence) {
        val textRef = Ref.ObjectRef<String>()
        var text = textOrig.toString()
        // "|[" becomes "[" before any other processing.
        if (text.contains("|[")) {
            text = text.replace("|[", "[")
        }
        textRef.element = text
        // Line breaks become <br/> before parsing, because HTML parsing would otherwise fold
        // newlines into spaces. CRLF is replaced first, so a pair yields one break and not two.
        if (text.contains("\r\n")) {
            textRef.element = textRef.element.replace("\r\n", "<br/>")
        }
        if (textRef.element.contains("\n")) {
            textRef.element = textRef.element.replace("\n", "<br/>")
        }
        // toString() keeps only the parsed characters and drops styling spans, so later substring
        // indexes count plain characters.
        val htmlText = HtmlCompat.fromHtml(textRef.element, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
        textRef.element = htmlText
        // In mode 2, maxLines is compared with the character length. For example, a 90-character
        // text under the default 100 is shown whole with no link.
        if (mode == 2) {
            if (htmlText.length <= maxLines) {
                setMentionText(textView, textRef.element)
                return
            }
        } else {
            // Caps the view at one line more than the limit while the text is first shown, and
            // truncateText then decides where to cut.
            textView.maxLines = maxLines + 1
            setMentionText(textView, textRef.element)
        }

        // this must be done in post to let TextView measure itself
        textView.post { truncateText(textView, textRef) }
    }

    /**
     * Sets the text with its mentions on the textview and truncates it with an expand text
     *
     * @param textOrig
     * @param mentionList
     */
    fun expandFullText(
        textView: TextView, textOrig: CharSequence, mentionList: Map<String?, MentionUser?>,
        leadingMargin: Int = 0,
        leadingIcon: Drawable? = null,
    ) {
        val text = textOrig.toString()
        text.replace("|[", "[")
        HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Resets the guard, so the truncateText posted below always truncates again, as needed
        // after a collapse.
        truncated = false
        // mode 2 limits the text by its length, any other mode by its line count
        if (mode == 2) {
            if (text.length <= maxLines) {
                setMentionText(textView, text, mentionList, leadingMargin = leadingMargin, leadingIcon = leadingIcon)
                return
            }
        } else {
            textView.maxLines = maxLines + 1
            setMentionText(textView, text, mentionList, leadingMargin = leadingMargin, leadingIcon = leadingIcon)
        }

        // this must be done in post to let TextView measure itself
        textView.post { truncateText(textView, text, mentionList, leadingMargin, leadingIcon) }
    }

    /**
     * Text will be truncated to `maxLines` lines and
     * "Expand" link will be appended to the end of text
     *
     * @param textView  TextView to operate on
     * @param text      Text to truncate
     * @param mentionList
     */
    private fun truncateText(
        textView: TextView,
        text: String,
        mentionList: Map<String?, MentionUser?>,
        leadingMargin: Int,
        leadingIcon: Drawable?,
    ) {
        // When a truncation already ran and the view already ends with "... " plus expandText,
        // this pass only clears the flag and leaves the text unchanged.
        if (truncated && textView.text.contains("... $expandText")) { // do not truncate already truncated text
            truncated = false
            return
        }
        // Outside mode 1 this stays maxLines and is used directly as a character index.
        var splitIndex = maxLines
        if (mode == 1) {
            setMentionText(textView, text, mentionList, leadingMargin = leadingMargin, leadingIcon = leadingIcon)
            // Forces a layout pass when none exists yet, so line positions can be read below.
            if (textView.layout == null) {
                textView.onPreDraw()
            }
            if (textView.layout != null) {
                // With a view supplied, visible lines are counted through getVisibleLineCount.
                // Otherwise all layout lines are counted.
                val lines = if (view != null) textView.getVisibleLineCount() else textView.layout.lineCount
                if (lines <= maxLines) {
                    setMentionText(textView, text, mentionList, leadingMargin = leadingMargin, leadingIcon = leadingIcon)
                    return
                }

                // marginLayoutParams
                val layoutParams = textView.layoutParams
                val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
                // Get the index at which we want to split the text
                try {
                    // Takes the characters on the first maxLines lines. It can throw if the layout
                    // lines do not map onto this string, and then splitIndex keeps maxLines.
                    val part1 = text.substring(textView.layout.getLineStart(0), textView.layout.getLineEnd(
                            maxLines - 1))
                    // Room is made for "... " (4 characters) plus the link. For example, 120
                    // characters on the lines with "more" and a 24px right margin and no view
                    // gives 24/6 + 120 - 8 = 116.
                    splitIndex = (if (view != null) 0 else marginLayoutParams.rightMargin / 6) +
                            (part1.length - (expandText.length + 4))
                } catch (e: Exception) {
                    Log.e("Cause of crash- ", e.toString())
                }
            }
        }
        // Small cuts are clamped. For example, 3 becomes 5 when the text is longer than 5
        // characters, and exactly 5, or any text of 5 characters or fewer, gives 0, which leaves
        // only "... " and the link.
        if (splitIndex <= 5) {
            splitIndex = if (splitIndex < 5 && text.length > 5) {
                5
            } else {
                0
            }
        }

        // Ignore this split and don't split text
        if (splitIndex >= text.length) return
        // A cut at or past the end returns above, so this always drops at least one character.
        val keptText = text.subSequence(0, splitIndex)
        val sb = SpannableStringBuilder(keptText).append("... ").append(expandText)

        // Adding onClick event for expand text
        val spannableString = SpannableString.valueOf(sb)
        // The expand span covers only the trailing expandText, so the ellipsis itself is not
        // clickable.
        spannableString.setSpan(
            ExpandTextSpan(
                this, textView, text, mentionList,
                leadingMargin, leadingIcon
            ),
            spannableString.length - expandText.length,
            spannableString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // A CHANGING transition on the parent animates the height change when the text is expanded
        // or collapsed. The parent must be a ViewGroup or the cast throws.
        if (animateLayout) {
            val layoutTransition = LayoutTransition()
            layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
            (textView.parent as ViewGroup).layoutTransition = layoutTransition
        }
        // Set before the text is replaced, so a later pass can recognise the truncated form.
        truncated = true
        setSpannableText(textView, spannableString, mentionList, leadingMargin, leadingIcon)
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Variant for setHtmlText: no mention map, no forced layout, and the margin term is
     * subtracted. For example, 120 - (4 + 4 + 24/6) = 108.
     */
    private fun truncateText(textView: TextView, textRef: Ref.ObjectRef<String>) {
        var splitIndex = maxLines
        if (mode == 1) {
            if (textView.layout != null) {
                val lines = textView.layout.lineCount
                if (lines <= maxLines) {
                    setMentionText(textView, textRef.element)
                    return
                }

                // marginLayoutParams
                val layoutParams = textView.layoutParams
                val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
                // Get the index at which we want to split the text

                try {
                    val part1 = textRef.element.substring(
                        textView.layout.getLineStart(0), textView.layout.getLineEnd(
                            maxLines - 1
                        )
                    )
                    splitIndex = part1.length - (expandText.length + 4 + marginLayoutParams.rightMargin / 6)
                } catch (e: Exception) {
                    Log.e("Cause of crash- ", e.toString())
                }
            }
        }
        if (splitIndex <= 5) {
            splitIndex = if (splitIndex < 5 && textRef.element.length > 5) {
                5
            } else {
                0
            }
        }

        // Ignore this split and don't split text
        if (splitIndex >= textRef.element.length) return
        val keptText = textRef.element.subSequence(0, splitIndex)
        val sb = SpannableStringBuilder(keptText).append("... ").append(expandText)

        // Adding onClick event for expand text
        val spannableString = SpannableString.valueOf(sb)
        spannableString.setSpan(
            ExpandCommentSpan(this, textView, textRef), spannableString
                .length - expandText.length, spannableString.length, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE
        )
        if (animateLayout) {
            val layoutTransition = LayoutTransition()
            layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
            (textView.parent as ViewGroup).layoutTransition = layoutTransition
        }
        setSpannableText(textView, spannableString)
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Both truncation paths and appendLessSpan pass their spannable here, so the icon margin and
     * the mention highlighting are applied in one place.
     */
    private fun setSpannableText(
        textView: TextView, spannable: Spannable,
        mentionList: Map<String?, MentionUser?> = HashMap(),
        leadingMargin: Int = 0,
        leadingIcon: Drawable? = null,
    ) {
        if (view != null) {
            textView.text =
                withLeadingIconMargin(spannable, view!!, leadingMargin, leadingIcon)
        } else {
            textView.text = spannable
        }
        // When the map is empty, as in the html path, highlightMentions returns without adding
        // spans.
        highlightMentions(textView, mentionList)
    }

    private class ExpandTextSpan(
        private val renderer: MentionRenderer, private val textView: TextView,
        private val text: String, private val mentionList: Map<String?, MentionUser?>,
        private val leadingMargin: Int,
        private val leadingIcon: Drawable?,
    ) : ClickableSpan() {
        /**
         * Shows the full text with a collapse link, then notifies onExpand.
         */
        override fun onClick(view: View) {
            renderer.appendLessSpan(textView, text, mentionList, leadingMargin, leadingIcon)
            if (renderer.listener != null) renderer.listener!!.onExpand()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = renderer.underlineText
            ds.color = renderer.expandColor
            ds.drawableState = null
            ds.applyPressedHighlight(textView)
        }

    }

    private class ExpandCommentSpan(
        private val renderer: MentionRenderer, private val textView: TextView,
        private val text: Ref.ObjectRef<String>
    ) : ClickableSpan() {
        /**
         * Expands the html text with an empty mention map and does not notify onExpand, so a later
         * collapse also renders without mentions.
         */
        override fun onClick(view: View) {
            renderer.appendLessSpan(textView, text.element, HashMap())
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = renderer.underlineText
            ds.color = renderer.expandColor
            ds.drawableState = null
            ds.applyPressedHighlight(textView)
        }

    }

    interface MentionClickListener {
        fun onExpand()
        fun onCollapse()
        fun onUserSelected(userName: String?)
    }

    /**
     * Holds settings until build(). Defaults are set in init: mode 2 with a 100-character limit,
     * "more" and " less", and both link colors from R.color.dull_yellow.
     */
    class MentionRendererBuilder(ctx: Context) {
        private var animateLayout = false
        var underlineText = false
            private set
        private var collapseText: String
        private var collapseColor: Int
        private var listener: MentionClickListener? = null
        var context: Context
            private set

        // render mode
        var maxLines: Int
            private set
        var mode: Int
            private set
        private var expandText: String
        private var expandColor: Int
        fun setAnimateLayout(animate: Boolean): MentionRendererBuilder {
            animateLayout = animate
            return this
        }

        fun getAnimateLayout(): Boolean {
            return animateLayout
        }

        fun getCollapseText(): String {
            return collapseText
        }

        fun getCollapseColor(): Int {
            return collapseColor
        }

        fun getListener(): MentionClickListener? {
            return listener
        }

        var view: View? = null
            private set

        fun getExpandText(): String {
            return expandText
        }

        fun getExpandColor(): Int {
            return expandColor
        }

        fun setListener(listener: MentionClickListener?): MentionRendererBuilder {
            this.listener = listener
            return this
        }

        /** Text will be truncated if its length is greater */
        fun setMaxLinesAndMode(maxLines: Int, mode: Int): MentionRendererBuilder {
            this.maxLines = maxLines
            this.mode = mode
            return this
        }

        fun build(): MentionRenderer {
            return MentionRenderer(this)
        }

        init {
            context = ctx
            maxLines = 100
            mode = 2
            expandText = "more"
            // The leading space keeps the collapse link apart from the last word it is appended
            // to.
            collapseText = " less"
            expandColor = getColor(ctx, R.color.dull_yellow)
            collapseColor = getColor(ctx, R.color.dull_yellow)
        }
    }

    companion object {
        const val MAX_LINES_LIMIT = 8
    }

    /**
     * Copies each builder setting once. Later builder changes do not affect a renderer that has
     * already been built.
     */
    init {
        context = builder.context
        maxLines = builder.maxLines
        mode = builder.mode
        expandText = builder.getExpandText()
        collapseText = builder.getCollapseText()
        expandColor = builder.getExpandColor()
        collapseColor = builder.getCollapseColor()
        underlineText = builder.underlineText
        animateLayout = builder.getAnimateLayout()
        view = builder.view
        listener = builder.getListener()
    }
}
