/*
 * User reactions to content, each paired with its lowercase action string.
 */
package noice.app.enums

enum class UserAction(val action: String) {
    LIKE("like"),
    DISLIKE("dislike"),
    FOLLOW("follow"),
    REVIEW("review")
}
