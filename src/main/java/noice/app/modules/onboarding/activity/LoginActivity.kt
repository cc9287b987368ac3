/*
 * Runs the sign-in screen, where a user picks Google, Facebook, phone or guest entry, and a social
 * choice gives a provider token that is exchanged with the server for a session. Google results
 * come back through an activity-result launcher, and Facebook results through a callback on the
 * SDK login button. Both paths meet in loginWithServer, which saves the response and calls
 * fetchUserDetails; that stores the user, sets analytics identities, opens the home or
 * complete-profile screen, then loads genres and preferences. The email field is filled by each
 * provider and read by every analytics bundle. Failures at each stage go through
 * handleSocialLoginError.
 */
package noice.app.modules.onboarding.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.view.PKeys
import com.appsflyer.AppsFlyerLib
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.crashlytics.ktx.setCustomKeys
import com.google.firebase.ktx.Firebase
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.onboarding.models.LoginRequest
import noice.app.modules.onboarding.viewmodel.OnBoardingViewModel
import noice.app.utils.PrefUtils
import org.json.JSONObject
import java.util.HashMap
import java.util.Locale
import unnamed.ActivityLoginBinding
import unnamed.AnalyticsTracker as AnalyticsLogger
import unnamed.BaseActivity
import unnamed.CounterAnalytics
import unnamed.DetailAnalytics
import unnamed.DeviceInfo
import unnamed.GuestDialogFragment
import unnamed.NetworkUtils
import unnamed.ResourceStatus

/**
 * LoginActivity - Entry point for user authentication
 *
 * Features:
 * - Social login (Google, Facebook)
 * - Phone number login navigation
 * - Guest mode
 */
class LoginActivity : BaseActivity() {

    // ========================================
    // View Binding & Components
    // ========================================
    private lateinit var binding: ActivityLoginBinding
    /**
     * Created in setupFacebookLogin and passed to the Facebook login button when its callback is
     * registered; it must exist before that registration.
     */
    private lateinit var callbackManager: CallbackManager

    /**
     * The same view model serves login, user details, genres and preferences; each of its calls
     * returns a LiveData that this activity observes.
     */
    private val viewModel: OnBoardingViewModel by viewModels()

    /**
     * Registered in setupGoogleLogin during onCreate, because the Activity Result API requires
     * registration before the activity is started.
     */
    private lateinit var gmailResultLauncher: ActivityResultLauncher<Intent>

    // ========================================
    // State Variables
    // ========================================
    private var email: String = ""
    /**
     * Taken from the "source" intent extra, and left as the empty string when the extra is absent
     * or null.
     */
    private var source = ""

    // ========================================
    // Google Sign In Client
    // ========================================
    lateinit var googleSignInClient: GoogleSignInClient


    /**
     * No members are declared here.
     */
    companion object {}

    // ========================================
    // Lifecycle Methods
    // ========================================

    override fun onCreate(savedInstanceState: Bundle?) {
        // Play Services availability is checked before anything else, because Google sign-in
        // depends on it.
        super.onCreate(savedInstanceState)

        DeviceInfo.checkPlayServices(this)

        // Initialize ViewBinding
        binding = ActivityLoginBinding.inflate(layoutInflater)
        // Binding is set before the setup methods below, since each of them reads views from it.
        setContentView(binding.root)

        // Read source from intent
        readSourceFromIntent()

        // Setup login methods
        setupGoogleLogin()      // Setup Google Sign-In
        // Facebook SDK initialization happens here, before any of its login buttons are used.
        setupFacebookLogin()     // Setup Facebook Login
        // Phone and guest buttons are wired last; neither depends on the social login setup.
        setupClickListeners()       // Setup UI click listeners

        // Track login page opened
        AnalyticsLogger.logEvent("login_page_opened", null)

        // Track Onboarding_Welcome_Page screen view
        val bundle = Bundle().apply {
            putString("screen_name", "Onboarding_Welcome_Page")
            putString("previousScreen", "start")
        }
        // The screen_view bundle always reports "start" as the previous screen, whatever source
        // was passed in.
        AnalyticsLogger.logEvent("screen_view", bundle)

        // Both counters record "Splash Activity" as the source, not the value read into the source
        // field.
        CounterAnalytics.logEvent("login page viewed", "source", "Splash Activity")
        DetailAnalytics.logEvent(this, "login page viewed", "source", "Splash Activity")
    }


    // ========================================
    // Google Sign-In Handlers
    // ========================================

    /**
     * Setup Google Sign-In
     */
    private fun setupGoogleLogin() {
        // Only RESULT_OK reaches handleSignInResult, so a sign-in the user cancels returns
        // silently, with no error message and no loading view.
        gmailResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
                handleSignInResult(task)
            }
        }

        // requestIdToken is needed because the server login sends the Google ID token, and
        // requestEmail makes account.email available for setEmail.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(PKeys.google_client_id.toString()).requestEmail().build()

        // googleSignInClient is assigned here; handleSocialLoginError checks isInitialized before
        // using it.
        googleSignInClient = GoogleSignIn.getClient(this, gso)

        binding.googleButton.setOnClickListener { v ->
            onGoogleLoginClick(v)
        }
    }

    /**
     * Handle Google Sign-In result
     */
    private fun handleSignInResult(task: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when the sign-in task failed, which moves control to
            // the catch block below.
            val account = task.getResult(ApiException::class.java)
            // The loading view stays visible until loginWithServer or fetchUserDetails hides it.
            binding.errorView.showLoading()
            // Login to the server needs the ID token, so an account without it leaves the
            // loading view showing and does nothing more.
            if (account.idToken != null) {
                // A missing email becomes the empty string, so analytics bundles never receive
                // null for it.
                setEmail(account.email ?: "")
                loginWithServer(account.idToken!!, "google")
            }
        } catch (e: ApiException) {
            // Shows the Google error message and signs out of the Google client, so the next
            // attempt starts without a cached account.
            handleSocialLoginError("google", "onActivityResult : ${e.message}")
            val bundle = Bundle().apply {
                putString("loginType", "google")
                putString("email", email)
                putString("source", "Google")
                putString("exception", e.message)
                putString("networkType", NetworkUtils.getNetworkType(this@LoginActivity))
            }
            AnalyticsLogger.logEvent("login_error", bundle)
        }
    }

    /**
     * Set user email
     */
    private fun setEmail(email: String) {
        // The single writer of the email field, used by both the Google and Facebook paths.
        this.email = email
    }

    /**
     * Handle Google login button click
     */
    private fun onGoogleLoginClick(view: View) {
        val signInIntent = googleSignInClient.signInIntent
        // The result is delivered to the callback registered in setupGoogleLogin, not to this
        // method.
        gmailResultLauncher.launch(signInIntent)
        CounterAnalytics.logEvent("login method selected", "login type", "google")
    }

    /**
     * Setup UI click listeners
     */
    private fun setupClickListeners() {
        // Phone Login navigation
        binding.phoneButton.setOnClickListener { v ->
            onPhoneLoginClick(v)
        }

        // Guest login
        binding.guestButton.setOnClickListener { v ->
            onGuestClick(v)
        }
    }

    /**
     * Handle phone login button click - navigate to MobileLoginActivity
     */
    private fun onPhoneLoginClick(view: View) {
        // Phone login is handled entirely by MobileLoginActivity; this screen stays in the back
        // stack underneath it.
        MobileLoginActivity.start(this)
        CounterAnalytics.logEvent("login method selected", "login type", "phone")
    }

    /**
     * Handle guest login button click
     */
    private fun onGuestClick(view: View) {
        // The guest session from preferences becomes the current session before the dialog opens,
        // so the dialog runs with guest state already in place.
        BaseApplication.getSessionHandler().setSession(PrefUtils.getGuestSession())
        GuestDialogFragment.show(supportFragmentManager)
        val map = HashMap<String, Any>()

        // The AppsFlyer event is sent with an empty parameter map.
        AppsFlyerLib.getInstance().logEvent(BaseApplication.getAppContext(), "enter_as_guest", map);

        // Both counters get an empty key and a null value because the guest event has no
        // parameter.
        CounterAnalytics.logEvent("enter as guest", "", null)
        DetailAnalytics.logEvent(this, "enter as guest", "", null)
    }

    // ========================================
    // Facebook Login Handlers
    // ========================================

    /**
     * Setup Facebook Login
     */
    private fun setupFacebookLogin() {
        // Auto-init and full initialization run before the login button is configured and its
        // callback registered, so the SDK is ready when the button is used.
        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.fullyInitialize()

        // "email" permission is requested so handleFacebookResult can read the email from the
        // Graph API.
        binding.facebookLoginButton.setPermissions("email", "public_profile")

        // The callback manager created here is the one the button reports its results to.
        this.callbackManager = CallbackManager.Factory.create()

        binding.facebookLoginButton.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            // Runs when the Facebook SDK reports a successful login with an access token.
            override fun onSuccess(loginResult: LoginResult) {
                // The loading view is shown before two independent steps: the asynchronous email
                // request and the server login.
                binding.errorView.showLoading()
                // handleFacebookResult only starts a Graph request; setEmail runs later in its
                // callback, so loginWithServer below is started with whatever email was stored
                // before.
                loginResult?.let { handleFacebookResult(it) }
                loginResult?.accessToken?.let {
                    // The Facebook access token string is what the server receives for Facebook
                    // logins.
                    loginWithServer(
                        it.token,
                        "facebook"
                    )
                }
            }

            /**
             * Handle cancelled Facebook login
             */
            override fun onCancel() {
                // isApiError is false, so a cancel shows no message but still logs the user out of
                // Facebook.
                handleSocialLoginError("facebook", null, false)
            }

            // Runs when the Facebook SDK reports a login error; it shows a message, logs out and
            // records a login_error event.
            override fun onError(exception: FacebookException) {
                exception.printStackTrace()
                // The email in the bundle below is whatever setEmail last stored, often still the
                // empty string at this point.
                handleSocialLoginError("facebook", "FacebookCallback onError : ${exception.message}")
                val bundle = Bundle().apply {
                    putString("loginType", "facebook")
                    putString("email", email)
                    putString("source", "Facebook")
                    putString("exception", exception.message)
                    putString("networkType", NetworkUtils.getNetworkType(this@LoginActivity))
                }
                AnalyticsLogger.logEvent("login_error", bundle)
            }
        })

        // The visible Facebook button either reuses a stored token or clicks the SDK login button;
        // see onFacebookLoginClick.
        binding.facebookButton.setOnClickListener { v ->
            onFacebookLoginClick(v)
        }
    }

    /**
     * Handle Facebook login result - extract email
     */
    private fun handleFacebookResult(loginResult: LoginResult) {
        // Asks the Graph API for the logged-in user's profile using the token from the login
        // result.
        val request: GraphRequest = GraphRequest.newMeRequest(
            loginResult.accessToken,
            object : GraphRequest.GraphJSONObjectCallback {
                // Called asynchronously when the Graph request finishes; jsonObject is null when
                // the request failed.
                override fun onCompleted(jsonObject: JSONObject?, response: GraphResponse?) {
                    setEmail(
                        try {
                            // getString throws when the "email" key is missing, for example when
                            // the user withheld the permission, and the catch then stores the
                            // empty string.
                            if (jsonObject != null) jsonObject.getString("email") ?: "" else ""
                        } catch (e: Exception) {
                            ""
                        }
                    )
                }
            }
        )
        // "fields" limits the Graph response to the email field.
        val params = Bundle().apply { putString("fields", "email") }
        request.parameters = params
        // executeAsync returns at once; the email arrives only through onCompleted.
        request.executeAsync()
    }

    /**
     * Handle Facebook login button click
     */
    private fun onFacebookLoginClick(view: View) {
        // A stored, non-empty Facebook token skips the Facebook dialog and goes straight to the
        // server login.
        if (!com.facebook.AccessToken.getCurrentAccessToken()?.token.isNullOrEmpty()) {
            // Unlike the callback path, this path neither shows the loading view nor fetches the
            // email first.
            loginWithServer(
                com.facebook.AccessToken.getCurrentAccessToken()?.token.toString(),
                "facebook"
            )
            // The "login method selected" event is logged only in this branch; the performClick
            // branch does not log it.
            CounterAnalytics.logEvent("login method selected", "login type", "facebook")
        } else binding.facebookLoginButton.performClick()
    }

    // ========================================
    // Server Login & Data Fetching
    // ========================================

    /**
     * Login with server using access token
     * @param accessToken User's access token from social provider
     * @param loginType Login type (google, facebook)
     */
    private fun loginWithServer(accessToken: String, loginType: String) {
        // The AppsFlyer UID is read from the SDK and cached in preferences the first time it is
        // needed, then sent with every login request.
        if (PrefUtils.getAppsFlyerId().isNullOrEmpty()) {
            PrefUtils.setAppsFlyerId(
                AppsFlyerLib.getInstance().getAppsFlyerUID(BaseApplication.getInstance())
            )
        }
        // submitLogin returns a fresh LiveData on each call, and each call adds its own observer
        // below, tied to this activity's lifecycle.
        val apiResponse =
            viewModel.submitLogin(LoginRequest(accessToken, loginType, PrefUtils.getAppsFlyerId()), email)
        // Every emission that is not a success carrying data goes to the else branch, which hides
        // the loading view and reports an error.
        apiResponse.observe(this) { response ->
            if (response?.status == ResourceStatus.SUCCESS && response.data != null) {
                // The login response is saved before fetchUserDetails runs, since the user-details
                // request follows it.
                PrefUtils.saveLoginResponse(response.data, loginType)

                // viewModel.reset runs right after a successful login, before any follow-up
                // request is made.
                viewModel.reset()
                // The age restriction is stored as the fixed string "18" on every successful
                // social login.
                PrefUtils.setAgeRestriction("18")
                // For a new user, fetchUserDetails logs "user registered" once the details arrive.
                if (response.data.newUser == true) {
                    // Passing true makes fetchUserDetails send registration events instead of the
                    // "login" events sent below.
                    fetchUserDetails(loginType, true)
                } else {
                    // Existing user → fetch details then navigate
                    fetchUserDetails(loginType)

                    // Existing user logged in - send login analytics
                    val bundle = Bundle().apply {
                        putString("loginType", loginType)
                        putString("email", email)
                    }

                    AnalyticsLogger.logEvent("login", bundle)

                    CounterAnalytics.logEvent("logged in", "login type", loginType)
                    DetailAnalytics.logEvent(this, "logged in", "login type", loginType)


                    // AppsFlyer's login event carries the login type under af_login_method, for
                    // example "google".
                    val map = HashMap<String, Any>();
                    map.put("af_login_method", loginType);

                    AppsFlyerLib
                        .getInstance()
                        .logEvent(
                            BaseApplication.getAppContext(),
                            "af_login",
                            map
                        )
                }
                // The logged-in and non-guest flags and the login type are stored on every
                // successful login, new or existing user.
                PrefUtils.setLoggedIn(true)
                PrefUtils.setGuest(false)
                PrefUtils.setLoginType(loginType)

            } else {
                // The loading view shown by the Google or Facebook path is cleared before the
                // error is reported.
                binding.errorView.hide()
                // A message toast appears only when the server returned a non-empty message; the
                // provider logout happens either way.
                handleSocialLoginError(loginType, "ApiErrorLogin : ${response?.message}", !response?.message.isNullOrEmpty())
                val bundle = Bundle().apply {
                    putString("loginType", loginType)
                    putString("email", email)
                    putString("source", "Login")
                    // A null server message is stored as the empty string so the bundle never
                    // holds null for it.
                    putString("exception", response?.message ?: "")
                    putString("networkType", NetworkUtils.getNetworkType(this@LoginActivity))
                }
                AnalyticsLogger.logEvent("login_error", bundle)
            }
        }
    }

    /**
     * Fetch user details from server
     * @param loginType Login type for analytics
     * @param newUser true if new user registration, false if existing user login
     */
    private fun fetchUserDetails(loginType: String, newUser: Boolean = false) {
        // Request parameters ask the server not to include listening time and to include user
        // actions.
        val params = HashMap<String, String>().apply {
            put("listeningTime", "false")
            put("includeEntities", "userActions")
        }

        // signIn fetches the profile of the session saved by loginWithServer.
        val apiResponse = viewModel.signIn(params)

        apiResponse.observe(this) { response ->

            if (response?.status == ResourceStatus.SUCCESS &&
                response.data?.data != null
            ) {
                // The user is saved first, because every PrefUtils.getUser() call below reads this
                // stored copy.
                PrefUtils.saveUser(response.data.data)
                // User properties are set from the newly saved user.
                AnalyticsLogger.setUserProperties()

                // Only new users get the registration analytics and the CounterAnalytics user
                // properties here.
                if (newUser) {
                    val bundle = Bundle().apply {
                        putString("loginType", loginType)
                        putString("email", email)
                        putString("profileUserId",response.data.data?.id)
                    }
                    AnalyticsLogger.logEvent("user_registered", bundle)
                    // Listening time is divided by 60 and formatted to two places, and commas are
                    // replaced to undo locale formatting: 150 gives 2.5, shown as "2.50" even
                    // where the locale would print "2,50"; a missing value gives "0.00".
                    val params = JSONObject().apply {
                        put("userName", PrefUtils.getUser()?.userName?.lowercase() ?: "")
                        put("gender", PrefUtils.getUser()?.gender ?: "")
                        put("login type", PrefUtils.getLoginType() ?: "")
                        put("photo", PrefUtils.getUser()?.originalImage ?: "")
                        put("age group", DeviceInfo.getAgeGroup(PrefUtils.getUser()?.dob))
                        put("age", DeviceInfo.getAge(PrefUtils.getUser()?.dob))
                        put("dob", PrefUtils.getUser()?.dob ?: "")
                        put("account creation date",PrefUtils.getUser()?.createdAt ?: "")
                        put("city", PrefUtils.getUser()?.location?.city ?: "")
                        put("state", PrefUtils.getUser()?.location?.state ?: "")
                        put(
                            "total listening time",
                            String.format(
                                "%.2f", (PrefUtils.getUser()?.meta?.aggregations?.listeningTime
                                    ?: 0).toFloat() / 60
                            ).replace(",", ".")
                        )
                    }

                    // Counter properties are pushed for new users here; fetchGenres pushes them
                    // again with "genres selected" added.
                    CounterAnalytics.setUserProperties(params)
                    BaseApplication
                        .getRepositoryLazy()
                        .setUserId(PrefUtils.getUser()?.id ?: "")
                    CounterAnalytics.logEvent("user registered", "login type", loginType)
                    DetailAnalytics.logEvent(this, "user registered", "login type", loginType)
                }

                // The AppsFlyer customer user id is set to the saved user's id.
                AppsFlyerLib.getInstance().setCustomerUserId(PrefUtils.getUser()?.id)
                // Set again together with a session log, using this activity as the context.
                AppsFlyerLib.getInstance().setCustomerIdAndLogSession(PrefUtils.getUser()?.id,this)
                
                // Navigate based on onboarding completion status
                if (response.data.data?.isOnboardingComplete == true) {
                    // Onboarding state is stored as 0 when the server reports onboarding as
                    // complete, and 1 otherwise.
                    PrefUtils.setOnboardingState(0)
                    // User has completed onboarding → navigate to HomeActivity
                    val intent = Intent(this, HomeActivity::class.java)
                    // NEW_TASK with CLEAR_TASK removes this login screen and everything under it,
                    // so Back from home cannot return here.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                } else {
                    // Onboarding state 1 is stored before opening the complete-profile screen.
                    PrefUtils.setOnboardingState(1)
                    // User needs to complete profile → navigate to CompleteProfile
                    CompleteProfileActivity.start(this, "Onboarding_Welcome_Page")
                }

                // The repository gets the user id whether or not the user is new.
                BaseApplication.getRepositoryLazy().setUserId(PrefUtils.getUser()?.id ?: "")
                // Crashlytics custom keys use the stored user's name, display name and id, with
                // the empty string for any missing value.
                Firebase.crashlytics.setCustomKeys {
                    key("userName", PrefUtils.getUser()?.userName ?: "")
                    key("displayName", PrefUtils.getUser()?.displayName ?: "")
                    key("userId",PrefUtils.getUser()?.id ?: "")
                }
                val crashlytics = Firebase.crashlytics
                crashlytics.setUserId(PrefUtils.getUser()?.id ?: "")

                // DetailAnalytics gets the user id and the logged-in flag before the "logged in"
                // event is logged.
                DetailAnalytics.setUserId(this, PrefUtils.getUser()?.id ?: "")
                DetailAnalytics.setLoggedIn(this, true)
                DetailAnalytics.logEvent(this, "logged in", "login type", loginType)

                // Genres and preferences are requested after navigation has started; their
                // observers are tied to this activity's lifecycle like every observer here.
                fetchGenres()
                fetchPreferences()

            } else if (response?.status != ResourceStatus.LOADING) {
                // LOADING emissions are excluded here, so only a real failure shows an error
                // message and signs out of the provider.
                handleSocialLoginError(loginType, "ApiErrorUserDetails : ${response?.message}")
                val bundle = Bundle().apply {
                    putString("loginType", loginType)
                    putString("email", email)
                    putString("source", "UserDetail")
                    putString("exception", response?.message ?: "")
                    putString("networkType", NetworkUtils.getNetworkType(this@LoginActivity))
                }
                AnalyticsLogger.logEvent("login_error", bundle)
            }

            // Hide loading indicator
            if (response?.status != ResourceStatus.LOADING) {
                // The loading view stays up through LOADING emissions and is hidden on any final
                // status, success or failure.
                binding.errorView.hide()
            }
        }
    }

    /**
     * Fetch user preferences from server
     */
    private fun fetchPreferences() {
        // Preferences are saved only when the server returns data; failures are ignored with no
        // message shown.
        val apiResponse = viewModel.getPreferences()
        apiResponse.observe(this) { response ->
            if (response?.status == ResourceStatus.SUCCESS && response.data != null) {
                PrefUtils.savePreferences(response.data)
            }
        }
    }

    /**
     * Fetch available genres from server
     */
    private fun fetchGenres() {
        // Genres are saved only for a successful, non-empty list; an empty list leaves the stored
        // genres as they were.
        val apiResponse = viewModel.getGenres()
        apiResponse.observe(this) { response ->
            if (response?.status == ResourceStatus.SUCCESS &&
                response.data != null &&
                response.data.isNotEmpty()) {

                // The list is copied into an ArrayList before saving.
                PrefUtils.saveGenres(ArrayList(response.data))

                val params = JSONObject().apply {
                    // Locale.ROOT keeps lowercasing independent of the device language.
                    put("userName", PrefUtils.getUser()?.userName?.lowercase(Locale.ROOT) ?: "")
                    put("gender", PrefUtils.getUser()?.gender ?: "")
                    put("login type", PrefUtils.getLoginType() ?: "")
                    put("photo", PrefUtils.getUser()?.originalImage ?: "")
                    put("age group", DeviceInfo.getAgeGroup(PrefUtils.getUser()?.dob))
                    put("age", DeviceInfo.getAge(PrefUtils.getUser()?.dob))
                    put("dob", PrefUtils.getUser()?.dob ?: "")
                    put("account creation date",PrefUtils.getUser()?.createdAt ?: "")
                    put("city", PrefUtils.getUser()?.location?.city ?: "")
                    put("state", PrefUtils.getUser()?.location?.state ?: "")
                    // Genre names are read back from preferences, and null names are dropped with
                    // mapNotNull.
                    put("genres selected", ArrayList(
                        PrefUtils.getGenres()?.mapNotNull { it.name } ?: listOf()
                    ))
                    put("total listening time",
                        String.format("%.2f",
                            (PrefUtils.getUser()?.meta?.aggregations?.listeningTime ?: 0).toFloat() / 60
                        ).replace(",", ".")
                    )
                }
                // Counter user properties are set again, this time with "genres selected"
                // included.
                CounterAnalytics.setUserProperties(params)
            }
        }
    }

    /**
     * Read source from intent extras
     */
    private fun readSourceFromIntent() {
        // hasExtra guards the read, so source is changed only when the extra is present.
        if (intent.hasExtra("source")) {
            val sourceData = intent.getStringExtra("source")
            // A null extra value is stored as the empty string.
            source = if (sourceData != null) sourceData else ""
        }
    }

    /**
     * Handle error during social login
     */
    private fun handleSocialLoginError(loginType: String, message: String?, isApiError: Boolean = true) {
        // Any login type other than "facebook" or "google" does nothing here.
        if (loginType == "facebook") {
            // Logging out of Facebook clears the stored token, so onFacebookLoginClick will open
            // the login dialog next time instead of reusing the token.
            if (isApiError) DeviceInfo.showMessage(this, getString(R.string.facebook_error_msg))
            LoginManager.getInstance().logOut()
        } else if (loginType == "google") {
            // The message is shown only when isApiError is true; it defaults to true.
            if (isApiError) DeviceInfo.showMessage(this, getString(R.string.google_error_msg))
            // The isInitialized check is needed because googleSignInClient is lateinit and reading
            // it unset would throw.
            if (::googleSignInClient.isInitialized) {
                // Signing out makes the next Google attempt show the account picker again.
                googleSignInClient.signOut()
            }
        }
    }
}
