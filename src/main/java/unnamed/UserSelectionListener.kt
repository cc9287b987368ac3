/*
 * Accepts a selected user and ignores it.
 */
package unnamed

import noice.app.model.user.User

class UserSelectionListener : BooleanCallback<User> {
    override fun onItemSelected(data: User) {
        // no-op
    }
}
