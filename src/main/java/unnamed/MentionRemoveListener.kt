package unnamed

/** Told when an inserted mention was edited away: the mentions left and the removed name without "@". */
interface MentionRemoveListener {
    fun onRemoveMention(mentionData: MutableList<MentionTag>, data: String)
}
