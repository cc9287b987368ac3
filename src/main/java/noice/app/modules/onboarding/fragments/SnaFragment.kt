/*
 * Runs silent network authentication as a chain of LiveData calls on MobileLoginViewModel. It
 * requests an SNA session for the stored country code and number, opens the returned evurl, logs
 * in with the session id, and then loads the user. Each stage observes the result of the one
 * before, and every failure goes to fallBackToOtp. The done flag marks that the flow has ended,
 * whether in success or fallback, and stops both a restart and a second navigation.
 */
package noice.app.modules.onboarding.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import noice.app.R
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.onboarding.activity.CompleteProfileActivity
import noice.app.modules.onboarding.models.LoginRequest
import noice.app.modules.onboarding.models.MobileLoginRequest
import noice.app.modules.onboarding.viewmodel.MobileLoginViewModel
import noice.app.utils.PrefUtils
import unnamed.BaseFragment
import org.greenrobot.eventbus.EventBus
import unnamed.FragmentSnaBinding
import unnamed.ResourceStatus

/**
 * Silent network authentication: the back end hands out a check URL that the carrier network
 * confirms when the phone opens it; a confirmed check logs in with type "sna". Any failure falls
 * back to the OTP step for the same number.
 */
class SnaFragment : BaseFragment() {

    private lateinit var binding: FragmentSnaBinding
    private val viewModel by activityViewModels<MobileLoginViewModel>()
    /**
     * Lives on the fragment, not the view, so it survives the view being destroyed while this
     * fragment waits on the back stack.
     */
    private var done = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSnaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the view is recreated after the flow has ended, nothing is requested again.
        if (done) return
        val request = MobileLoginRequest(mutableListOf("sna"), viewModel.getCountryCode(), viewModel.phoneNumber, null)
        viewModel.requestOtp("sna", request).observe(viewLifecycleOwner) { response ->
            if (response?.status == ResourceStatus.LOADING) return@observe
            // The session id used for login comes from this object and the check URL from its sna
            // part; if either is missing there is no SNA.
            val otp = response?.data?.data
            val evurl = otp?.sna?.evurl
            if (response?.status != ResourceStatus.SUCCESS || otp == null || evurl.isNullOrEmpty()) {
                fallBackToOtp()
                return@observe
            }
            viewModel.getEvUrlResponse(evurl).observe(viewLifecycleOwner) { check ->
                if (check?.status == ResourceStatus.SUCCESS) login(otp.id) else fallBackToOtp()
            }
        }
    }

    private fun login(snaId: String) {
        // Logs in with type "sna" and the session id. A final non-success or a null body falls
        // back to OTP, while LOADING just waits.
        viewModel.loginWithEmail(LoginRequest("sna", snaId, true, PrefUtils.getAppsFlyerId()))
            .observe(viewLifecycleOwner) { resource ->
                val loginResponse = resource?.data
                if (resource?.status != ResourceStatus.SUCCESS || loginResponse == null) {
                    if (resource?.status != ResourceStatus.LOADING) fallBackToOtp()
                    return@observe
                }
                PrefUtils.saveLoginResponse(loginResponse, "sna")
                viewModel.clearSession()
                PrefUtils.setLoggedIn(true)
                PrefUtils.setLoginType("sna")
                fetchUser()
            }
    }

    private fun fetchUser() {
        val options = HashMap<String, String>()
        options["listeningTime"] = "false"
        // The pipe joins two entity names into one query value, and listeningTime is sent as the
        // string "false".
        options["includeEntities"] = "userActions|artist"
        viewModel.login(options).observe(viewLifecycleOwner) { response ->
            val user = response?.data?.data
            if (response?.status == ResourceStatus.LOADING) return@observe
            if (response?.status != ResourceStatus.SUCCESS || user == null) {
                fallBackToOtp()
                return@observe
            }
            // Set before the branches below, so a later failure callback cannot fall back to OTP
            // once the user has been saved.
            done = true
            PrefUtils.saveUser(user)
            if (user.isOnboardingComplete == true) {
                PrefUtils.setOnboardingState(0)
                // A pending loginChangeEvent is posted and this activity closes. Without one, Home
                // starts as a fresh task.
                if (viewModel.loginChangeEvent != null) {
                    EventBus.getDefault().post(viewModel.loginChangeEvent)
                    requireActivity().finish()
                } else {
                    val intent = Intent(requireContext(), HomeActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            } else {
                // A profile that is not complete gets onboarding state 1 and goes to
                // CompleteProfileActivity, which receives the same loginChangeEvent.
                PrefUtils.setOnboardingState(1)
                CompleteProfileActivity.start(requireContext(), "Onboarding_SNA", viewModel.loginChangeEvent)
            }
        }
    }

    private fun fallBackToOtp() {
        // The first call wins; a second failure path or a late callback returns here.
        if (done) return
        done = true
        val controller = findNavController()
        // The destination check keeps the action from firing after the user has already left this
        // screen.
        if (controller.currentDestination?.id == R.id.snaFragment) {
            controller.navigate(SnaFragmentDirections.actionSnaOtp(viewModel.phoneNumber))
        }
    }
}
