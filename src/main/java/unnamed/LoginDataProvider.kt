package unnamed

import com.amplitude.experiment.Variant
import noice.app.model.LoginDialogData
import noice.app.utils.PrefUtils

/**
 * Login state and the experiment-driven login prompts, as the screens ask for them: prompt content
 * by flag (see LoginDialogProvider), variants with a fallback, premium and pending-login state.
 */
object LoginDataProvider {
    @get:JvmName("instanceRef")
    val instance: LoginDataProvider get() = this

    fun getDefaultLoginData(flag: String): LoginDialogData = getLoginDialogData(flag)
    fun loginDialogData(flag: String): LoginDialogData = getLoginDialogData(flag)

    /** Whether player ads go through the local ad proxy (experiment "ad-proxy-server"; off by default). */
    fun getAdProxyFlag(): Boolean = fetchVariant("ad-proxy-server", "off").value == "on"

    fun getLoginDialogData(flag: String): LoginDialogData = LoginDialogProvider.getLoginDialogData(flag)
    fun getDialogData(flag: String): LoginDialogData = getLoginDialogData(flag)
    fun get(flag: String): LoginDialogData = getLoginDialogData(flag)
    fun create(flag: String): LoginDialogData = getLoginDialogData(flag)
    fun loginDataFor(flag: String): LoginDialogData = getLoginDialogData(flag)

    /** The general login prompt (no feature flag). */
    val loginData: LoginDialogData get() = getLoginDialogData("")

    /** The flag's variant, or one with the fallback value when none is served. */
    fun fetchVariant(flag: String, fallback: String): Variant =
        ExperimentClientFactory.current()?.variant(flag, Variant(fallback)) ?: Variant(fallback)

    fun getVariant(flag: String, fallback: String): Variant? = fetchVariant(flag, fallback)

    fun isLoggedIn(): Boolean = PrefUtils.isLoggedIn()

    fun isPremiumUser(): Boolean = PrefUtils.isPremium()

    /** A guest who has started a login that has not finished. */
    val isLoginPending: Boolean get() = !PrefUtils.isLoggedIn() && PrefUtils.isPendingLogout()

    /** True when there is no saved live-room draft but the user may go live. */
    fun getSessionStartLiveDraftData(): Boolean = PrefUtils.isCreateRoomAllowed
}
