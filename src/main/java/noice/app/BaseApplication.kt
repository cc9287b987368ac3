/*
 * Serves as the process-wide Application: it holds the dependency-injection component, starts the
 * analytics, attribution, push and ads SDKs, and lazily creates the Room database, the download
 * manager and a secondary Firestore. Network requests go through doServerCall. It checks
 * connectivity, makes sure an access token exists (fetching a guest token if needed), runs the
 * request on the IO dispatcher through invokeApi, and reports the result to an ApiCallback through
 * handleResponse and handleError. Every companion accessor reads the `application` field, which
 * onCreate assigns, so none of them may be called before onCreate runs. onCreate does only part of
 * the startup on the main thread and moves the rest to a background coroutine.
 */
package noice.app

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.CountDownTimer
import android.util.Base64
import android.util.Log
import androidx.appcompat.AppCompatViewHelper
import androidx.appcompat.view.PKeys
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.share.LinkGenerator
import com.appsflyer.share.ShareInviteHelper
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.gson.Gson
import com.moengage.core.MoEngage
import java.nio.charset.StandardCharsets
import java.util.ConcurrentModificationException
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import noice.app.exoplayer.DownloadQueue
import noice.app.exoplayer.ExoPlayerDownloadTracker
import noice.app.model.ExoNotificationData
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.room.AppDatabase
import noice.app.room.DbMigrations
import noice.app.utils.PrefUtils
import noice.app.workmanager.UpdateQueueWorker
import org.json.JSONObject
import org.json.JSONTokener
import unnamed.AmplitudeBuilder
import unnamed.AnalyticsUtil
import unnamed.Utils
import unnamed.Analytics
import unnamed.AnalyticsTracker
import unnamed.ApiCallback
import unnamed.AppEntryPoint
import unnamed.AppLifecycleObserver
import unnamed.AppRefresher
import unnamed.AppSessionManager
import unnamed.AppSignatureHelper
import unnamed.AppUtils
import unnamed.AuthRepository
import unnamed.BaseApplicationBase
import unnamed.BooleanCallback
import unnamed.BusEvent
import unnamed.CacheUtils
import unnamed.ConnectivityHelper
import unnamed.DeviceInfoRef
import unnamed.DownloadUtils
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import unnamed.ApplicationComponent
import org.greenrobot.eventbus.EventBus
import com.amplitude.experiment.ExperimentClient
import unnamed.ExperimentClientFactory
import unnamed.ExperimentConfigBuilder
import com.google.firebase.FirebaseApp
import unnamed.FirebaseAppHolder
import com.google.firebase.FirebaseOptions
import unnamed.InstallAction
import com.moengage.core.config.LogConfig
import unnamed.LoginDataProvider
import unnamed.MediaQueue
import unnamed.NetworkUtils
import com.moengage.core.config.NotificationConfig
import unnamed.PlayerState
import unnamed.PushMessageListener
import retrofit2.Response
import androidx.room.Room
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import unnamed.ServerZone
import unnamed.TopicManager
import com.google.gson.reflect.TypeToken
import com.google.firebase.ktx.app
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.initialize
import com.google.firebase.crashlytics.ktx.setCustomKeys

/**
 * Implements GeneratedComponentManagerHolder so hilt-android can find the application's component
 * through componentManager() and generatedComponent().
 */
class BaseApplication : BaseApplicationBase(), GeneratedComponentManagerHolder {
    // The DI graph, built on first use by hilt-android's ApplicationComponentManager; the activities'
    // and fragments' component managers (and EntryPointAccessors) reach it through generatedComponent().
    private val componentManager = ApplicationComponentManager { ApplicationComponent.builder().module(ApplicationContextModule(this)).build() }
    override fun componentManager(): GeneratedComponentManager<*> = componentManager
    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * downloadManager and downloadTracker are created together in initDownloadManager. Read them
     * only through getDownloadManager or getTrackerInstance, because reading either before that
     * call throws UninitializedPropertyAccessException.
     */
    private lateinit var downloadTracker: ExoPlayerDownloadTracker
    private lateinit var downloadManager: DownloadManager
    private lateinit var downloadQueue: DownloadQueue
    /**
     * Assigned once, by the first getSecondaryFirestore call, to the Firebase app registered under
     * the name "secondary".
     */
    private lateinit var secondaryFireStoreApp: FirebaseApp

    /**
     * Every read and write goes through the synchronized getAppDatabase, so the database is built
     * once even when several threads ask for it at the same time.
     */
    @Volatile
    private lateinit var appDb: AppDatabase

    /**
     * There is at most one live session timer. startSessionTimer cancels any previous timer before
     * it stores the new one.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Built synchronously in onCreate, before anything else can call getAmplitudeClient, which
     * reads it without a check.
     */
    private lateinit var amplitudeClient: DeviceInfoRef
    /**
     * Stays null until setLaunchIntent is called, and getLaunchIntent returns it unchanged.
     */
    private var intent: Intent? = null

    /**
     * Assigned by initExperiment inside the background coroutine of onCreate. Callers should check
     * isExperimentClientReady first, because an early read throws.
     */
    lateinit var amplitudeExperimentClient: ExperimentClient
        private set
    /**
     * Whole seconds left on the session timer. Each tick refreshes it, and it drops to 0 when the
     * timer finishes or resetSession runs.
     */
    private var remainingSeconds: Long = 0
    private var inviteLinkGenerator: LinkGenerator? = null
    /**
     * Text built by accumulateConversionData. conversionCount acts as a once-only flag, so only
     * the first conversion callback is appended.
     */
    private var conversionSummary: String = ""
    private var conversionCount: Int = 0

    companion object {
        private val TAG: String? = BaseApplication::class.simpleName

        /**
         * Assigned inside the background coroutine started by onCreate, not in onCreate itself.
         * Until that coroutine runs, reading it throws, which is why setAttribute wraps its use in
         * runCatching.
         */
        lateinit var firebaseAnalytics: FirebaseAnalytics
        /**
         * Set right after super.onCreate(). Every accessor in this companion, doServerCall
         * included, depends on it.
         */
        lateinit var application: BaseApplication

        // The other names callers use for the application and its context
        @get:JvmName("instanceRef") val instance: BaseApplication get() = application
        @JvmStatic fun getInstance(): BaseApplication = application
        @get:JvmName("contextRef") val context: Context get() = application.applicationContext
        @get:JvmName("appContextRef") val appContext: Context get() = application.applicationContext
        @JvmStatic fun appContext(): Context = application.applicationContext
        @JvmStatic fun getAppContext(): Context = application.applicationContext
        @JvmStatic fun getContext(): Context = application.applicationContext
        fun getAmplitudeExperimentClient(): ExperimentClient = application.amplitudeExperimentClient
        @get:JvmName("tagRef") val tag: BaseApplication get() = application
        fun getTag(): BaseApplication = application
        fun get(): BaseApplication = application
        @JvmName("getApplicationFn") fun getApplication(): BaseApplication = application
        @JvmName("firebaseAnalyticsRef") fun getFirebaseAnalytics(): FirebaseAnalytics = firebaseAnalytics
        fun getAppDatabase(): AppDatabase = application.getAppDatabase()
        fun getSecondaryFirestore(): FirebaseFirestore = getFireStore()
        /** In-app broadcasts, e.g. a resolved deep link (OPEN_INDEX_ACTION) for the home screen. */
        fun getBroadcastManager(): LocalBroadcastManager = LocalBroadcastManager.getInstance(application)
        // The other names callers use for doServerCall
        fun <T> launchApiCall(method: suspend () -> Response<T>, listener: ApiCallback<T>?) = doServerCall(method, listener)
        fun <T> launchCall(method: suspend () -> Response<T>, listener: ApiCallback<T>?) = doServerCall(method, listener)
        fun <T> launchRequest(method: suspend () -> Response<T>, listener: ApiCallback<T>?) = doServerCall(method, listener)
        fun <T> executeApiCall(method: suspend () -> Response<T>, listener: ApiCallback<T>?) = doServerCall(method, listener)
        fun <T> executeRequest(method: suspend () -> Response<T>, listener: ApiCallback<T>?) = doServerCall(method, listener)
        fun <T> makeApiCall(method: suspend () -> Response<T>, listener: ApiCallback<T>?) = doServerCall(method, listener)
        fun <T> runCoroutine(method: suspend () -> Response<T>, listener: ApiCallback<T>?) = doServerCall(method, listener)
        fun <T> sendEventCoroutine(method: suspend () -> Response<T>, listener: ApiCallback<T>?) = doServerCall(method, listener)
        fun <T> request(request: suspend () -> Response<T>, callback: ApiCallback<T>?) = doServerCall(request, callback)

        /**
         * Resolved once, on first access, from the application's Hilt component. It therefore
         * needs `application` to be set already.
         */
        val entryPoint: AppEntryPoint by lazy {
            EntryPointAccessors.fromApplication(application.applicationContext, AppEntryPoint::class.java)
        }

        // Runs the call right away when a token exists, otherwise fetches a guest token first
        fun <T> doServerCall(method: suspend () -> Response<T>, listener: ApiCallback<T>?): Job? {
            // When offline, the listener gets connectionError at once and null is returned with no
            // coroutine started, so callers must accept a null Job.
            if (!ConnectivityHelper.isConnected(getBaseAppContext())) {
                listener?.onFailure(ApiError.connectionError())
                return null
            }
            // The same handler is installed on both the scope and the launch, so any exception
            // thrown in the block reaches listener.onError. The block runs on Main, so listener
            // callbacks also run on the main thread.
            return CoroutineScope(Dispatchers.Main + getExceptionHandler(listener)).launch(getExceptionHandler(listener)) {
                // With a stored token, the request runs once and the result goes straight to
                // handleResponse.
                if (!PrefUtils.accessToken.isNullOrEmpty()) {
                    val response = invokeApi(method, listener)
                    handleResponse(response, listener)
                    return@launch
                }
                // A logged-in, non-guest user with no token is logged out, and the request is
                // dropped without calling the listener at all.
                if (!PrefUtils.isGuest && PrefUtils.isLoggedIn) {
                    PrefUtils.logout(context = getBaseAppContext())
                    return@launch
                }
                // Otherwise the app acts as a guest: it generates a new unique id and requests a
                // guest token first. That request passes a null listener, so only the outcome of
                // the original call is reported to the caller.
                val guestId = AppUtils.generateUniqueId()
                val tokenResponse = invokeApi({
                    AuthRepository.getGuestToken(
                        GuestTokenRequest(
                            guestId,
                            "dasd",
                            PrefUtils.fcmToken,
                            AppUtils.getAudience(),
                            Utils.getDeviceName(),
                            Utils.getAppVersion(getBaseAppContext())
                        )
                    )
                }, null)
                // The token counts only if the response succeeded, the token is non-empty and it
                // contains a dot. Any other case falls through to onFailure below.
                if (tokenResponse.isSuccessful) {
                    if (!tokenResponse.body()?.data?.accessToken.isNullOrEmpty()) {
                        if (tokenResponse.body()?.data?.accessToken?.contains(".") == true) {
                            PrefUtils.accessToken = tokenResponse.body()?.data?.accessToken.toString()
                            PrefUtils.minimumAge = "18"
                            PrefUtils.isExistingUser = tokenResponse.body()?.data?.newUser == false
                            // The token payload carries the guest user id
                            val bytes = Base64.decode(
                                PrefUtils.accessToken.toString().split(".")[1],
                                Base64.URL_SAFE
                            )
                            val payload = String(bytes, StandardCharsets.UTF_8)
                            val json = JSONTokener(payload).nextValue() as JSONObject
                            // guestUserId changes only when the payload has an "id" key. Otherwise
                            // the earlier stored value is kept and used below.
                            if (json.has("id")) {
                                PrefUtils.guestUserId = json.getString("id")
                            }
                            // The guest identity is pushed to AppsFlyer, Firebase Analytics and
                            // the user attributes before the original request is sent.
                            AppsFlyerLib.getInstance().setCustomerUserId(PrefUtils.guestUserId)
                            AppsFlyerLib.getInstance().setAdditionalData(
                                hashMapOf<String, Any>(
                                    "userId" to PrefUtils.guestUserId.toString(),
                                    "buildNumber" to "3.29"
                                )
                            )
                            firebaseAnalytics.setUserProperty("guest_user_id", PrefUtils.guestUserId ?: "")
                            firebaseAnalytics.setUserProperty("device_id", AppUtils.getAudience())
                            firebaseAnalytics.setUserId(PrefUtils.guestUserId)
                            firebaseAnalytics.setUserProperty("appUserType", "guest")
                            AppsFlyerLib.getInstance().setCustomerIdAndLogSession(PrefUtils.guestUserId, application)
                            AnalyticsUtil.setUserAttributes(JSONObject().apply {
                                put("device id", AppUtils.getAudience())
                                put("guest user id", PrefUtils.guestUserId ?: "")
                                put("appUserType", "guest")
                            })
                            // The original request is retried exactly once, now with the new guest
                            // token saved in PrefUtils.
                            val response = invokeApi(method, listener)
                            handleResponse(response, listener)
                            return@launch
                        }
                    }
                }
                // Reached whenever the guest token cannot be used. The failure carries the HTTP
                // message of the token response, not of the original request.
                listener?.onFailure(ApiError.fromMessage(tokenResponse.message()))
            }
        }

        /**
         * Synchronized on the companion object, so concurrent callers clear the repository one at
         * a time.
         */
        @Synchronized
        fun clearRepository() {
            entryPoint.repository().clear()
        }

        /** The product analytics client, under the name PlayerAnalytics uses. */
        fun getRepositoryLazy(): DeviceInfoRef = getAmplitudeClient()
        /**
         * Returns the PrefUtils companion object itself, so callers read and write session
         * preferences directly on it.
         */
        fun getSessionHandler(): PrefUtils.Companion = PrefUtils

        fun getAmplitudeClient(): DeviceInfoRef {
            return application.amplitudeClient
        }

        fun getBaseAppContext(): Context {
            return application.applicationContext
        }

        /** After a playback reset (QueueManager.resetPlayback): the player service stops, so the next play starts a new player. */
        fun resetPlayer() {
            // Stops MediaService explicitly through its Intent. If the service is not running,
            // nothing happens.
            application.stopService(Intent(application, noice.app.player.service.MediaService::class.java))
        }

        /**
         * Turns any uncaught throwable into listener.onError. With a null listener the throwable
         * is dropped.
         */
        fun <T> getExceptionHandler(listener: ApiCallback<T>?): CoroutineExceptionHandler {
            return CoroutineExceptionHandler { _, throwable ->
                listener?.onError(throwable)
            }
        }

        /**
         * Delegates to the instance method, which builds the secondary Firebase app on first use.
         */
        fun getFireStore(): FirebaseFirestore {
            return application.getSecondaryFirestore(application.applicationContext)
        }

        /**
         * For any code other than 500, the listener gets the HTTP message, the code and the body's
         * string form. If building that throws, it falls back to the general_error string. A 500
         * goes straight to general_error. With a null listener nothing happens.
         */
        fun <T> handleError(response: Response<T>, listener: ApiCallback<T>?) {
            if (response.code() != 500) {
                if (listener != null) {
                    try {
                        listener.onFailure(
                            ApiError(
                                response.message().toString(),
                                response.code(),
                                response.body().toString()
                            )
                        )
                    } catch (e: Exception) {
                        listener.onFailure(
                            ApiError(
                                getBaseAppContext().resources?.getString(R.string.general_error) ?: "",
                                response.code(),
                                response.body()?.toString()
                            )
                        )
                    }
                }
            } else if (listener != null) {
                listener.onFailure(
                    ApiError(
                        getBaseAppContext().resources?.getString(R.string.general_error) ?: "",
                        response.code(),
                        response.body()?.toString()
                    )
                )
            }
        }

        /**
         * A success with a body calls onSuccess(body, false). A failure with an error body goes to
         * handleError. A success with a null body, or a failure without an error body, calls no
         * listener method at all.
         */
        private fun <T> handleResponse(response: Response<T>, listener: ApiCallback<T>?) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                listener?.onSuccess(body, false)
            } else if (!response.isSuccessful && response.errorBody() != null) {
                handleError(response, listener)
            }
        }

        /**
         * Switches to Dispatchers.IO only for the request itself. The Response comes back in the
         * caller's context, which is Main when called from doServerCall.
         */
        private suspend fun <T> invokeApi(
            method: suspend () -> Response<T>,
            listener: ApiCallback<T>?
        ): Response<T> {
            return withContext(Dispatchers.IO + getExceptionHandler(listener)) {
                method()
            }
        }

        /**
         * The session id is a random UUID, then the current time in milliseconds, then a small sum
         * of Build string lengths. For example, a BOARD of 12 characters adds 2. onForeground
         * calls this on every return to the foreground.
         */
        fun generateSessionId() {
            val deviceHash = Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.DEVICE.length % 10 +
                    Build.DISPLAY.length % 10 + Build.HOST.length % 10 + Build.ID.length % 10 +
                    Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 + Build.PRODUCT.length % 10 +
                    Build.TAGS.length % 10 + Build.TYPE.length + Build.USER.length % 10
            val sessionId = UUID.randomUUID().toString() + System.currentTimeMillis() + deviceHash
            PrefUtils.saveSessionId(sessionId)
        }

        @Synchronized
        fun updateLocalQueue() {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val type = object : TypeToken<List<ExoNotificationData>>() {}.type
                    PrefUtils.saveLocalQueue(Gson().toJson(MediaQueue.queue, type))
                } catch (e: ConcurrentModificationException) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * The condition groups as (not logged in and not guest) or queue empty. A guest with an
         * empty queue returns early, and a guest with items continues. updateLocalQueue is
         * asynchronous, so the worker may be enqueued before the local save finishes.
         */
        fun syncQueue() {
            if (!PrefUtils.isLoggedIn && !PrefUtils.isGuest || MediaQueue.queue.isEmpty()) {
                return
            }
            updateLocalQueue()
            UpdateQueueWorker.enqueueWork()
        }
    }

    override fun onCreate() {
        // `application` must be assigned before any helper below calls a companion accessor. Only
        // the calls up to the debug network attach run on the main thread.
        super.onCreate()
        application = this
        AppCompatViewHelper.init()
        CacheUtils.applyMemoryLimit()
        amplitudeClient = AmplitudeBuilder.instance()
            .initialize(applicationContext, PKeys.amplitude_api_key)
            .enableForegroundTracking(application)
            .setServerZone(ServerZone.US)
            .setOptOut(false)
            .setLogLevel(Log.DEBUG)

        initMoEngage()

        // Attached only when AppUtils reports a non-production build.
        if (!AppUtils.isProduction()) {
            NetworkUtils.attach(this).start()
        }

        // The rest of the startup runs on the IO dispatcher, in this order: Firebase Analytics,
        // AppsFlyer, the lifecycle listener, user properties, the Firestore timer interval,
        // experiments, login data, then ads.
        CoroutineScope(Dispatchers.IO).launch {
            firebaseAnalytics = FirebaseAnalytics.getInstance(getBaseAppContext())
            initAppsFlyer()
            // Going to the background sets the background state to 1 and posts a bus event. Coming
            // to the foreground sets it to 0, makes a new session id and refreshes app data.
            AppLifecycleObserver.register(this@BaseApplication, object : AppLifecycleObserver.Listener {
                override fun onBackground() {
                    Log.d("visibility -", "app is from foreground to background")
                    PlayerState.setBackgroundState(1L)
                    EventBus.getDefault().post(BusEvent(null, 196))
                    AppSessionManager.onAppBackground()
                }

                override fun onForeground() {
                    Log.d("visibility -", "app is from background to foreground")
                    PlayerState.setBackgroundState(0L)
                    generateSessionId()
                    AppRefresher.refresh()
                    AppSessionManager.onAppForeground()
                }
            })

            if (!PrefUtils.referrerUserId.isNullOrEmpty()) {
                firebaseAnalytics.setUserProperty("referrerUserId", PrefUtils.referrerUserId)
            }
            // Logged-in users get the full profile attributes and Crashlytics keys. Everyone else
            // gets only the guest attributes, keyed by device id and guest user id.
            if (PrefUtils.isLoggedIn) {
                AnalyticsTracker.setUserProperties()
                FirebaseAppHolder.crashlytics.setCustomKeys {
                    key("userName", PrefUtils.user?.userName ?: "")
                    key("displayName", PrefUtils.user?.displayName ?: "")
                    key("userId", PrefUtils.user?.id ?: "")
                }
                AnalyticsUtil.setUserAttributes(JSONObject().apply {
                    put(
                        "userName",
                        PrefUtils.user?.userName?.lowercase(Locale.ROOT) ?: ""
                    )
                    put("gender", PrefUtils.user?.gender ?: "")
                    put("login type", PrefUtils.loginType ?: "")
                    put("photo", PrefUtils.user?.getOriginalImage() ?: "")
                    put("age group", AppUtils.toAgeGroup(PrefUtils.user?.dob))
                    put("age", AppUtils.ageFromBirthYear(PrefUtils.user?.dob))
                    put("dob", PrefUtils.user?.dob ?: "")
                    put("account creation date", PrefUtils.user?.createdAt ?: "")
                    put("city", PrefUtils.user?.location?.city ?: "")
                    put("state", PrefUtils.user?.location?.state ?: "")
                    // Keeps only non-null genre names. When there are no saved genres, an empty
                    // list is sent.
                    put("genres selected",
                        PrefUtils.genres?.map { it.name }?.toList()
                            ?.filterIsInstance<String>() as ArrayList<String>? ?: arrayListOf<String>())
                    // The value is divided by 60 and formatted with two decimals. For example, 150
                    // becomes "2.50". In locales that use a comma, "2,50" is turned back into
                    // "2.50".
                    val listeningTime = PrefUtils.user?.meta?.aggregations?.listeningTime?.toLong() ?: 0L
                    val listeningMinutes = listeningTime.toFloat() / 60
                    put(
                        "total listening time",
                        String.format("%.2f", listeningMinutes).replace(",", ".")
                    )
                })
                getAmplitudeClient().setUserId(PrefUtils.user?.id ?: "")

                // The AppsFlyer UID is fetched and stored only once, the first time it is missing.
                if (PrefUtils.appsFlyerUid.isNullOrEmpty()) {
                    PrefUtils.appsFlyerUid =
                        AppsFlyerLib.getInstance().getAppsFlyerUID(application)
                }
            } else {
                AnalyticsTracker.setGuestUserProperties()
                AnalyticsUtil.setUserAttributes(JSONObject().apply {
                    put("device id", AppUtils.getAudience())
                    put("guest user id", PrefUtils.guestUserId)
                    put("appUserType", "guest")
                })
            }

            firebaseAnalytics.setUserProperty("sessionId", PrefUtils.sessionId.toString())
            firebaseAnalytics.setUserProperty("fcmToken", PrefUtils.fcmToken ?: "")
            firebaseAnalytics.setAnalyticsCollectionEnabled(true)
            if (PrefUtils.isLoggedIn) {
                if (PrefUtils.user?.id == "00000000-0000-4000-8000-000000000001" ||
                    PrefUtils.user?.userName == "sample_user_a" ||
                    PrefUtils.user?.userName == "sample_user_b"
                ) {
                    Log.d("AppSignatureHelper - ", AppSignatureHelper(this@BaseApplication).getAppSignatures().toString())
                }
            }

            // Reads "interval" as seconds from the Timer/RadioUser document and stores it as
            // milliseconds, so 30 becomes 30000. A failed read or a missing field leaves the timer
            // interval unchanged.
            PlayerState.getFirestore()
                .collection("Timer").document("RadioUser").get()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val interval = task.result?.getLong("interval")
                        if (interval != null) {
                            PlayerState.setTimerInterval(TimeUnit.SECONDS.toMillis(interval))
                        }
                    }
                }
            // initExperiment blocks this IO thread until the experiment fetch finishes or throws.
            initExperiment()
            PlayerState.updateLoginData(LoginDataProvider.loginData)
            MobileAds.initialize(this@BaseApplication)
        }
        // Set up the default exception handler
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Prints the stack trace and then passes the throwable to the handler that was installed
        // before, so normal crash handling still happens. If there was none, the trace is only
        // printed.
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            throwable.printStackTrace()
            defaultHandler?.uncaughtException(thread, throwable)
        }
    }

    @Synchronized
    fun getAppDatabase(): AppDatabase {
        if (!::appDb.isInitialized) {
            appDb = Room.databaseBuilder(
                applicationContext,
                AppDatabase::class.java,
                "noice-db"
            )
                .addMigrations(*DbMigrations().allMigrations())
                .build()
        }
        return appDb
    }

    fun getLaunchIntent(): Intent? = intent

    /**
     * Property form of getAppDatabase, with the same lazy creation.
     */
    @get:JvmName("appDatabaseRef") val appDatabase: AppDatabase get() = getAppDatabase()

    fun getDownloadTracker(): ExoPlayerDownloadTracker = getTrackerInstance()

    fun getLinkGenerator(): LinkGenerator? = getInviteLinkGenerator()

    /** A user attribute for attribution and analytics (e.g. referrerUserId). */
    fun setAttribute(key: String, value: String?) {
        // runCatching keeps this from throwing when firebaseAnalytics is not assigned yet.
        // AppsFlyer receives an empty string when the value is null.
        runCatching { firebaseAnalytics.setUserProperty(key, value) }
        AppsFlyerLib.getInstance().setAdditionalData(hashMapOf<String, Any>(key to (value ?: "")))
    }

    fun getRemainingSeconds(): Long = remainingSeconds

    @Synchronized
    fun initDownloadManager() {
        if (!::downloadManager.isInitialized) {
            downloadManager = DownloadManager(
                applicationContext,
                DownloadUtils.getDatabaseProvider(),
                DownloadUtils.getDownloadCache(),
                DownloadUtils.getDataSourceFactory(),
                Executors.newFixedThreadPool(6)
            )
            downloadManager.setRequirements(com.google.android.exoplayer2.scheduler.Requirements(1))
            downloadManager.setMaxParallelDownloads(1)
            this.downloadTracker =
                ExoPlayerDownloadTracker(applicationContext, downloadManager)
        }
    }

    @Synchronized
    fun getDownloadManager(): DownloadManager {
        initDownloadManager()
        return this.downloadManager
    }

    @Synchronized
    fun getDownloadQueue(): DownloadQueue {
        if (!::downloadQueue.isInitialized)
            downloadQueue = DownloadQueue()
        return downloadQueue
    }

    @Synchronized
    fun getTrackerInstance(): ExoPlayerDownloadTracker {
        initDownloadManager()
        return this.downloadTracker
    }

    fun getInviteLinkGenerator(): LinkGenerator? {
        return inviteLinkGenerator
    }

    /**
     * The secondary Firebase app is built once from the manifest meta-data keys, and a missing key
     * becomes an empty string. Every call disables Firestore persistence again on the returned
     * instance.
     */
    fun getSecondaryFirestore(context: Context): FirebaseFirestore {
        if (!::secondaryFireStoreApp.isInitialized) {
            val applicationInfo = packageManager.getApplicationInfo(
                packageName,
                PackageManager.GET_META_DATA
            )
            val metaData = applicationInfo.metaData
            val projectId = metaData.getString("gcp_project_id", "")
            val appId = metaData.getString("gcp_app_id", "")
            val apiKey = metaData.getString("gcp_api_key", "")

            val options = FirebaseOptions.Builder()
                .setProjectId(projectId)
                .setApplicationId(appId)
                .setApiKey(apiKey)
                .build()

            FirebaseAppHolder.initialize(context, options, "secondary")
            secondaryFireStoreApp = FirebaseAppHolder.app("secondary")
        }

        val firestore = FirebaseFirestore.getInstance(secondaryFireStoreApp)
        val settings = FirebaseFirestoreSettings.Builder()
            .setPersistenceEnabled(false)
            .build()
        firestore.setFirestoreSettings(settings)
        return firestore
    }

    fun isExperimentClientReady(): Boolean = ::amplitudeExperimentClient.isInitialized

    /**
     * Builds the MoEngage configuration with the notification icons and colour, registers the push
     * message listener, and then records install or update status.
     */
    fun initMoEngage() {
        val id = PKeys.moengage_app_id.toString()
        val engage = MoEngage.Builder(this, id)
            .configureNotificationMetaData(
                NotificationConfig(
                    R.drawable.ic_noice_logo_notification,
                    R.mipmap.ic_launcher,
                    R.color.white,
                    true,
                    true,
                    true
                )
            ).b(LogConfig(false)).build()
        MoEngage.b.b(engage)
        val instance = TopicManager.getInstance()
        instance.addMessageListener(PushMessageListener(applicationContext))
        trackInstallOrUpdate()
    }

    /**
     * On the first run this sends INSTALL and stores the version code 224. Later runs send UPDATE
     * only if the stored code is below 224, so a run right after a fresh install (stored 224)
     * sends nothing.
     */
    fun trackInstallOrUpdate() {
        val prefs = getSharedPreferences("noice-moengage-prefs", Context.MODE_PRIVATE)
        val installAction = InstallAction.INSTALL
        if (!prefs.getBoolean("has_sent_install", false)) {
            Analytics.setAppStatus(applicationContext, installAction)
            prefs.edit().putBoolean("has_sent_install", true).apply()
            prefs.edit().putInt("app_version_code", 224).apply()
            prefs.edit().putBoolean("existing", true).apply()
        } else if (prefs.getBoolean("existing", false)
            && prefs.getInt("app_version_code", 224) < 224
        ) {
            // Update happened
            Analytics.setAppStatus(applicationContext, InstallAction.UPDATE)
            prefs.edit().putInt("app_version_code", 224).apply()
        }
    }

    /**
     * Assigns amplitudeExperimentClient first, so isExperimentClientReady turns true even if the
     * blocking fetch below fails and is only logged.
     */
    private fun initExperiment() {
        val config = ExperimentConfigBuilder.builder().build()
        amplitudeExperimentClient = ExperimentClientFactory.initialize(
            this,
            PKeys.amplitude_experiment_key.toString(),
            config
        )
        try {
            amplitudeExperimentClient.fetch().get()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initAppsFlyer() {
        // waitForCustomerUserId(true) holds back the SDK session until a customer id is set.
        // Logged-in users and guests who already have an id set it here. A new guest gets it
        // later, in doServerCall, once the guest token arrives.
        AppsFlyerLib.getInstance().subscribeForDeepLink { deepLinkResult ->
            deepLinkResult.deepLink?.let { AppUtils.handleDeepLink(it.valueOf) }
        }
        AppsFlyerLib.getInstance().waitForCustomerUserId(true)

        val conversionDataListener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(conversionData: Map<String, Any>) {
                for (attribute in conversionData.keys) {
                    Log.d(
                        TAG,
                        "attribute: " + attribute + " = " + conversionData[attribute]
                    )
                }
                // Only the first successful conversion callback adds to conversionSummary. See
                // accumulateConversionData.
                accumulateConversionData(conversionData)
            }

            override fun onConversionDataFail(errorMessage: String) {
                Log.d(TAG, "error getting conversion data: $errorMessage")
            }

            override fun onAppOpenAttribution(conversionData: Map<String, String>) {
                for (attrName in conversionData.keys) {
                    Log.d(
                        TAG,
                        "attribute: " + attrName + " = " + conversionData[attrName]
                    )
                }
            }

            override fun onAttributionFailure(errorMessage: String) {
                Log.d(TAG, "error onAttributionFailure : $errorMessage")
            }
        }

        if (PrefUtils.isLoggedIn) {
            AppsFlyerLib.getInstance()
                .setCustomerUserId(PrefUtils.user?.id)
            AppsFlyerLib.getInstance().setCustomerIdAndLogSession(
                PrefUtils.user?.id,
                this
            )
            AppsFlyerLib.getInstance().setAdditionalData(
                hashMapOf<String, Any>(
                    "userId" to PrefUtils.user?.id.toString(),
                    "buildNumber" to "3.29"
                )
            )
        } else {
            if (!PrefUtils.guestUserId.isNullOrEmpty()) {
                AppsFlyerLib.getInstance()
                    .setCustomerUserId(PrefUtils.guestUserId)
                AppsFlyerLib.getInstance().setCustomerIdAndLogSession(
                    PrefUtils.guestUserId,
                    this
                )

                AppsFlyerLib.getInstance().setAdditionalData(
                    hashMapOf<String, Any>(
                        "userId" to PrefUtils.guestUserId.toString(),
                        "buildNumber" to "3.29"
                    )
                )
            }
        }

        AppsFlyerLib.getInstance().setAppInviteOneLink("ONELINK_TEMPLATE_ID")
        // The invite link generator is created before the SDK is initialized and started.
        // getLinkGenerator returns null until this line runs.
        inviteLinkGenerator =
            ShareInviteHelper.generateInviteUrl(applicationContext)
        AppsFlyerLib.getInstance().init(
            PKeys.appsflyer_api_key.toString(),
            conversionDataListener,
            this
        )

        AppsFlyerLib.getInstance().start(this)
        AppsFlyerLib.getInstance().setOneLinkCustomDomain("share.example")
    }

    fun setLaunchIntent(intent: Intent?) {
        this.intent = intent
    }

    fun setRemainingSeconds(remainingSeconds: Long) {
        this.remainingSeconds = remainingSeconds
    }

    /**
     * Any running timer is cancelled first. Each tick floors the remaining time to whole seconds,
     * so 90500 ms gives 90 on the first tick. The tick posts the formatted time and updates
     * remainingSeconds, and onFinish resets it to 0 and refreshes the page.
     */
    fun startSessionTimer(millis: Long) {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
        countDownTimer = object : CountDownTimer(millis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000
                val time = AppUtils.formatDuration(seconds, true)
                setRemainingSeconds(seconds)
                EventBus.getDefault().post(BusEvent(time, 184))
                LiveTrigger.emitChatTimer(time)
            }

            override fun onFinish() {
                setRemainingSeconds(0L)
                EventBus.getDefault().post(BusEvent("", 183))
                LiveTrigger.emitRefreshPage()
            }
        }.start()
    }

    /**
     * Cancels the timer but keeps its reference. The next startSessionTimer cancels it again and
     * then replaces it.
     */
    fun resetSession() {
        remainingSeconds = 0
        LiveTrigger.emitRefreshPage()
        countDownTimer?.cancel()
    }

    /**
     * Each piece trims to "Label: value" plus one newline, so "Install Type: Organic" becomes
     * "Install Type: Organic\n". A missing key prints "null". Only the call made while
     * conversionCount is 0 adds text.
     */
    fun accumulateConversionData(conversionData: Map<String, Any>) {
        if (conversionCount == 0) {
            val installType = """
            Install Type: ${conversionData["af_status"]}
            
            """.trimIndent()
            val mediaSource = """
            Media Source: ${conversionData["media_source"]}
            
            """.trimIndent()
            val installTime = """
            Install Time(GMT): ${conversionData["install_time"]}
            
            """.trimIndent()
            val clickTime = """
            Click Time(GMT): ${conversionData["click_time"]}
            
            """.trimIndent()
            val firstLaunch = """
            Is First Launch: ${conversionData["is_first_launch"]}
            
            """.trimIndent()
            conversionSummary = conversionSummary + installType + mediaSource + installTime + clickTime + firstLaunch
            conversionCount++
        }
    }
}
