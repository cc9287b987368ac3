package unnamed

import noice.app.model.user.User

/**
 * Click callback for users that deliberately does nothing.
 */
internal class UserActionListener : BooleanCallback<User> {
   // Clicks need no handling here.
   public override fun onItemClick(data: User) {
   }
}
