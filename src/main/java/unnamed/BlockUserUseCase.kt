package unnamed

/** Blocking a user from the profile screen (part of the profile screen's use cases). */
class BlockUserUseCase(val repository: ProfileRepository)
