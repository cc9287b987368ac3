package unnamed

/** A mention inside a text (the same contract as [MentionTag]). */
typealias MentionEntry = MentionTag
