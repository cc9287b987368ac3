package unnamed

import noice.app.model.user.User

/**
 * A concrete subclass fixes the generic type argument ApiResponse<User?>? in a named class.
 */
private class UserResponseType : nfb<ApiResponse<User?>?>()
