/*
 * Drives the OTP step of phone login: it requests a one-time code for the phone number held in the
 * shared view model, listens for the code by SMS, and exchanges the code for a login.
 * onViewCreated calls startSmsListener, which registers an SmsReceiver and then calls
 * requestInitialOtp and requestOtp, running reCAPTCHA first when required. A successful request
 * stores the returned id in sessionToken and starts a 60-second resend countdown. A tap on verify
 * or an SMS-delivered code calls loginWithOtp, which sends enteredOtp with sessionToken; on
 * success fetchUserProfile routes the user to home, profile completion or back to the caller. The
 * verifying flag keeps these two entry points from sending the code twice.
 */
package noice.app.modules.onboarding.fragments

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import noice.app.R
import noice.app.model.user.User
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.onboarding.activity.CompleteProfileActivity
import noice.app.modules.onboarding.models.LoginRequest
import noice.app.modules.onboarding.models.LoginResponse
import noice.app.modules.onboarding.models.MobileLoginRequest
import noice.app.modules.onboarding.models.OtpResponse
import noice.app.modules.onboarding.viewmodel.MobileLoginViewModel
import noice.app.rest.Resource
import noice.app.utils.PrefUtils
import noice.app.views.SnackbarHelper
import unnamed.AnalyticsTracker
import unnamed.AnalyticsTracker2
import unnamed.AppUtils
import unnamed.ApiResponse
import unnamed.BaseFragment
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import unnamed.FragmentOtpBinding
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import unnamed.NetworkUtils
import unnamed.OtpCompletionListener
import unnamed.PlayerAnalytics
import unnamed.ReCaptchaHelper
import unnamed.ResourceStatus
import unnamed.CompleteListener
import unnamed.SmsReceiver
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient

/**
 * Receives OTP input callbacks through onOtpComplete, after the input view registers it in
 * onViewCreated. Receives SMS callbacks through onOTPReceived, onTimeout and onError, after
 * startSmsListener passes it to SmsReceiver.setListener.
 */
class OtpFragment : BaseFragment(), OtpCompletionListener,
    SmsReceiver.Listener {

    companion object

    private lateinit var binding: FragmentOtpBinding
    /**
     * Assigned in onAttach; because it is lateinit, any use before attachment throws.
     */
    private lateinit var ctx: Context
    private var resendTimer: CountDownTimer? = null
    private var smsReceiver: SmsReceiver? = null
    /**
     * Set in loginWithOtp and reset to false only on the failure paths of the login and profile
     * requests. After a successful login it stays true, so later verify taps and SMS codes are
     * ignored.
     */
    private var verifying: Boolean = false
    /**
     * Written by the verify button and onOtpComplete, and read only by loginWithOtp.
     */
    private var enteredOtp: String = ""
    /**
     * Scoped to the activity, so the phone number, country code, attempt count and pending login
     * event set on the previous screen are visible here.
     */
    private val viewModel by activityViewModels<MobileLoginViewModel>()
    /**
     * The otp id from the last successful requestOtp, sent as otpId when logging in; it stays
     * empty until a request succeeds.
     */
    private var sessionToken: String = ""

    private val navArgs: OtpFragmentArgs by navArgs()

    private fun observeOtpPage() {
        // Runs the reCAPTCHA check with action "otpPage". The proceed flag and the error message
        // are checked separately, so a result can both trigger a request and show a snackbar.
        viewModel.verifyRecaptcha("otpPage", object : CompleteListener<ReCaptchaHelper.ReCaptchaResponse> {
            override fun onResult(result: ReCaptchaHelper.ReCaptchaResponse) {
                if (result.proceed) {
                    requestOtp(result.token)
                }
                if (!result.errorMessage.isNullOrEmpty()) {
                    SnackbarHelper.SnackbarBuilder()
                        .setView(binding.root)
                        .setMessage(result.errorMessage!!)
                        .show()
                }
            }
        })
    }

    /**
     * forNewUser only adds the user_registered analytics event; the routing below is the same for
     * new and returning users.
     */
    private fun fetchUserProfile(forNewUser: Boolean = false) {
        val options = HashMap<String, String>()
        options.put("listeningTime", "false")
        options.put("includeEntities", "userActions|artist")
        viewModel.login(options)
            .observe(this.viewLifecycleOwner) { response: Resource<ApiResponse<User>?>? ->
                val user = response?.data?.data
                // A success status with a null user goes to the error branch below, and loading
                // emissions fall through both branches.
                if (response?.status == ResourceStatus.SUCCESS && user != null) {
                    PrefUtils.saveUser(user)
                    EventTracker.identifyUser(ctx,PrefUtils.getUser()?.id.orEmpty())
                    EventTracker.setUserProperties(ctx,true)
                    EventTracker.trackEventWithProperty(ctx,"logged in","login type","phone")
                    if (forNewUser) {
                        AnalyticsTracker.logEventWithSession("user_registered", Bundle().apply {
                            putString("loginType", "otp")
                            putString("phoneNumber", viewModel.getFormattedPhone())
                            putString("profileUserId", response.data?.data?.id)
                        })
                    }
                    AnalyticsTracker.setUserProperties()

                    // A complete profile sets onboarding state 0 and leaves onboarding; an
                    // incomplete one sets state 1 and opens CompleteProfileActivity with the same
                    // pending event.
                    if (response.data?.data?.isOnboardingComplete == true) {
                        PrefUtils.setOnboardingState(0)
                        // When a login change event is pending, it is posted on the EventBus and
                        // the host activity is finished, instead of starting HomeActivity.
                        if (viewModel.loginChangeEvent != null) {
                            EventBus.getDefault().post(viewModel.loginChangeEvent)
                            (ctx as AppCompatActivity).finish()
                        } else {
                            val intent = Intent(ctx, HomeActivity::class.java)
                            // Clearing the task makes HomeActivity the new root, so Back cannot
                            // return to the onboarding screens.
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)

                        }
                    } else {
                        PrefUtils.setOnboardingState(1)
                        CompleteProfileActivity.start(ctx, "Onboarding_OTP_Input", viewModel.loginChangeEvent)
                    }
                } else if (response?.status != ResourceStatus.LOADING) {
                    verifying = false
                    AnalyticsTracker.logEventWithSession("login_error", Bundle().apply {
                        putString("loginType", "phone")
                        putString("loginStep", "otp")
                        putString("phoneNumber", viewModel.phoneNumber)
                        putString("networkType", NetworkUtils.getNetworkType(ctx))
                        putString("exception", response?.message)
                    })

                }
                // The error view is hidden once the request settles, whether it succeeded or
                // failed.
                if (response?.status != ResourceStatus.LOADING) {
                    binding.errorView.hide()
                }
            }
    }

    private fun loginWithOtp() {
        // The flag is set before the attachment check, so a call made while another is in flight
        // returns at once.
        if (verifying) return
        verifying = true
        if (isDetached || isRemoving || !isAdded) {
            return
        }
        binding.errorView.clearError()
        viewModel.loginWithEmail(
            request = LoginRequest(
                type = "otp",
                otp = enteredOtp,
                otpId = sessionToken,
                appsFlyerId = PrefUtils.getAppsFlyerId()
            )
        )
            .observe(this.viewLifecycleOwner) { resource: Resource<LoginResponse> ->
                if (resource?.status == ResourceStatus.SUCCESS && resource.data != null) {
                    // The order matters: the login response is saved and the session cleared
                    // before the profile fetch starts.
                    resource.data?.let { loginResponse ->
                        PrefUtils.saveLoginResponse(loginResponse, "otp")
                        viewModel.clearSession()
                        PrefUtils.setLastLoginVersion("18")
                        // For newUser true the profile fetch logs user_registered; any other
                        // value, including null, takes the returning-user path and logs login.
                        if (loginResponse.newUser == true) {
                            fetchUserProfile(true)
                            PlayerAnalytics.trackParam("user registered","login type","phone")
                            EventTracker.trackEventWithProperty(ctx,"user registered","login type","phone")
                        } else {
                            fetchUserProfile()
                            AnalyticsTracker.logEventWithSession("login", Bundle().apply {
                                putString("loginType", "phone")
                                putString("phoneNumber", viewModel.phoneNumber)
                            })
                        }
                        // fetchUserProfile only starts observing, so these flags are written
                        // whatever the profile request later returns.
                        PrefUtils.setLoggedIn(true)
                        PrefUtils.setRegistered(false)
                        PrefUtils.setLoginType("otp")
                        AnalyticsTracker.logSession("otp_verified")
                    }
                } else {
                    // Clearing the flag lets the user retry with another tap or another SMS.
                    verifying = false
                    binding.errorView.hide()
                    binding.otpInput.error = getString(R.string.enter_your_otp_code_first)

                    SnackbarHelper.SnackbarBuilder()
                        .setView(binding.root)
                        .setMessage(getString(R.string.failed_try_again))
                        .show()
                    AnalyticsTracker.logEventWithSession("login_error", Bundle().apply {
                        putString("loginType", "phone")
                        putString("loginStep", "otp")
                        putString("phoneNumber", viewModel.phoneNumber)
                        putString("networkType", NetworkUtils.getNetworkType(ctx))
                        putString("exception", resource.message)
                    })

                }
            }
    }

    /**
     * Navigates only while this fragment is the current destination. A repeated tap after
     * navigation would otherwise ask a different destination for an action it may not define.
     */
    private fun navigateTo(direction: NavDirections) {
        val controller = Navigation.findNavController(requireView())
        val current = controller.currentDestination
        if (current?.id == R.id.navigationOtpFragment) {
            controller.navigate(direction)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.ctx = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentOtpBinding.inflate(inflater, container, false)
        // Logged each time the view is created, so returning from the back stack logs another
        // screen_view.
        AnalyticsTracker.logEventWithSession("screen_view",
            Bundle().apply {
                putString("screen_name", "Onboarding_OTP_Input")
                putString("previousScreen", "Onboarding_PhoneNumber_Input")
            }
        )
        return binding.root
    }

    /**
     * With autofill no request token is sent; otherwise a
     * reCAPTCHA check runs first when the view model reports no login attempts remain.
     */
    private fun requestInitialOtp(isAutofill: Boolean) {
        if (isAutofill) {
            requestOtp(null)
        } else {
            // onViewCreated passes true, so the first request never runs reCAPTCHA; only the
            // resend button can reach this check.
            if (!viewModel.canAttemptLogin()) {
                observeOtpPage()
            } else {
                requestOtp(null)
            }
        }
    }

    private fun requestOtp(recaptchaToken: String?) {
        // The method can be called from the reCAPTCHA callback after the view is gone; without a
        // view, binding and viewLifecycleOwner cannot be used.
        if (view == null) return
        val phoneRequest = MobileLoginRequest(
            channels = mutableListOf("sms"),
            countryCode = viewModel.getCountryCode(),
            mobileNumber = viewModel.phoneNumber,
            recaptchaResponse = recaptchaToken
        )
        binding.errorView.clearError()
        viewModel.requestOtp("otp", phoneRequest)
            .observe(this.viewLifecycleOwner) { response: Resource<ApiResponse<OtpResponse>>? ->
                if (response?.status == ResourceStatus.LOADING) return@observe
                binding.errorView.hide()
                when (response?.status) {
                    ResourceStatus.SUCCESS -> {
                        // Only a success with a non-null payload counts as sent. Its attempt
                        // increment feeds canAttemptLogin on the next resend, and it returns
                        // before the failure handling. A success with a null payload and every
                        // error status fall through to the lines below.
                        response.data?.data?.let {
                            viewModel.incrementLoginAttempts()
                            binding.otpInput.error = null
                            sessionToken = response.data?.data?.id.toString()
                            AppUtils.showMessage(
                                ctx,
                                ctx.getString(R.string.msg_otp_request_success)
                            )
                            startResendCountdown()
                            AnalyticsTracker2.getInstance().logEvent("otp requested")
                            EventTracker.trackEventWithProperty(ctx,"otp requested","",null)
                            return@observe
                        }
                    }

                    else -> Unit
                }
                // On failure the server message is shown and the resend button is revealed at
                // once, without waiting for the countdown.
                binding.otpInput.error = response?.message.toString()
                binding.retryLayout.visibility = View.VISIBLE
                binding.resendButton.visibility = View.VISIBLE
                AppUtils.showMessage(ctx, response?.message.toString())
            }
    }

    /**
     * Counts down 60 s in 1 s ticks, and the resend button stays hidden until onFinish.
     */
    private fun startResendCountdown() {
        binding.timerText.visibility = View.VISIBLE
        binding.resendButton.visibility = View.GONE
        resendTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The seconds are the total seconds minus the whole minutes. For example, 45000 ms
                // gives 0 min and 45 s, shown as "00:45", and 60000 ms gives "01:00".
                val formattedTime = String.format(
                    "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                )
                binding.timerText.text = formattedTime
            }

            override fun onFinish() {
                binding.timerText.visibility = View.GONE
                binding.resendButton.visibility = View.VISIBLE
            }
        }.start()
    }

    override fun onDestroyView() {
        // The timer is cancelled so that onTick and onFinish cannot touch the binding after the
        // view is destroyed.
        resendTimer?.let {
            it.cancel()
            resendTimer = null
        }
        // startSmsListener keeps at most one receiver registered; the current one is held and
        // unregistered here.
        if (smsReceiver != null) {
            ctx.unregisterReceiver(smsReceiver)
        }
        super.onDestroyView()
    }

    /**
     * Any receiver left from an earlier call is unregistered first, so a resend does not stack
     * receivers. A failure anywhere in the setup is only printed, and the OTP request below still
     * runs because it sits outside the try.
     */
    private fun startSmsListener(isAutofill: Boolean) {
        try {
            smsReceiver?.let {
                ctx.unregisterReceiver(it)
                smsReceiver = null
            }
            smsReceiver = SmsReceiver().also {
                it.setListener(this@OtpFragment)
            }
            val client: SmsRetrieverClient = SmsRetriever.getClient(ctx)
            val intentFilter = IntentFilter()
            intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
            ctx.registerReceiver(smsReceiver, intentFilter)
            val task = client.startSmsRetriever()
            // An asynchronous failure to start the SMS retriever is reported to analytics, and the
            // OTP request still goes out.
            task.addOnFailureListener { e: Exception ->
                logSmsRetrieverError(e)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        requestInitialOtp(isAutofill)
    }

    /**
     * Adds the error source and exception message to the event before logging it as "error
     * encountered".
     */
    private fun logSmsRetrieverError(e: Exception) {
        val errorEvent = AnalyticsTracker2.getInstance()
        errorEvent.addProperty("error source","sms retriever")
        errorEvent.addProperty("error name", e.message)
        errorEvent.logEvent("error encountered")
        e.printStackTrace()
    }

    /**
     * An SMS timeout or receiver error is only logged; the user can still type the code or resend.
     */
    override fun onTimeout() {
        Log.d("OtpFragment", "otp timeout")
    }

    override fun onError(error: String) {
        Log.d("OtpFragment", "message$error")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.otpInput.setupListeners()
        binding.otpInput.setOtpCompletionListener(this)
        binding.phoneText.text = viewModel.getFormattedPhone()
        // Passing true requests the first code without the reCAPTCHA check.
        startSmsListener(true)


        binding.verifyButton.setOnClickListener {
            enteredOtp = binding.otpInput.getOtpValue()
            // Codes shorter than four characters, such as "123", are rejected with a snackbar and
            // an input error, and no request is sent.
            if (enteredOtp.isNotEmpty() && enteredOtp.length >= 4) {
                AppUtils.hideKeyboardFromActivity(ctx)

                PlayerAnalytics.trackParam("otp verified","",null)
                EventTracker.trackEventWithProperty(ctx,"otp verified", "",null)
                loginWithOtp()
            } else {
                SnackbarHelper.SnackbarBuilder()
                    .setView(binding.root)
                    .setMessage(getString(R.string.otp_does_not_match))
                    .show()
                binding.otpInput.error = getString(R.string.enter_your_otp_code_first)
            }
        }

        binding.resendButton.setOnClickListener {
            binding.otpInput.error = null
            binding.otpInput.setOtp("")
            // Clears the input, re-registers the SMS listener and requests a new code with
            // isAutofill false, so the attempt-based reCAPTCHA check applies.
            startSmsListener(isAutofill = false)

            PlayerAnalytics.trackParam("otp requested","",null)
            EventTracker.trackEventWithProperty(ctx,"otp requested","",null)
        }

        binding.changeNumberButton.setOnClickListener {
            binding.otpInput.error = null
            // Goes back to number entry through the guarded navigateTo.
            navigateTo(OtpFragmentDirections.actionChangeNumber())
        }
    }

    override fun onOTPReceived(otp: String) {
        // The work runs in lifecycleScope, which uses the main dispatcher and is cancelled with
        // the fragment, so the view is touched on the UI thread. loginWithOtp sends enteredOtp,
        // not the otp parameter, and a verify tap already in flight makes this call return at
        // once.
        lifecycleScope.launch {
            binding.otpInput.setOtp(otp)
            loginWithOtp()
        }
    }

    override fun onOtpComplete(message: String?) {
        // A null message becomes an empty string. A later verify tap overwrites this field from
        // the input view.
        enteredOtp = message ?: ""
    }
}
