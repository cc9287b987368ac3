package unnamed

/** Mentions shown in a message's text. */
object MentionHelper {
    /** What a screen showing a message with mentions is told. */
    interface MentionClickListener {
        fun onMentionClick(text: String)
        fun onMentionCancel()
        fun onScrollToTop()
    }
}
