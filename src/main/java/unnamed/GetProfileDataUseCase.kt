package unnamed

/** The aggregated profile page of a user (part of the profile screen's use cases). */
class GetProfileDataUseCase(val repository: ProfileRepository)
