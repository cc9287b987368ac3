/*
 * Implements a user-selection callback in which selecting a user does nothing and both tap
 * handlers only forward to the interface's default implementations.
 */
package unnamed

import noice.app.model.user.User
import noice.app.modules.podcast.model.MentionUser

/**
 * Listener that ignores user selections and keeps the default tap handling.
 */
class UserSelectionListener : BooleanCallback<User> {
    /**
     * The empty body leaves selections without any effect.
     */
    override fun onUserSelected(data: User) {

    }

    override fun onUserTap(user: User, position: Int) {
        super.onUserTap(user, position)
    }

    override fun onUserTapWithMentions(user: User, position: Int, mentions: HashMap<String, MentionUser>,
                                       mentionEntries: ArrayList<MentionEntry>
    ) {
        super.onUserTapWithMentions(user, position, mentions, mentionEntries)
    }
}
