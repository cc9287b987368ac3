/*
 * Every stored value lives in the companion object, and each accessor turns a typed property or
 * function into a read or write of one key through the private str/bool/int/long/obj/list helpers.
 * Objects are stored as Gson JSON strings. Many names are thin wrappers over one property, so
 * changing a key or a default there changes all of them. Login-related setters also republish
 * PrefState so Compose observers see the change. Any access that reaches sp before init throws
 * IllegalStateException; publishState, isLoggedIn and isGuest check for a missing context first
 * and return quietly.
 */
package noice.app.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import noice.app.model.AppCDNConfig
import noice.app.model.ExoNotificationData
import noice.app.model.appconfig.AdConfig
import noice.app.model.appconfig.AppConfig
import noice.app.model.appconfig.FirebaseVariant
import noice.app.model.appconfig.LiveConfig
import noice.app.model.user.User
import noice.app.model.user.preference.PreferenceData
import noice.app.modules.coins.model.CoinPurchase
import noice.app.modules.live.model.PubNubToken
import noice.app.modules.live.model.gift.pubnub.PubNubKeys
import noice.app.modules.onboarding.models.BitmovinFilterState
import noice.app.modules.onboarding.models.Genre
import noice.app.modules.onboarding.models.LoginResponse

/**
 * The app's stored state in one SharedPreferences file ("noice-prefs"): tokens, the signed-in user,
 * login/guest/onboarding flags, cached configs and small UI flags. Callers reach it as
 * PrefUtils.x, PrefUtils.instance.x or PrefUtils.getInstance().x; several names read the same key.
 * BaseApplicationBase calls init(context) before anything else runs.
 */
class PrefUtils private constructor() {

    /** What Compose screens observe: the parts of the login state that change what they show. */
    data class PrefState(
        val isLoggedIn: Boolean = false,
        val isGuest: Boolean = false,
        val userId: String? = null,
        val accessToken: String? = null
    )

    /**
     * prefs, instance and getInstance all return this same companion, so every route reaches the
     * same state.
     */
    companion object {
        private const val FILE = "noice-prefs"
        /**
         * The string values are the keys on disk; changing one leaves the old value stored and
         * unread, while the constant names can change freely.
         */
        private const val ACCESS_TOKEN = "access_token"
        private const val REFRESH_TOKEN = "refresh_token"
        private const val USER = "user"
        private const val USER_ID = "user_id"
        private const val LOGGED_IN = "logged_in"
        private const val LOGIN_TYPE = "login_type"
        private const val IS_GUEST = "is_guest"
        private const val GUEST_USER_ID = "guest_user_id"
        private const val ONBOARDING_DONE = "onboarding_done"
        private const val ONBOARDING_STEP = "onboarding_step"
        private const val PENDING_FLAG = "pending_flag"
        private const val FCM_TOKEN = "fcm_token"
        private const val REFERRER_USER_ID = "referrer_user_id"
        private const val SESSION_ID = "session_id"
        private const val APPSFLYER_UID = "appsflyer_uid"
        private const val ADVERTISING_ID = "advertising_id"
        private const val INSTALL_ID = "install_id"
        private const val INSTALL_DATE = "install_date"
        private const val FIRST_INSTALL = "first_install"
        private const val MINIMUM_AGE = "minimum_age"
        private const val EXISTING_USER = "existing_user"
        private const val GENRES = "genres"
        private const val APP_CONFIG = "app_config"
        private const val APP_CDN_CONFIG = "app_cdn_config"
        private const val LIVE_CONFIG = "live_config"
        private const val AD_CONFIGS = "ad_configs"
        private const val FIREBASE_VARIANT = "firebase_variant"
        private const val BITMOVIN_FILTER = "bitmovin_filter"
        private const val BITMOVIN_FILTER_STATE = "bitmovin_filter_state"
        private const val PREFERENCE_DATA = "preference_data"
        private const val LOCAL_QUEUE = "local_queue"
        private const val LAST_PLAYED = "last_played"
        private const val PUBNUB_TOKEN = "pubnub_token"
        private const val PUBNUB_KEYS = "pubnub_keys"
        private const val PURCHASES = "purchases"
        private const val SEARCH_HISTORY = "search_history"
        private const val LAST_NOTIFIED_UPDATE = "last_notified_update_version"
        private const val APP_DATA_VERSION = "app_data_version"
        private const val LAST_LOGIN_VERSION = "last_login_version"
        private const val LOGIN_ATTEMPTS = "login_attempts"
        private const val COMMENT_SORT = "comment_sort"
        private const val DOWNLOAD_QUALITY = "download_quality"
        private const val AUDIO_QUALITY = "audio_quality"
        private const val TRACK_PREFERENCE = "track_preference"
        private const val DATA_SAVER = "data_saver"
        private const val INTEGRITY_FLAG = "integrity_flag"
        private const val LIVE_TIMESTAMP = "live_timestamp"
        private const val NEXT_FROM_TITLE = "next_from_title"
        private const val PLAYLIST_NAME = "playlist_name"
        private const val SAVED_URL = "saved_url"
        private const val AD_TOKEN = "ad_token"
        private const val REGISTERED = "registered"
        private const val APP_RATED = "app_rated"
        private const val REVIEW_SHOWN = "review_shown"
        private const val RATING_PROMPTED = "rating_prompted"
        private const val PROMPT_DISMISSED = "notification_prompt_dismissed"
        private const val CLIPS_INTRO_SEEN = "clips_intro_seen"
        private const val MINI_TOOLTIP = "mini_tooltip_shown"
        private const val VIDEO_TOOLTIP = "video_tooltip_shown"
        private const val LIVE_TOOLTIP = "live_tooltip_shown"
        private const val DOWNLOAD_QUEUE_RUNNING = "download_queue_running"
        private const val CAMPAIGN_HIDDEN = "campaign_hidden"
        private const val PLAYBACK_STATE = "playback_state"
        private const val CORRELATION_ID = "correlation_id"
        private const val PVOTES = "pvotes"
        private const val CACHED_FILTERS = "cached_filters"
        private const val AUTOPLAY_BOOST = "autoplay_boost_scale_level"
        private const val PENDING_LOGOUT = "pending_logout"

        /**
         * One default Gson serves every stored object, so stored JSON uses the model classes'
         * field names; renaming such a field changes how previously stored JSON maps onto it.
         */
        private val gson = Gson()

        @Volatile
        private var appContext: Context? = null

        /** Called once by BaseApplicationBase before onCreate. */
        fun init(context: Context) {
            // Keeps the application context so no activity is held; the passed context is used
            // itself only when it reports no application context.
            appContext = context.applicationContext ?: context
            // Publishes the stored login state right away, replacing the default PrefState that
            // observers hold before init.
            publishState()
        }

        val prefs: Companion get() = this

        @get:JvmName("instanceRef")
        val instance: Companion get() = this

        fun getInstance(): Companion = this

        /**
         * Looked up on every access; Android hands back the same SharedPreferences object for the
         * same file name, so repeated lookups are cheap.
         */
        private val sp: SharedPreferences
            get() = (appContext ?: throw IllegalStateException("PrefUtils.init was not called"))
                .getSharedPreferences(FILE, Context.MODE_PRIVATE)

        private fun str(key: String): String? = sp.getString(key, null)
        /**
         * A null value removes the key, so the matching getter returns null or its default again
         * rather than a stored string.
         */
        private fun putStr(key: String, value: String?) {
            // apply() updates memory at once and writes to disk in the background, so a read right
            // after sees the new value, but a process killed immediately may lose it.
            sp.edit().apply { if (value == null) remove(key) else putString(key, value) }.apply()
        }
        private fun bool(key: String, def: Boolean = false): Boolean = sp.getBoolean(key, def)
        private fun putBool(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
        private fun int(key: String, def: Int = 0): Int = sp.getInt(key, def)
        private fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()
        private fun long(key: String, def: Long = 0L): Long = sp.getLong(key, def)
        private fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()
        /**
         * Unparseable JSON gives null instead of an exception, so a corrupt or outdated entry
         * reads like a missing one.
         */
        private fun <T> obj(key: String, cls: Class<T>): T? = str(key)?.let { runCatching { gson.fromJson(it, cls) }.getOrNull() }
        /**
         * Takes a TypeToken so generic values such as lists, sets and pairs keep their element
         * types.
         */
        private fun <T> list(key: String, token: TypeToken<T>): T? = str(key)?.let { runCatching { gson.fromJson<T>(it, token.type) }.getOrNull() }
        private fun putObj(key: String, value: Any?) = putStr(key, value?.let { gson.toJson(it) })

        // ------------------------------------------------------------------ login state (Compose)

        private val state = MutableStateFlow(PrefState())
        /**
         * Changes only through publishState, which init, the access token and user setters,
         * setLoggedIn, setGuest and logout call; other writes, such as the refresh token, emit
         * nothing.
         */
        val prefStateFlow: StateFlow<PrefState> = state.asStateFlow()

        private fun publishState() {
            // Before init this returns without touching sp, which would otherwise throw.
            if (appContext == null) return
            // Reads everything back from storage rather than taking a new value; for example,
            // after setGuest(true) with token "t" stored, the state becomes isGuest true and
            // accessToken "t".
            state.value = PrefState(isLoggedIn(), isGuest(), userId, accessToken)
        }

        // ------------------------------------------------------------------ tokens

        var accessToken: String?
            get() = str(ACCESS_TOKEN)
            set(value) { putStr(ACCESS_TOKEN, value); publishState() }

        /**
         * Each name from here down to getAuthorizationHeader reads or writes the same access_token
         * key through accessToken.
         */
        @JvmName("getAccessTokenFn") fun getAccessToken(): String? = accessToken
        fun accessToken(): String? = accessToken
        @JvmName("setAccessTokenFn") fun setAccessToken(token: String?) { accessToken = token }
        fun saveAccessToken(token: String?) { accessToken = token }
        @JvmName("getTokenFn") fun getToken(): String? = accessToken
        fun setToken(token: String?) { accessToken = token }
        fun saveToken(token: String?) { accessToken = token }
        val token: String? get() = accessToken
        @get:JvmName("authTokenValue")
        val authToken: String? get() = accessToken
        fun authToken(): String? = accessToken
        fun getAuthToken(): String? = accessToken
        fun setAuthToken(token: String?) { accessToken = token }
        fun getUserToken(): String? = accessToken
        @get:JvmName("userTokenValue")
        val userToken: String? get() = accessToken
        val savedToken: String? get() = accessToken
        /**
         * With no token stored this yields "Bearer " followed by nothing; getAuthorizationHeader
         * returns the same, while authorization returns an empty string in that case.
         */
        fun getBearerToken(): String = "Bearer ${accessToken.orEmpty()}"
        val authorization: String get() = if (accessToken.isNullOrEmpty()) "" else getBearerToken()
        fun getAuthorizationHeader(): String = getBearerToken()

        /** The session's token, a guest's or the user's own; its callers ask for a guest token only when none is stored. */
        var guestToken: String?
            get() = accessToken
            set(value) = saveGuestToken(value)
        /**
         * Two writes and two emissions: setGuest publishes with the old token first, then the
         * token setter publishes the complete state.
         */
        fun saveGuestToken(token: String?) { setGuest(true); accessToken = token }
        @JvmName("setGuestTokenFn") fun setGuestToken(token: String?) = saveGuestToken(token)
        /**
         * True only when the guest flag is set and a token is stored; a logged-in user's token
         * with the flag unset gives false.
         */
        fun hasGuestToken(): Boolean = isGuest() && !accessToken.isNullOrEmpty()
        fun getHasGuestToken(): Boolean = hasGuestToken()
        /**
         * Stores under ad_token, a key separate from the access token.
         */
        fun setAddToken(token: String?) = putStr(AD_TOKEN, token)

        /**
         * Unlike accessToken, setting this does not republish PrefState.
         */
        var refreshToken: String?
            get() = str(REFRESH_TOKEN)
            set(value) = putStr(REFRESH_TOKEN, value)

        @JvmName("getRefreshTokenFn") fun getRefreshToken(): String = refreshToken.orEmpty()
        val hasRefreshToken: Boolean get() = !refreshToken.isNullOrEmpty()
        fun hasRefreshToken(): Boolean = hasRefreshToken

        /**
         * Only presence is checked: any non-empty token counts as valid, and the expired and
         * session-expired checks below are its negation, with no time involved.
         */
        @get:JvmName("isTokenValidValue")
        val isTokenValid: Boolean get() = !accessToken.isNullOrEmpty()
        fun isTokenValid(): Boolean = isTokenValid
        @get:JvmName("isTokenExpiredValue")
        val isTokenExpired: Boolean get() = accessToken.isNullOrEmpty()
        fun isTokenExpired(): Boolean = isTokenExpired
        @get:JvmName("isSessionExpiredValue")
        val isSessionExpired: Boolean get() = accessToken.isNullOrEmpty()
        fun isSessionExpired(): Boolean = isSessionExpired
        /**
         * True when the access token is gone but a refresh token remains, e.g. with the access
         * token removed and refresh token "r" stored.
         */
        val isRefreshNeeded: Boolean get() = accessToken.isNullOrEmpty() && hasRefreshToken()
        fun hasPendingRefresh(): Boolean = isRefreshNeeded
        /**
         * logout resets this flag to false.
         */
        fun isPendingLogout(): Boolean = bool(PENDING_LOGOUT)

        // ------------------------------------------------------------------ user

        var user: User?
            get() = list(USER, UserType())
            set(value) { putObj(USER, value); value?.id?.let { putStr(USER_ID, it) }; publishState() }

        /**
         * Every user name from here to userProfile reads the same JSON under user. Setting user
         * writes that JSON and copies a non-null id into user_id. Setting null removes the JSON
         * but leaves user_id, so userId can still answer afterwards.
         */
        @JvmName("getUserFn") fun getUser(): User? = user
        fun saveUser(value: User?) { user = value }
        @get:JvmName("currentUserValue")
        val currentUser: User? get() = user
        fun currentUser(): User? = user
        fun getCurrentUser(): User? = user
        fun getLoggedUser(): User? = user
        fun getMyUser(): User? = user
        fun getSavedUser(): User? = user
        val userDetails: User? get() = user
        @JvmName("getUserDetailsFn") fun getUserDetails(): User? = user
        val userProfile: User? get() = user
        /**
         * Checks the raw string, so it is true even when the JSON no longer parses and user is
         * null.
         */
        fun hasStoredUser(): Boolean = str(USER) != null

        /**
         * The separately stored id wins; the parsed user's id is the fallback when user_id is
         * missing.
         */
        val userId: String? get() = str(USER_ID) ?: user?.id
        @JvmName("getUserIdFn") fun getUserId(): String? = userId
        /**
         * Does not republish PrefState, even though userId is part of it.
         */
        fun saveUserId(id: String?) = putStr(USER_ID, id)
        fun getProfileId(): String? = userId
        val userName: String? get() = user?.userName
        @JvmName("getUserNameFn") fun getUserName(): String? = userName

        // ------------------------------------------------------------------ login / guest

        @get:JvmName("isLoggedInValue")
        val isLoggedIn: Boolean get() = appContext != null && bool(LOGGED_IN)
        /**
         * The login flag is its own key, not derived from the token; before init the property
         * returns false instead of throwing.
         */
        fun isLoggedIn(): Boolean = isLoggedIn
        fun isUserLoggedIn(): Boolean = isLoggedIn
        fun hasLoginState(): Boolean = isLoggedIn
        fun setLoggedIn(value: Boolean) { putBool(LOGGED_IN, value); publishState() }
        @get:JvmName("isLoggedOutValue")
        val isLoggedOut: Boolean get() = !isLoggedIn
        fun isLoggedOut(): Boolean = isLoggedOut
        /**
         * Looks only at the token, so a guest holding a token also has a session while isLoggedIn
         * stays false.
         */
        fun hasSession(): Boolean = !accessToken.isNullOrEmpty()
        fun hadSession(): Boolean = hasSession()
        val hasStoredSession: Boolean get() = hasSession()
        fun hasStoredSession(): Boolean = hasSession()

        val loginType: String? get() = str(LOGIN_TYPE)
        @JvmName("getLoginTypeFn") fun getLoginType(): String? = loginType
        fun setLoginType(type: String?) = putStr(LOGIN_TYPE, type)

        @get:JvmName("isGuestValue")
        val isGuest: Boolean get() = appContext != null && bool(IS_GUEST)
        fun isGuest(): Boolean = isGuest
        /**
         * Also republishes PrefState.
         */
        fun setGuest(value: Boolean) { putBool(IS_GUEST, value); publishState() }
        @get:JvmName("isGuestUserValue")
        val isGuestUser: Boolean get() = isGuest
        fun isGuestUser(): Boolean = isGuest
        @get:JvmName("isGuestModeValue")
        val isGuestMode: Boolean get() = isGuest
        fun isGuestMode(): Boolean = isGuest
        /**
         * Compares the stored login type with "GUEST_LOGIN", independent of the is_guest flag, so
         * the two can disagree.
         */
        fun isGuestLogin(): Boolean = loginType == "GUEST_LOGIN"
        @get:JvmName("isGuestSessionValue")
        val isGuestSession: Boolean get() = isGuest && hasSession()
        fun isGuestSession(): Boolean = isGuestSession
        fun hasGuestSession(): Boolean = isGuestSession
        fun getHasGuestSession(): Boolean = isGuestSession
        /** The session of a device no one is logged in on: the guest token the start got (before the guest flag is set). */
        fun getGuestSession(): String? = if (isLoggedIn) guestToken else accessToken
        fun setSession(token: String?) { accessToken = token }
        /**
         * Constant true; nothing stored decides it.
         */
        fun isGuestAllowed(): Boolean = true
        /**
         * Guest flag set but no token, e.g. after the token was set to null without a logout.
         */
        val isGuestExpired: Boolean get() = isGuest && !hasSession()
        fun getIsGuestExpired(): Boolean = isGuestExpired

        /**
         * Stored under its own key; logout removes it unless keepGuest is true.
         */
        var guestUserId: String?
            get() = str(GUEST_USER_ID)
            set(value) = putStr(GUEST_USER_ID, value)

        @JvmName("getGuestUserIdFn") fun getGuestUserId(): String? = guestUserId
        @JvmName("setGuestUserIdFn") fun setGuestUserId(id: String?) { guestUserId = id }
        val guestId: String? get() = guestUserId
        @JvmName("getGuestIdFn") fun getGuestId(): String? = guestUserId

        /**
         * Login wins over guest: with logged_in and is_guest both true the answer is "registered";
         * with neither flag but a token it is "guest"; with no flag and no token it is null.
         */
        val appUserType: String? get() = when {
            isLoggedIn -> "registered"
            isGuest || hasSession() -> "guest"
            else -> null
        }

        /** Ends the session: tokens, user and login flags go; device and onboarding state stay. */
        fun logout(forced: Boolean = false, keepGuest: Boolean = false, context: Context? = null) {
            // Initialises from the given context only when init has not run; with neither, the sp
            // access below throws.
            if (appContext == null && context != null) init(context)
            // All removals go through one editor, so they are applied together. Onboarding, device
            // ids, configs, the queue, UI flags and PubNub keys stay, while the PubNub token is
            // removed.
            sp.edit()
                .remove(ACCESS_TOKEN).remove(REFRESH_TOKEN).remove(USER).remove(USER_ID)
                .remove(LOGGED_IN).remove(LOGIN_TYPE).remove(PUBNUB_TOKEN)
                .putBoolean(PENDING_LOGOUT, false)
                .apply { if (!keepGuest) remove(IS_GUEST).remove(GUEST_USER_ID) }
                .apply()
            // Observers see the logged-out state only after the edit is applied in memory.
            publishState()
        }

        /**
         * Every name here uses the default keepGuest false, so the guest flag and guest user id
         * are removed as well.
         */
        fun clearSession(context: Context? = null) = logout(context = context)
        fun clear(context: Context? = null) = logout(context = context)
        fun resetLogin(context: Context? = null) = logout(context = context)
        fun resetSession(context: Context? = null) = logout(context = context)
        fun clearAuth(context: Context? = null) = logout(context = context)
        fun clearUserData(context: Context? = null) = logout(context = context)

        // ------------------------------------------------------------------ onboarding

        fun isOnboardingComplete(): Boolean = bool(ONBOARDING_DONE) || user?.isOnboardingComplete == true
        fun isOnboardingCompleted(): Boolean = isOnboardingComplete()
        fun isOnboardingDone(): Boolean = isOnboardingComplete()
        fun hasOnboarded(): Boolean = isOnboardingComplete()
        fun hasSeenOnboarding(): Boolean = isOnboardingComplete()
        fun isOnboardingPending(): Boolean = !isOnboardingComplete()
        fun shouldShowOnboarding(): Boolean = !isOnboardingComplete()
        fun setOnboardingDone(done: Boolean) = putBool(ONBOARDING_DONE, done)
        /**
         * This and the next two names write the same onboarding_step key.
         */
        fun setOnboardingState(value: Int) = putInt(ONBOARDING_STEP, value)
        fun setOnboardingStep(value: Int) = putInt(ONBOARDING_STEP, value)
        fun updateOnBoard(onBoardNewValueInput: Int) = putInt(ONBOARDING_STEP, onBoardNewValueInput)
        fun setPendingFlag(value: Boolean) = putBool(PENDING_FLAG, value)
        /**
         * -1 means no step was ever written.
         */
        fun getProfileStatus(): Int = int(ONBOARDING_STEP, -1)

        var isExistingUser: Boolean
            get() = bool(EXISTING_USER)
            set(value) = putBool(EXISTING_USER, value)

        @JvmName("setExistingUserFn") fun setExistingUser(value: Boolean) { isExistingUser = value }

        var minimumAge: String?
            get() = str(MINIMUM_AGE)
            set(value) = putStr(MINIMUM_AGE, value)

        fun setAgeRestriction(age: String?) { minimumAge = age }
        fun setRegistered(value: Boolean) = putBool(REGISTERED, value)
        fun setLastLoginVersion(version: String?) = putStr(LAST_LOGIN_VERSION, version)
        fun setAppDataVersion(version: String?) = putStr(APP_DATA_VERSION, version)

        /**
         * A null response removes both tokens, since null writes remove keys. The login flag and
         * the user are left untouched; only the access token write republishes PrefState.
         */
        fun saveLoginResponse(response: LoginResponse?, loginType: String?) {
            accessToken = response?.accessToken
            refreshToken = response?.refreshToken
            setLoginType(loginType)
        }

        /** Failed OTP login attempts and the time of the last one; null when none are counted. */
        fun getLoginAttempts(): Pair<Int, Long>? = list(LOGIN_ATTEMPTS, IntLongPairType())
        fun saveLoginAttempts(attempts: Pair<Int, Long>?) = putObj(LOGIN_ATTEMPTS, attempts)
        /**
         * 0 when nothing is stored or the stored JSON does not parse.
         */
        fun getNumberOfAttempts(): Int = getLoginAttempts()?.first ?: 0

        // ------------------------------------------------------------------ device / session ids

        val fcmToken: String? get() = str(FCM_TOKEN)
        fun fcmToken(): String? = fcmToken
        fun getPushToken(): String? = fcmToken
        fun saveFcmToken(token: String?) = putStr(FCM_TOKEN, token)

        var referrerUserId: String?
            get() = str(REFERRER_USER_ID)
            set(value) = putStr(REFERRER_USER_ID, value)
        /** The referrer of the install (from a deep link), the same value as referrerUserId. */
        var referrer_id: String?
            get() = referrerUserId
            set(value) { referrerUserId = value }

        /** The install date as first recorded (later reinstalls keep it). */
        var install_date: String?
            get() = str(INSTALL_DATE)
            set(value) = putStr(INSTALL_DATE, value)

        /** True until the first deep link after install has been reported. */
        var firstInstall: Boolean
            get() = bool(FIRST_INSTALL, true)
            set(value) = putBool(FIRST_INSTALL, value)
        /**
         * Same key as referrer_id.
         */
        @JvmName("getReferrerUserIdFn") fun getReferrerUserId(): String? = referrerUserId
        fun referralUserId(): String? = referrerUserId

        val sessionId: String? get() = str(SESSION_ID)
        @JvmName("getSessionIdFn") fun getSessionId(): String? = sessionId
        fun getAppSessionId(): String? = sessionId
        fun saveSessionId(id: String?) = putStr(SESSION_ID, id)

        var appsFlyerUid: String?
            get() = str(APPSFLYER_UID)
            set(value) = putStr(APPSFLYER_UID, value)

        fun getAppsFlyerId(): String? = appsFlyerUid
        fun setAppsFlyerId(id: String?) { appsFlyerUid = id }

        /**
         * A missing id reads as an empty string, never null.
         */
        fun getAdvertisingId(): String = str(ADVERTISING_ID).orEmpty()
        fun setAdvertisingId(id: String?) = putStr(ADVERTISING_ID, id)

        /** A random id made once per install. */
        val installId: String
            get() = str(INSTALL_ID) ?: java.util.UUID.randomUUID().toString().also { putStr(INSTALL_ID, it) }
        /**
         * Falls back to installId when no advertising id is stored. The first read of installId
         * creates and stores a random UUID, so the fallback stays the same across launches until
         * the key is removed.
         */
        val deviceId: String get() = getAdvertisingId().ifEmpty { installId }
        @JvmName("getDeviceIdFn") fun getDeviceId(): String = deviceId
        val audience: String get() = deviceId
        fun trackingId(): String = deviceId

        /**
         * Created on first read and kept; logout does not remove it.
         */
        val correlationId: String get() = str(CORRELATION_ID) ?: java.util.UUID.randomUUID().toString().also { putStr(CORRELATION_ID, it) }
        /**
         * Held in memory only and not written to preferences, so it starts empty in each process.
         */
        var pageName: String = ""

        fun setIntegrityFlag(flag: String?) = putStr(INTEGRITY_FLAG, flag)

        // ------------------------------------------------------------------ cached configs

        var appConfig: AppConfig?
            get() = list(APP_CONFIG, AppConfigType())
            set(value) = putObj(APP_CONFIG, value)

        /**
         * Both go through appConfig, stored as JSON under app_config.
         */
        @JvmName("getAppConfigFn") fun getAppConfig(): AppConfig? = appConfig
        @JvmName("setAppConfigFn") fun setAppConfig(config: AppConfig?) { appConfig = config }

        val appCdnConfig: AppCDNConfig? get() = list(APP_CDN_CONFIG, AppCDNConfigType())
        @JvmName("getAppCdnConfigFn") fun getAppCdnConfig(): AppCDNConfig? = appCdnConfig
        fun setAppCdnConfig(config: AppCDNConfig?) = putObj(APP_CDN_CONFIG, config)
        val cdnConfig: AppCDNConfig? get() = appCdnConfig
        @JvmName("getCdnConfigFn") fun getCdnConfig(): AppCDNConfig? = appCdnConfig

        /**
         * A separately saved live config wins; otherwise the live_config inside the cached app
         * config is used.
         */
        val liveConfig: LiveConfig? get() = list(LIVE_CONFIG, LiveConfigType()) ?: appConfig?.live_config
        @JvmName("getLiveConfigFn") fun getLiveConfig(): LiveConfig? = liveConfig
        fun saveLiveConfig(config: LiveConfig?) = putObj(LIVE_CONFIG, config)
        fun saveLiveTimestamp(time: Long) = putLong(LIVE_TIMESTAMP, time)

        /**
         * Saved from an ArrayList but read back as a List.
         */
        fun getAdConfigs(): List<AdConfig>? = list(AD_CONFIGS, AdConfigListType())
        fun saveAdConfigs(configs: ArrayList<AdConfig>?) = putObj(AD_CONFIGS, configs)

        fun getFirebaseVariant(): FirebaseVariant? = list(FIREBASE_VARIANT, FirebaseVariantType())
        fun setFirebaseVariant(variant: FirebaseVariant?) = putObj(FIREBASE_VARIANT, variant)

        fun getBitmovinFilterState(): BitmovinFilterState? = list(BITMOVIN_FILTER_STATE, BitmovinFilterStateType())
        fun setBitmovinFilterState(state: BitmovinFilterState?) = putObj(BITMOVIN_FILTER_STATE, state)
        /**
         * Writes bitmovin_filter, a different key from the filter state above, and takes any
         * object Gson can serialise.
         */
        fun setBitmovinFilter(filter: Any?) = putObj(BITMOVIN_FILTER, filter)

        /**
         * Read with a plain class instead of a TypeToken.
         */
        fun getPreferenceData(): PreferenceData? = obj(PREFERENCE_DATA, PreferenceData::class.java)
        fun setPreferenceData(data: PreferenceData?) = putObj(PREFERENCE_DATA, data)
        fun setUserPreferences(data: PreferenceData?) = setPreferenceData(data)
        fun savePreferences(data: PreferenceData?) = setPreferenceData(data)

        val genres: List<Genre>? get() = list(GENRES, GenreArrayListType())
        @JvmName("getGenresFn") fun getGenres(): List<Genre>? = genres
        fun saveGenres(list: ArrayList<Genre>?) = putObj(GENRES, list)

        /**
         * Removed by logout, while cachedPubNubKeys below survives it.
         */
        var pubNubToken: PubNubToken?
            get() = list(PUBNUB_TOKEN, PubNubTokenType())
            set(value) = putObj(PUBNUB_TOKEN, value)

        var cachedPubNubKeys: PubNubKeys?
            get() = obj(PUBNUB_KEYS, PubNubKeys::class.java)
            set(value) = putObj(PUBNUB_KEYS, value)

        /**
         * The raw string; nothing here parses it.
         */
        val cachedFilters: String? get() = str(CACHED_FILTERS)

        // ------------------------------------------------------------------ purchases / premium

        var purchases: Set<CoinPurchase?>?
            get() = list(PURCHASES, CoinPurchaseSetType())
            set(value) = putObj(PURCHASES, value)

        fun getPendingPurchases(): Set<CoinPurchase?>? = purchases
        /**
         * Read from the stored user, so it is false when no user is stored or the JSON does not
         * parse.
         */
        fun isPremium(): Boolean = user?.isSubscribed == true
        /**
         * These three follow the logged_in flag alone, so a guest cannot download and counts as
         * restricted.
         */
        fun canDownload(): Boolean = isLoggedIn
        fun isRestricted(): Boolean = !isLoggedIn
        fun isUserVerified(): Boolean = user?.isVerified == true

        // ------------------------------------------------------------------ queue / playback

        fun saveLocalQueue(json: String?) = putStr(LOCAL_QUEUE, json)
        /**
         * Same local_queue key as saveLocalQueue. getQueueList parses it and drops null entries,
         * giving an empty list when nothing or malformed JSON is stored.
         */
        fun setQueueJson(json: String?) = putStr(LOCAL_QUEUE, json)
        fun getQueueList(): List<ExoNotificationData> =
            list(LOCAL_QUEUE, ExoNotificationListType())?.filterNotNull().orEmpty()

        /** The catalog id and content number last played, which the queue refills from. */
        var lastPlayed: Pair<String, Int>?
            get() = list(LAST_PLAYED, StringIntPairType())
            set(value) = putObj(LAST_PLAYED, value)

        /**
         * Setting lastPlayed to null removes its key through its own editor, then a second editor
         * removes the playback state and the queue; these are separate apply() calls.
         */
        fun clearPlaybackState() {
            lastPlayed = null
            sp.edit().remove(PLAYBACK_STATE).remove(LOCAL_QUEUE).apply()
        }

        fun setNextFromTitle(title: String?) = putStr(NEXT_FROM_TITLE, title)
        fun getPlaylistName(): String? = str(PLAYLIST_NAME)
        fun getSavedUrl(): String? = str(SAVED_URL)

        /**
         * Defaults to "medium"; setDownloadQuality(null) removes the key and so restores that
         * default.
         */
        val quality: String get() = str(DOWNLOAD_QUALITY) ?: "medium"
        fun downloadQuality(): String = quality
        fun setDownloadQuality(value: String?) = putStr(DOWNLOAD_QUALITY, value)
        /**
         * Defaults to "auto" when nothing is stored.
         */
        fun getAudioQuality(): String = str(AUDIO_QUALITY) ?: "auto"
        fun getTrackPreference(): String? = str(TRACK_PREFERENCE)
        fun setDownloadQueueRunning(running: Boolean) = putBool(DOWNLOAD_QUEUE_RUNNING, running)
        fun isDataSaverEnabled(): Boolean = bool(DATA_SAVER)
        fun setDataSaver(enabled: Boolean) = putBool(DATA_SAVER, enabled)
        /**
         * 0 when nothing is stored.
         */
        val autoplayBoostScaleLevel: Int get() = int(AUTOPLAY_BOOST)

        /**
         * In memory only, like pageName.
         */
        var dashPrefix: String = ""

        // ------------------------------------------------------------------ UI flags

        fun getCommentSort(): String? = str(COMMENT_SORT)
        fun setCommentSort(sort: String?) = putStr(COMMENT_SORT, sort)
        /**
         * 0 when never stored.
         */
        fun getLastNotifiedUpdateVersion(): Int = int(LAST_NOTIFIED_UPDATE)
        fun setLastNotifiedUpdateVersion(version: Int) = putInt(LAST_NOTIFIED_UPDATE, version)
        fun isAppRated(): Boolean = bool(APP_RATED)
        fun setAppRated(rated: Boolean) = putBool(APP_RATED, rated)
        fun hasReviewed(): Boolean = bool(REVIEW_SHOWN)
        fun setReviewShown(shown: Boolean) = putBool(REVIEW_SHOWN, shown)
        /**
         * Needs the login flag and no recorded review.
         */
        fun isReviewEligible(): Boolean = isLoggedIn && !hasReviewed()
        fun isReviewAppEnabled(): Boolean = !isAppRated()
        var ratingPrompted: Boolean
            get() = bool(RATING_PROMPTED)
            set(value) = putBool(RATING_PROMPTED, value)
        /**
         * True until the prompt is recorded as dismissed.
         */
        fun shouldRequestNotificationPermission(): Boolean = !bool(PROMPT_DISMISSED)
        fun setPromptDismissed(dismissed: Boolean) = putBool(PROMPT_DISMISSED, dismissed)
        fun isClipsIntroSeenForever(): Boolean = bool(CLIPS_INTRO_SEEN)
        fun setClipsIntroSeen(seen: Boolean) = putBool(CLIPS_INTRO_SEEN, seen)
        fun isMiniTooltipShown(): Boolean = bool(MINI_TOOLTIP)
        fun setMiniTooltipShown(shown: Boolean) = putBool(MINI_TOOLTIP, shown)
        fun isVideoTooltipShown(): Boolean = bool(VIDEO_TOOLTIP)
        fun setVideoTooltipShown(shown: Boolean) = putBool(VIDEO_TOOLTIP, shown)
        var isLiveTooltipShown: Boolean
            get() = bool(LIVE_TOOLTIP)
            set(value) = putBool(LIVE_TOOLTIP, value)
        val isCampaignHidden: Boolean get() = bool(CAMPAIGN_HIDDEN)
        val isCreateRoomAllowed: Boolean get() = isLoggedIn
        /**
         * True whenever a cached app config parses; nothing inside the config is checked.
         */
        fun isNewLivePageEnabled(): Boolean = appConfig != null
        /**
         * Both return true whatever is stored.
         */
        fun isActionButtonCoachMarksEnded(): Boolean = true
        fun isAnalyticsEnabled(): Boolean = true
        /**
         * 0 when nothing is stored under pvotes.
         */
        val pvotes: Long get() = long(PVOTES)
        /**
         * True until install_id exists. The first read of installId, or of deviceId with no
         * advertising id, stores that key, so reading this after them in the first launch already
         * gives false.
         */
        val isFirstLaunch: Boolean get() = !sp.contains(INSTALL_ID)

        /**
         * Stored as a JSON array of strings; setting null removes it.
         */
        var searchHistory: ArrayList<String>?
            get() = list(SEARCH_HISTORY, StringArrayListType())
            set(value) = putObj(SEARCH_HISTORY, value)
    }
}
