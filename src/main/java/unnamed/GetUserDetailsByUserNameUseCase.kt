package unnamed

/** A profile looked up by user name (part of the profile screen's use cases). */
class GetUserDetailsByUserNameUseCase(val repository: ProfileRepository)
