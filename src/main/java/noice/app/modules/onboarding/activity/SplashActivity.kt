/*
 * Runs the launch screen: it holds back the first frame until three flags are set, then sends the
 * user to home, profile completion, onboarding or login. onCreate resolves an advertising
 * identifier and then gets a guest token if none is stored. onStart refreshes the cached CDN and
 * Bitmovin filter settings and fetches remote config, which decides forced update, launcher icon
 * change and whether an in-app update check runs. The update callbacks, the splash launcher result
 * and the token step each set one of updateCheckDone, flexibleUpdateAccepted and tokenCheckFailed.
 * The pre-draw listener reads these flags on every frame attempt.
 */
package noice.app.modules.onboarding.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Base64
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.R
import noice.app.model.appconfig.AppConfig
import noice.app.model.appconfig.FirebaseVariant
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.onboarding.models.BitmovinFilterState
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.modules.onboarding.models.LoginResponse
import noice.app.modules.onboarding.viewmodel.OnBoardingViewModel
import noice.app.rest.ApiError
import noice.app.update.InAppUpdateManager
import noice.app.utils.PrefUtils
import noice.app.workmanager.PlayIntegrityWorker
import org.json.JSONObject
import org.json.JSONTokener
import unnamed.AlternateIconActivity
import unnamed.AnalyticsUtil
import unnamed.ApiResponse
import unnamed.AppUpdateStatus
import unnamed.BaseActivity
import unnamed.BundleEventLogger
import unnamed.CarouselCache
import unnamed.DataCallback
import unnamed.EventTracker
import unnamed.LaunchTracker
import unnamed.NotificationIntentHandler
import unnamed.OnBoardingApi
import unnamed.PlayStoreUtils
import unnamed.ResourceStatus
import unnamed.ServerCallback
import unnamed.Utils
import unnamed.getGAID
import unnamed.millisToDays

/**
 * Acts as the handler for its own InAppUpdateManager, so update progress and errors come back
 * through onInAppUpdateStatus and onInAppUpdateError.
 */
class SplashActivity : BaseActivity(), InAppUpdateManager.InAppUpdateHandler {

    /**
     * Created lazily by setupInAppUpdate, and only when remote config reports a newer version
     * code, so every use of it is null-guarded.
     */
    private var updateManager: InAppUpdateManager? = null

    /**
     * Set from the remote version range in applyRemoteConfig. It stops onStart from refetching,
     * picks the forced branch in onInAppUpdateStatus and makes a cancelled update request check
     * again.
     */
    private var forceUpdateRequired: Boolean = false
    /**
     * Read only when restarting after a downloaded update, and only together with
     * forceUpdateRequired.
     */
    private var forcedLogout = false
    private val viewModel by viewModels<OnBoardingViewModel>()

    /**
     * Receives the ForceUpdateActivity result. RESULT_OK starts the update, RESULT_CANCELED closes
     * the splash, and any other code is ignored.
     */
    private var updateLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        when {
            result.resultCode == RESULT_OK -> {
                updateManager?.startUpdate()
            }

            result.resultCode == RESULT_CANCELED -> finish()
        }
    }

    /**
     * Snackbar action for a downloaded update. The preference logout runs before completeUpdate,
     * so it happens before the update is applied.
     */
    private fun onRestartClicked(view: View) {
        if (forceUpdateRequired && forcedLogout) {
            PrefUtils.logout(true, false, this)
        }
        updateManager?.completeUpdate()
    }

    /**
     * Set by applyRemoteConfig when the stored and fetched icon ids differ. It is consumed once by
     * launchAndFinish.
     */
    private var iconChangePending = false
    /**
     * One of the three gate flags. It is set when no update check is needed, when the check ends
     * without a forced update, on update error, or when a non-forced update request is cancelled.
     */
    private var updateCheckDone = false
    /**
     * Gate flag that becomes true once the token step ends, whether the guest token call succeeds,
     * fails or errors, or a token was already stored.
     */
    private var tokenCheckFailed = false
    /**
     * Gate flag set only when the splash launcher returns RESULT_OK.
     */
    private var flexibleUpdateAccepted = false
    private lateinit var content: View

    /**
     * Inside this SAM lambda, this refers to the activity. While canProceedAfterDraw returns
     * false, the drawing pass is cancelled, so the screen stays undrawn until all gate flags are
     * true.
     */
    private var preDrawListener = ViewTreeObserver.OnPreDrawListener { canProceedAfterDraw(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result of this launch comes back through splashLauncher. That launcher is usable
        // here because property initializers register it during construction, before onCreate.
        CustomSplashActivity.launch(this, splashLauncher)

        // Only runs the lookup when no identifier is stored. Both branches call checkForToken only
        // after the identifier step, so the token request follows it.
        if (PrefUtils.getAdvertisingId().isEmpty()) {
            // The advertising ID call blocks, so it runs on the IO dispatcher. checkForToken is
            // then called from that background thread.
            CoroutineScope(Dispatchers.IO).launch {
                val idInfo: AdvertisingIdClient.Info
                var advertId: String? = null
                try {
                    idInfo = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext)
                    advertId = idInfo.id ?: ""
                    // When limited ad tracking is on, the advertising ID is not stored. ANDROID_ID
                    // is stored instead, and AppsFlyer is allowed to collect it.
                    if (!idInfo.isLimitAdTrackingEnabled) {
                        PrefUtils.setAdvertisingId(advertId)
                        getGAID(BaseApplication.application)
                    } else {
                        advertId = Settings.Secure.getString(
                            BaseApplication.context.getContentResolver(),
                            Settings.Secure.ANDROID_ID
                        )
                        PrefUtils.setAdvertisingId(advertId)
                        AppsFlyerLib.getInstance().setCollectAndroidID(true)
                    }
                    checkForToken()
                } catch (e: IOException) {
                    // Each Play Services or IO failure falls back to ANDROID_ID and still runs the
                    // token check, so tokenCheckFailed can still become true.
                    useAndroidIdAndCheckToken()
                    e.printStackTrace()
                } catch (e: IllegalStateException) {
                    useAndroidIdAndCheckToken()
                    e.printStackTrace()
                } catch (e: GooglePlayServicesNotAvailableException) {
                    useAndroidIdAndCheckToken()
                    e.printStackTrace()
                } catch (e: GooglePlayServicesRepairableException) {
                    useAndroidIdAndCheckToken()
                    e.printStackTrace()
                }
            }
        } else {
            checkForToken()
        }
        // The content root is kept so onDestroy and proceedToNextScreen can detach the listener
        // from the same observer.
        content = findViewById<View>(android.R.id.content)!!
        content.viewTreeObserver?.addOnPreDrawListener(preDrawListener)
        LaunchTracker.onLaunch(this)
        // Runs before the token or update checks finish. It only rewrites extras and logs the
        // launch source, so it does not depend on them.
        handleLaunchIntent()
        // User preferences are fetched only for a logged-in session. Guests skip the request.
        if (PrefUtils.isLoggedIn()) {
            observeUserData()
        }
    }

    /**
     * Declared after onCreate, but it is still registered at construction time, as
     * registerForActivityResult requires before the activity starts.
     */
    private val splashLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            result.data
            flexibleUpdateAccepted = true
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener again in case the activity is destroyed before proceedToNextScreen
        // ran.
        content.getViewTreeObserver()?.removeOnPreDrawListener(preDrawListener)
    }

    override fun onStart() {
        super.onStart()
        // Each start refetches while no forced update is known. Once one is required, neither the
        // caches nor the remote config are refreshed.
        if (!forceUpdateRequired) {
            refreshCachedConfigs()
            fetchRemoteConfig()
        }
    }



    /**
     * With the 1500 ms default, navigation waits only on API 30 or lower. A delay of 0, as the
     * home paths pass, or a newer API starts the screen at once.
     */
    private fun <T> launchActivity(destination: Class<T>, delay: Long = 1500L) {
        val intent = Intent(this, destination).apply {
            putExtra("source", "Splash Activity")
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R && delay != 0L) {
            val handler = Handler(Looper.getMainLooper())
            // The runnable removes itself after running, so the handler keeps nothing queued.
            handler.postDelayed(object : Runnable {
                override fun run() {
                    launchAndFinish(intent)
                    handler.removeCallbacks(this)
                }
            }, delay)
        } else {
            launchAndFinish(intent)
        }
    }

    /**
     * The CDN config and the filter state are refreshed independently, each when its stored
     * timestamp is more than 30 days old or lies in the future.
     */
    private fun refreshCachedConfigs() {
        // AppCdn
        val cdnConfigAge = System.currentTimeMillis() -
                (PrefUtils.getAppCdnConfig()?.fetchTime ?: 0L)
        // With nothing stored, the timestamp defaults to 0, so the age is the full current epoch
        // time and a refresh is triggered. A future timestamp gives a negative age, which is also
        // refreshed.
        val cdnConfigAgeDays = millisToDays(cdnConfigAge)
        if (cdnConfigAgeDays < 0L || cdnConfigAgeDays > 30) {
            viewModel.getCdnConfig().observe(this) { resource ->
                if (resource?.status == ResourceStatus.SUCCESS) {
                    // The fetch time is stamped on the fetched object before saving, and nothing
                    // is saved on failure, so the next start tries again.
                    PrefUtils.setAppCdnConfig(resource.data?.apply { fetchTime = System.currentTimeMillis() })
                }
            }
        }

        // Bitmovin
        val filterStateAge = System.currentTimeMillis() -
                (PrefUtils.getBitmovinFilterState()?.timestamp ?: 0L)
        val filterStateAgeDays = millisToDays(filterStateAge)
        if (filterStateAgeDays < 0L || filterStateAgeDays > 30) {
            viewModel.getSettings().observe(this) { resource ->
                if (resource?.status == ResourceStatus.SUCCESS) {
                    PrefUtils.setBitmovinFilter(resource.data)
                    // Only the first field gets the current time. The others are stored as zero,
                    // so this timestamp alone drives the next age check.
                    PrefUtils.setBitmovinFilterState(BitmovinFilterState(System.currentTimeMillis(), 0L, 0, 0))
                }
            }
        }
    }


    private fun handleLaunchIntent() {
        // Only intents carrying both entityId and entityType count as push opens. Other intents
        // with data are external links, and the rest are direct launches.
        if (intent.hasExtra("entityId") && intent.hasExtra("entityType")) {
            // Copies the push payload into upper-case keys and sets the index action before
            // NotificationIntentHandler reads the intent. Missing type and sub type become empty
            // strings.
            intent.putExtra("EVENT_ID", Utils.generateEntityUniqueId(intent.getStringExtra("entityType") ?: "", intent.getStringExtra("entitySubType") ?: ""))
            intent.putExtra("ENTITY_ID", intent.getStringExtra("entityId"))
            intent.putExtra("ENTITY_TYPE", intent.getStringExtra("entityType"))
            intent.putExtra("ENTITY_SUB_TYPE", intent.getStringExtra("entitySubType"))
            intent.action = "OPEN_INDEX_ACTION"

            if (intent.hasExtra("parentId")) {
                intent.putExtra("PARENT_ID", intent.getStringExtra("parentId"))
            }
            NotificationIntentHandler.handle(intent)


            // Only the exact string "true" means manual. A missing or other value logs the trigger
            // as auto.
            val autoOrManual = if (intent.getStringExtra("isManual") == "true") "manual" else "auto"
            AnalyticsUtil.logEvent("app opened", "source", "push notification")
            EventTracker.trackEventWithProperty(this, "app opened", "source", "push notification")

            val bundle = Bundle()
            bundle.putString("Source", "device push")
            bundle.putString("notificationTrigger", autoOrManual)
            bundle.putString("notificationType", intent.getStringExtra("type"))
            bundle.putString("notificationId", intent.getStringExtra("notificationId"))
            bundle.putString("entityType", intent.getStringExtra("entityType"))
            bundle.putString("entityId", intent.getStringExtra("entityId"))
            bundle.putString("entityTitle", intent.getStringExtra("title"))
            BundleEventLogger.logEvent("notification_clicked", bundle)
        } else if (intent.data != null) {
            AnalyticsUtil.logEvent("app opened", "source", "external link")
            EventTracker.trackEventWithProperty(this, "app opened", "source", "external link")
        } else {
            AnalyticsUtil.logEvent("app opened", "source", "direct")
            EventTracker.trackEventWithProperty(this, "app opened", "source", "direct")
        }

        intent.putExtra("source", "Push Notification")
    }

    /**
     * Both carousel keys are looked up in the local cache. Home opens at once only if the map
     * exists and no entry maps to 0; otherwise it waits for the view model to report completion.
     */
    private fun loadHomeBanners() {
        CarouselCache.getCarouselLocalData(listOf("buat_kamu", "home_banner"),
            object : DataCallback<LinkedHashMap<String, Int>> {
                override fun onResult(carouselData: LinkedHashMap<String, Int>?) {
                    if (carouselData != null && !carouselData.containsValue(0)) {
                        launchActivity(HomeActivity::class.java, 0L)
                    } else {
                        // Each true emission calls launchActivity. With a 0 delay, the launch
                        // happens in the same callback.
                        viewModel.observeComplete().observe(this@SplashActivity) {
                            if (it) launchActivity(HomeActivity::class.java, 0L)
                        }
                    }
                }
            })
    }

    /**
     * If an icon change is pending, the flag is cleared first so the swap runs only once. The next
     * screen gets a new-task flag, this activity finishes, and the components are toggled after
     * the start.
     */
    private fun launchAndFinish(intent: Intent) {
        if (iconChangePending) {
            iconChangePending = false
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            finish()
            startActivity(intent)
            // Reads the config that applyRemoteConfig saved. By then it holds the fetched values,
            // not the ones compared earlier.
            updateLauncherIcon(PrefUtils.getAppConfig())
        } else {
            startActivity(intent)
            finish()
        }
    }

    private fun updateLauncherIcon(appConfig: AppConfig?) {
        val packageManager = packageManager
        // Only icon id 2 turns on the alternate alias and turns off this activity's component. Any
        // other id, including null or a missing config, does the reverse. DONT_KILL_APP keeps the
        // process running during the switch.
        if (appConfig?.app_update_config?.android?.app_icon_id == 2) {
            packageManager.setComponentEnabledSetting(
                ComponentName(this, AlternateIconActivity::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
            packageManager.setComponentEnabledSetting(
                ComponentName(this, SplashActivity::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        } else {
            packageManager.setComponentEnabledSetting(
                ComponentName(this, SplashActivity::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
            packageManager.setComponentEnabledSetting(
                ComponentName(this, AlternateIconActivity::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        }
    }

    private fun applyRemoteConfig(remoteConfig: FirebaseRemoteConfig, context: Activity, task: Task<Boolean>) {
        // -1 marks a value that was never read. If the fetch fails or app_config is empty, the
        // range check is skipped and currentVersionCode stays -1, so updateCheckDone is set.
        var minVersionCode = -1
        var maxVersionCode = -1
        var currentVersionCode = -1

        if (task.isSuccessful) {
            remoteConfig.getString("app_config").takeIf { it.isNotEmpty() }?.let { json ->
                val appConfig = Gson().fromJson(json, AppConfig::class.java)
                // Missing fields default to false or 0. A config without an android section gives
                // min = max = 0, an empty range, so no forced update.
                forcedLogout = appConfig.app_update_config?.android?.forcedLogout ?: false
                minVersionCode = appConfig.app_update_config?.android?.minForceUpdateVersionCode ?: 0
                maxVersionCode = appConfig.app_update_config?.android?.maxForceUpdateVersionCode ?: 0
                currentVersionCode = appConfig.app_update_config?.android?.current_app_version_code ?: 0
                // Checks whether the alternate launcher alias is currently enabled on the device.
                val currentMode = (context.packageManager.getComponentEnabledSetting(
                    ComponentName(
                        context,
                        AlternateIconActivity::class.java
                    )
                ) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED)

                // With S the stored icon id and N the fetched one, the pending flag is left
                // untouched only when S is null, N is 1 and the alternate alias is off. Examples:
                // S null and N 2 sets true; S 1 and N 1 sets false.
                if ((PrefUtils.getAppConfig()?.app_update_config?.android?.app_icon_id == null && currentMode) ||
                    !(PrefUtils.getAppConfig()?.app_update_config?.android?.app_icon_id == null && appConfig.app_update_config?.android?.app_icon_id == 1))
                    iconChangePending =
                        (PrefUtils.getAppConfig()?.app_update_config?.android?.app_icon_id != appConfig.app_update_config?.android?.app_icon_id)

                // Saved only after the comparison, so the comparison uses the old stored config
                // against the fetched one.
                PrefUtils.setAppConfig(appConfig)
            }
            // The variant is parsed and stored on its own, even when app_config is empty.
            remoteConfig.getString("quick_picks_variant_aos")
                .takeIf { it.isNotEmpty() }?.let { json ->
                    val config = Gson().fromJson(json, FirebaseVariant::class.java)
                    PrefUtils.setFirebaseVariant(config)
                }
        }
        // 224 is the version code of this build
        if (minVersionCode != -1 && maxVersionCode != -1) {
            // until excludes the upper bound. With min 200 and max 230, 224 is in range and an
            // update is forced. With max 224, it is not.
            forceUpdateRequired = 224 in minVersionCode until maxVersionCode
        }
        // For example, a remote current code of 225 starts the update check, while 224 or -1 marks
        // the check as done at once.
        if (224 < currentVersionCode) setupInAppUpdate() else updateCheckDone = true
    }

    @SuppressLint("MissingPermission")
    private fun checkForToken() {
        // An empty stored token is treated like a missing one and requests a new guest token.
        val accountToken = PrefUtils.getToken()
        if (accountToken.isNullOrEmpty()) {
            var device_name = Utils.getDeviceName()
            BaseApplication.doServerCall({
                OnBoardingApi.getGuestToken(
                    GuestTokenRequest(
                        device_name,
                        "dasd",
                        PrefUtils.getPushToken(),
                        Utils.getDeviceId(),
                        Utils.getDeviceModel(),
                        Utils.getAppVersion(this@SplashActivity)
                    )
                )
            }, object : ServerCallback<ApiResponse<LoginResponse>> {
                override fun onSuccess(response: ApiResponse<LoginResponse>, isNetworkCall: Boolean) {
                    // The token is saved first, because the guest user id below is decoded from
                    // the saved value.
                    PrefUtils.setToken(response.data?.accessToken.toString())
                    PrefUtils.setExistingUser(
                        response.data?.newUser?.let {
                            it == false
                        } ?: false
                    )
                    // the token is a JWT; its payload carries the guest user id
                    val secondPart = PrefUtils.getToken().toString().split(".")[1]
                    // The middle segment is base64url without padding, so these flags are needed
                    // to decode it into UTF-8 JSON.
                    val jsonString: String = String(Base64.decode(secondPart, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP), StandardCharsets.UTF_8)
                    (JSONTokener(jsonString).nextValue() as JSONObject).apply {
                        // The guest user id is saved only if the payload has an id field. The
                        // analytics calls below read it back, with an empty string for a null
                        // value.
                        if (has("id")) {
                            PrefUtils.setGuestUserId(this.getString("id"))
                        }
                    }
                    // The integrity work is queued only after the token is stored, both here and
                    // on the existing-token path.
                    checkPlayIntegrity()
                    AppsFlyerLib.getInstance().setCustomerUserId(PrefUtils.getGuestUserId())
                    BaseApplication.firebaseAnalytics.setUserProperty("guest_user_id", PrefUtils.getGuestUserId() ?: "")
                    BaseApplication.firebaseAnalytics.setUserProperty("device_id", Utils.getDeviceId())
                    BaseApplication.firebaseAnalytics.setUserProperty("appUserType", "guest")
                    AnalyticsUtil.setUserAttributes(JSONObject().apply {
                        put("device id", Utils.getDeviceId())
                        put("guest user id", PrefUtils.getGuestUserId() ?: "")
                        put("appUserType", "guest")
                    })
                    // Set last, after all the storing and analytics, so the screen cannot move on
                    // before the guest id is saved.
                    tokenCheckFailed = true
                }

                override fun onFailure(error: ApiError) {
                    tokenCheckFailed = true
                }

                override fun onError(throwable: Throwable) {
                    tokenCheckFailed = true
                }

            })
        } else {
            tokenCheckFailed = true
            checkPlayIntegrity()
        }
    }

    private fun checkPlayIntegrity() {
        PlayIntegrityWorker.enqueue()
    }

    override fun onInAppUpdateError(updateCode: Int, error: Throwable) {
        // Any update error releases the gate, so the launch continues without the update.
        updateCheckDone = true
    }

    @SuppressLint("DefaultLocale")
    override fun onInAppUpdateStatus(currentAppUpdateState: AppUpdateStatus?) {
        when {
            // A downloaded update takes priority over the forced check. The snackbar stays until
            // RESTART is pressed.
            currentAppUpdateState?.isDownloaded() == true -> {
                val rootView: View = window.decorView.findViewById<View>(android.R.id.content)!!
                Snackbar.make(
                    rootView,
                    "An update has just been downloaded.",
                    Snackbar.LENGTH_INDEFINITE
                ).apply {
                    setActionTextColor(
                        ContextCompat.getColor(
                            this@SplashActivity,
                            R.color.white
                        )
                    )
                }.setAction("RESTART", ::onRestartClicked).show()
            }

            // A forced update opens ForceUpdateActivity and leaves updateCheckDone false. The
            // screen stays held until the update starts or the activity finishes.
            currentAppUpdateState?.isUpdateAvailable() == true && forceUpdateRequired -> {
                ForceUpdateActivity.start(this, updateLauncher)
            }

            else -> {
                var availableVersionCode = 0
                if (currentAppUpdateState?.isUpdateAvailable() == true) {
                    availableVersionCode = currentAppUpdateState.getUpdateInfo()?.availableVersionCode() ?: 0
                    // Notifies once for each newer version. For example, with 230 last notified,
                    // 231 notifies and stores 231, while a second 231 does not.
                    if (availableVersionCode > PrefUtils.getLastNotifiedUpdateVersion())
                        showUpdateNotification(availableVersionCode)
                }
                updateCheckDone = true
            }
        }
    }



    private fun fetchRemoteConfig() {
        val remoteConfig = Firebase.remoteConfig.apply {
            // Defaults from the XML resource apply until a fetch activates. Fetches are throttled
            // to once every five minutes, with a ten-second timeout.
            this.setDefaultsAsync(R.xml.remote_config)
            this.setConfigSettingsAsync(
                FirebaseRemoteConfigSettings.Builder().setFetchTimeoutInSeconds(10L)
                    .setMinimumFetchIntervalInSeconds(TimeUnit.MINUTES.toSeconds(5)).build()
            )
        }
        // Because the listener is tied to the activity, a result that arrives after the activity
        // stops is not delivered.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this) { applyRemoteConfig(remoteConfig, this, it) }
    }

    /**
     * Fallback after an advertising ID failure. It stores ANDROID_ID and then continues with the
     * same token check as the normal path.
     */
    private fun useAndroidIdAndCheckToken() {
        PrefUtils.setAdvertisingId(
            Settings.Secure.getString(
                BaseApplication.context.getContentResolver(),
                Settings.Secure.ANDROID_ID
            )
        )
        checkForToken()
    }

    private fun proceedToNextScreen() {
        // Detached first so later frames are not blocked and this routing does not run again.
        content.viewTreeObserver?.removeOnPreDrawListener(preDrawListener)

        PrefUtils.setAppDataVersion("18")
        when {

            // The guest login type is checked before isLoggedIn, so guests always go through the
            // banner check.
            PrefUtils.getLoginType() == "GUEST_LOGIN" -> {
                loadHomeBanners()
            }

            PrefUtils.isLoggedIn() -> {
                // Profile status 1 sends the user to CompleteProfileActivity with the default
                // delay. Any other status goes through the banner check.
                if (PrefUtils.getProfileStatus() == 1) launchActivity(CompleteProfileActivity::class.java)
                else loadHomeBanners()
            }

            !PrefUtils.isOnboardingCompleted() -> {
                PrefUtils.setAppDataVersion("18")
                launchActivity(OnBoardingActivity::class.java)
            }

            else -> {
                PrefUtils.setAppDataVersion("18")
                launchActivity(LoginActivity::class.java)
            }
        }
    }

    private fun canProceedAfterDraw(activity: SplashActivity): Boolean {
        // All three flags must be true. Returning true lets this frame draw after routing has
        // begun.
        if (activity.updateCheckDone && activity.flexibleUpdateAccepted && activity.tokenCheckFailed) {
            activity.proceedToNextScreen()
            return true
        } else
            return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 530 is the request code given to the update manager. On cancel, a forced update checks
        // again, and otherwise the gate is released.
        if (requestCode == 530 && resultCode == RESULT_CANCELED) {
            if (forceUpdateRequired)
                updateManager?.checkForAppUpdate()
            else updateCheckDone = true
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun setupInAppUpdate() {
        // Built only once, with the forceUpdateRequired value of that moment. Later calls only run
        // checkForAppUpdate again.
        if (updateManager == null) {
            updateManager =
                InAppUpdateManager.Builder(this).handler(this).forceUpdate(forceUpdateRequired)
                    .requestCode(530).build()
            // Registered as a lifecycle observer so the manager follows this activity's lifecycle.
            updateManager?.let { lifecycle.addObserver(it) }
            updateManager?.setSnackBarMessage(getString(R.string.update_downloaded))
            updateManager?.setSnackBarAction(getString(R.string.restart_caps))
        }
        updateManager?.checkForAppUpdate()
    }

    private fun createUpdateChannel() {
        // Channels exist only on API 26 and later. Creating one with the same id again is
        // harmless, so it is called before every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
            NotificationChannel("APP_UPDATE", "APP_UPDATE", NotificationManagerCompat.IMPORTANCE_DEFAULT)
        )
    }

    private fun showUpdateNotification(versionCode: Int) {
        createUpdateChannel()
        // Id 8862 is fixed, so a newer notice replaces an older one. Tapping it opens the Play
        // Store intent through an immutable PendingIntent.
        NotificationManagerCompat.from(this).notify(
                8862, NotificationCompat.Builder(
                    this,
                    "APP_UPDATE"
                ).setSmallIcon(R.drawable.ic_noice_logo_dark)
                    .setContentTitle(getString(R.string.app_update_content_title))
                    .setContentText(getString(R.string.app_update_content_text)).setPriority(0)
                    .setContentIntent(
                        PendingIntent.getActivity(
                            this,
                            0,
                            PlayStoreUtils.getPlayStoreIntent(packageName),
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                    )
                    .build()
            )
        // Recorded after posting, so onInAppUpdateStatus does not notify again for this version or
        // an older one.
        PrefUtils.setLastNotifiedUpdateVersion(versionCode)
    }

    private fun observeUserData() {
        // Preferences are saved only when the request succeeds and returns data. Failures leave
        // the stored preferences unchanged.
        viewModel.getPreferences().observe(this) { resource ->
            if (resource?.status == ResourceStatus.SUCCESS && resource.data != null) PrefUtils.setUserPreferences(resource.data)
        }
    }

    companion object
}
