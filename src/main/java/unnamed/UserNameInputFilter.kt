package unnamed

/**
 * The username filter of the profile editor; the same rules as at sign-up.
 */
class UserNameInputFilter : UsernameInputFilter()
