package unnamed

/** Told when the mention suggestions should show (an "@word" is being typed) or hide. */
interface MentionSuggestionsListener {
    fun onSuggestionsVisibilityChanged(visible: Boolean)
}
