package noice.app.utils.mention

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import unnamed.MentionQueryListener
import unnamed.MentionRemoveListener
import unnamed.MentionSuggestionsListener
import unnamed.MentionTag

/**
 * "@" mentions in a comment box: while an "@word" is typed at the cursor it reports the word to
 * the query listener and shows the suggestions; a picked user is inserted in place of the
 * "@word"; a mention whose text is edited away is dropped and reported to the remove listener.
 */
class Mentions private constructor(
    private val editText: EditText,
    private val suggestionsListener: MentionSuggestionsListener?,
    private val removeListener: MentionRemoveListener?,
    private val queryListener: MentionQueryListener?
) {
    private val inserted = ArrayList<MentionTag>()
    private var suggestionsVisible = false

    private val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            shiftMentions(start + before, count - before)
        }

        override fun afterTextChanged(s: Editable?) {
            val text = s?.toString() ?: ""
            dropEditedMentions(text)
            val query = queryAtCursor(text, editText.selectionStart)
            if (query != null) queryListener?.onQueryChanged(query)
            showSuggestions(query != null)
        }
    }

    init {
        editText.addTextChangedListener(watcher)
    }

    /** Replaces the "@word" that starts at the mention's offset with its name and a space. */
    fun insertMention(mention: MentionTag) {
        val text = editText.text.toString()
        val start = mention.mentionOffset.coerceIn(0, text.length)
        var end = start
        while (end < text.length && !text[end].isWhitespace()) end++
        val name = mention.mentionName ?: return
        editText.removeTextChangedListener(watcher)
        shiftMentions(end, name.length + 1 - (end - start))
        editText.text.replace(start, end, "$name ")
        editText.setSelection((start + name.length + 1).coerceAtMost(editText.text.length))
        editText.addTextChangedListener(watcher)
        mention.mentionLength = name.length
        mention.mentionEnd = start + name.length
        setMention(mention)
        showSuggestions(false)
    }

    /** Records (or updates) a mention already in the text. */
    fun setMention(mention: MentionTag) {
        inserted.removeAll { it.mentionOffset == mention.mentionOffset }
        inserted.add(mention)
    }

    /** Mentions carried in from elsewhere (an earlier composer) that are already in the text. */
    fun setMentionableList(list: List<MentionTag>) {
        list.forEach { setMention(it) }
    }

    fun getInsertedMentions(): List<MentionTag> = ArrayList(inserted)

    /** Moves mentions that start at or after [from] by [delta] characters. */
    private fun shiftMentions(from: Int, delta: Int) {
        if (delta == 0) return
        inserted.forEach { m ->
            if (m.mentionOffset >= from) {
                m.mentionOffset += delta
                m.mentionEnd += delta
            }
        }
    }

    private fun dropEditedMentions(text: String) {
        val gone = inserted.filter { m ->
            val name = m.mentionName ?: return@filter true
            !text.regionMatches(m.mentionOffset, name, 0, name.length)
        }
        gone.forEach { m ->
            inserted.remove(m)
            removeListener?.onRemoveMention(inserted, m.mentionName?.removePrefix("@") ?: "")
        }
    }

    /** The word after an "@" that ends at the cursor ("hi @bu|" gives "bu"), or null. */
    private fun queryAtCursor(text: String, cursor: Int): String? {
        if (cursor <= 0 || cursor > text.length) return null
        var i = cursor - 1
        while (i >= 0 && !text[i].isWhitespace() && text[i] != '@') i--
        if (i < 0 || text[i] != '@') return null
        if (i > 0 && !text[i - 1].isWhitespace()) return null
        if (inserted.any { it.mentionOffset == i }) return null
        return text.substring(i + 1, cursor)
    }

    private fun showSuggestions(visible: Boolean) {
        if (visible == suggestionsVisible) return
        suggestionsVisible = visible
        suggestionsListener?.onSuggestionsVisibilityChanged(visible)
    }

    class Builder(private val context: Context, private val editText: EditText) {
        private var suggestions: MentionSuggestionsListener? = null
        private var remove: MentionRemoveListener? = null
        private var query: MentionQueryListener? = null

        fun suggestionsListener(listener: MentionSuggestionsListener) = apply { suggestions = listener }

        fun removeMentionListener(listener: MentionRemoveListener) = apply { remove = listener }

        fun queryListener(listener: MentionQueryListener) = apply { query = listener }

        fun build(): Mentions = Mentions(editText, suggestions, remove, query)
    }
}
