package unnamed

/** Told the word typed after "@" (without the "@") each time it changes. */
interface MentionQueryListener {
    fun onQueryChanged(queryString: String)
}
