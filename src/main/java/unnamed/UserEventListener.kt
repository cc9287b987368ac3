/*
 * BooleanCallback over User whose onLoadingChanged has an empty body.
 */
package unnamed

import noice.app.model.user.User

class UserEventListener : BooleanCallback<User> {
    override fun onLoadingChanged(data: User) {}
}
