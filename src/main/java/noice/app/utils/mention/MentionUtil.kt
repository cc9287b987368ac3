/*
 * Turns comment text with mentions into an indexed placeholder form and back. Mention spans sorted
 * by offset are replaced left to right with " (i]" markers, and `add` then escapes existing "[" as
 * "|[" before turning each marker into "[i]". `getMentionedString` swaps placeholders for names
 * taken by index from a `MentionUser` list.
 */
package noice.app.utils.mention

import android.util.Log
import kotlin.text.Regex
import noice.app.modules.podcast.model.MentionUser
import unnamed.MentionEntry

object MentionUtil {

    fun add(targetString: String): String {
        var string = targetString
        // Existing brackets must be escaped before a placeholder "(" becomes "[". In the other
        // order the new placeholders would be escaped too.
        string = string.replace("[", "|[")
        // The lookahead limits the change to "(" followed by digits and "]", so "(3]" becomes
        // "[3]" while "(a)" stays.
        string = string.replace(Regex("\\((?=\\d+])"), "[")
        return string
    }

    fun getIndex(mention: String): Int {
        // Parses the text between the first "[" and the first "]", so "@[2]" gives 2; a missing
        // bracket or non-digit content throws.
        return mention.substring(mention.indexOf("[", 0) + 1, mention.indexOf("]", 0)).toInt()
    }

    fun getMentionedString(list: List<MentionUser>, comment: String): String {
        var comment = comment
        // The "@" is only a lookbehind, so matched values look like "[4]"; only a single digit is
        // accepted.
        Regex("(?<=@)\\[+\\d\\]").findAll(comment).map { it.value }.toList()
            .forEach { placeholder ->
                Log.d("mention", placeholder)
                val index =
                    placeholder.substring(placeholder.indexOf("[", 0) + 1, placeholder.indexOf("]", 0))
                // Placeholders whose index is past the end of the list are left unchanged.
                if (index.toInt() < list.size) {
                    Log.d(
                        "mention",
                        list[index.toInt()].data?.userName.toString()
                    )
                    // Entity type "user" gets "@" and any other type gets "#".
                    if (list[index.toInt()].entityType == "user")
                        comment = comment.replace(
                            placeholder,
                            "@" + list[index.toInt()].data?.userName
                        )
                    else
                        comment = comment.replace(
                            placeholder,
                            "#" + list[index.toInt()].data?.userName
                        )
                }
            }
        return comment
    }

    fun getMentionedStringWithPlaceHolder(comment: String, mentioned: String): String {
        val mentionedsList =
            ("^[@#]\\w+|(?<=\\s)[@#]\\w+").toRegex().findAll(comment).map { it.value }.toList()
        for (i in 0 until mentionedsList.size) {
            // Returns the first matching token's position, e.g. "hi @ann #bob" with "bob" gives
            // "[1]", or "[0]" when nothing matches.
            if (mentionedsList[i].contains(mentioned, ignoreCase = true)) {
                return "[$i]"
            }
        }
        return "[0]"
    }

    fun getMentionedStringWithPlaceHolder(
        targetString: String,
        mentionaleList: ArrayList<MentionEntry>
    ): String {
        var targetString = targetString
        val findList = mentionaleList.sortedBy { it.mentionOffset }
        val mentionList = ArrayList<Mention>()
        for (i in 0 until findList.size) {
            if (i > 0) {
                val start =
                    findList[i].mentionOffset - (findList[i - 1].mentionEnd - mentionList[i - 1].mentionEnd)
                val end = start + (findList[i].mentionName?.length ?: 0)
                targetString = targetString.replaceRange(start, end, " ($i]")
                val mention = Mention()
                mention.mentionName = "[$i]"
                mention.mentionLength = "[$i]".length
                mention.mentionOffset = start
                mention.mentionEnd = start + " [$i]".length
                mentionList.add(mention)
            } else {
                val start = findList[i].mentionOffset
                val end = findList[i].mentionEnd
                targetString = targetString.replaceRange(start, end, " ($i]")
                val mention = Mention()
                mention.mentionName = "[$i]"
                mention.mentionLength = "[$i]".length
                mention.mentionOffset = start
                mention.mentionEnd = mention.mentionOffset + " [$i]".length
                mentionList.add(mention)
            }
        }
        targetString = add(targetString)
        return targetString
    }
}
