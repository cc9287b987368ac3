package unnamed

import noice.app.modules.onboarding.models.GuestTokenRequest

/** The onboarding calls SplashActivity makes before any user exists. */
object OnBoardingApi {
    suspend fun getGuestToken(request: GuestTokenRequest) = AuthRepository.getGuestToken(request)
}
