package unnamed

/** A mention inside a text: the mentioned name and where it sits (offset, end, length). */
interface MentionTag {
    var mentionName: String?
    var mentionOffset: Int
    var mentionEnd: Int
    var mentionLength: Int
}
