package unnamed

/** One entry of a [UserProfile]'s item list; the profile only holds and replaces the list. */
class UserItem
