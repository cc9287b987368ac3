package noice.app.modules.onboarding.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.fragment.NavHostFragment
import noice.app.R
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.onboarding.models.CompleteProfileRequest
import noice.app.modules.onboarding.models.LoginChangeEvent
import noice.app.modules.onboarding.viewmodel.CompleteProfileViewModel
import noice.app.rest.Resource
import noice.app.utils.PrefUtils
import noice.app.views.ErrorView
import noice.app.views.SnackbarHelper
import unnamed.ActivityCompleteProfileBinding
import unnamed.AnalyticsTracker as AnalyticsLogger
import unnamed.ApiPayload
import unnamed.AppUtils
import unnamed.BaseActivity
import unnamed.ConfirmDialog
import unnamed.CounterAnalytics
import unnamed.DetailAnalytics
import org.greenrobot.eventbus.EventBus
import androidx.navigation.NavController
import androidx.activity.OnBackPressedCallback
import unnamed.ResourceStatus

class CompleteProfileActivity : BaseActivity() {

    private lateinit var binding: ActivityCompleteProfileBinding
    private val viewModel: CompleteProfileViewModel by viewModels()

    private var navController: NavController? = null
    private var loginChangeEvent: LoginChangeEvent? = null

    /** Source screen passed in from the calling screen, sent with the screen_view analytics event. */
    private var sourceScreen: String = ""

    private var confirmDialog: ConfirmDialog? = null

    companion object {

        /**
         * Starts the Complete Profile screen.
         *
         * @param ctx         Context used to start the screen
         * @param source      Source screen name — passed to analytics for attribution
         * @param event  Optional login change data; posted on the event bus when onboarding completes
         */
        fun start(ctx: Context, source: String, event: LoginChangeEvent? = null) {
            val intent = Intent(ctx, CompleteProfileActivity::class.java)
            intent.putExtra("LOGIN_CHANGE_EVENT", event)
            intent.putExtra("SOURCE_SCREEN", source)
            ctx.startActivity(intent)
        }
    }

    /** Reads the intent extras passed to this screen. */
    private fun readIntentExtras() {
        // Each field keeps its default when its extra is absent; a null source string also falls
        // back to empty.
        if (intent.hasExtra("LOGIN_CHANGE_EVENT"))
            loginChangeEvent = AppUtils.getParcelable(LoginChangeEvent::class.java, intent, "LOGIN_CHANGE_EVENT")
        if (intent.hasExtra("SOURCE_SCREEN"))
            sourceScreen = intent.getStringExtra("SOURCE_SCREEN") ?: ""
    }

    /**
     * Marks onboarding complete and navigates to HomeActivity.
     *
     * When there is no login change event to post, the task is cleared so the user
     * cannot press back to the Complete Profile screen after onboarding is done.
     *
     */
    private fun navigateToHome() {
        // Resets the stored onboarding step to 0 so onboarding is treated as finished on later
        // launches.
        PrefUtils.setOnboardingStep(0)
        CounterAnalytics.trackParam("onboarding completed", "", null)
        DetailAnalytics.trackEventWithProperty(this, "onboarding completed", "", null)

        val intent = Intent(this, HomeActivity::class.java)
        if (loginChangeEvent != null) {
            // The event is posted before HomeActivity starts and the task is left intact, so a
            // screen already in the back stack can receive it.
            EventBus.getDefault().post(loginChangeEvent)
        } else {
            // No event to forward — clear the task so the user cannot navigate back to onboarding
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    }

    private fun initViews() {
        // Submit the profile when the view model emits the update-details event
        viewModel.subscribeEvents(this) { eventKey ->
            if (eventKey == "EVENT_UPDATE_DETAILS") submitProfile()
        }

        // The cast assumes the layout hosts a NavHostFragment under this id and throws otherwise.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.navHostCompleteProfile) as NavHostFragment
        navController = navHostFragment.navController

        binding.toolbar.setBackClick {
            // Routes the toolbar back button through the dispatcher so it follows the same rules
            // as the system back button.
            onBackPressedDispatcher.onBackPressed()
        }
        val onBackPress = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back on the birthday step asks for confirmation instead of navigating up; every
                // other step pops the navigation stack.
                if (navController?.currentDestination?.label == getString(R.string.birthday)){
                    confirmDialog = ConfirmDialog()
                    confirmDialog?.show(supportFragmentManager, "confirm")
                } else
                    navController?.navigateUp()
            }
        }
        onBackPressedDispatcher.addCallback(this, onBackPress)
        // Progress is set on every destination change, so returning to the birthday step drops the
        // bar back to 50.
        navController?.addOnDestinationChangedListener { controller, destination, arguments->
            val currentDestinationStr = destination.label
            // The birthday step shows half progress, every other step shows 85
            if (currentDestinationStr == getString(R.string.birthday)) {
                binding.progressBar.setProgress(50)
            } else {
                binding.progressBar.setProgress(85)
            }
        }
    }

    /**
     * Builds the request from the ViewModel's collected profile state and sends it to the server.
     * On success → [navigateToHome]. On failure → show the server message or a generic error snackbar.
     */
    private fun submitProfile() {
        val errorView: ErrorView = binding.errorView
        // The loading view is hidden again on both the success and failure branches below.
        errorView.showLoading()

        val request: CompleteProfileRequest = viewModel.buildRequest()

        viewModel.completeProfile(request).observe(this) { resource: Resource<out ApiPayload<Boolean>>? ->
            if (resource?.status == ResourceStatus.LOADING) return@observe
            // Success needs both a SUCCESS status and a payload of true; a SUCCESS with false or
            // null data goes to the error branch.
            if (resource?.status == ResourceStatus.SUCCESS && resource.data?.data == true) {
                binding.errorView.hide()
                navigateToHome()
            } else {
                binding.errorView.hide()
                // Falls back to the generic message when the resource is null or carries no server
                // message.
                SnackbarHelper.SnackbarBuilder().setView(binding.root).setMessage(resource?.message ?: getString(R.string.something_is_wrong)).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCompleteProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Extras are read before analytics so previousScreen carries the caller's source instead
        // of the empty default.
        readIntentExtras()
        initViews()
        val bundle = Bundle().apply {
            putString("screen_name", "Onboarding_Profile_Completion")
            putString("previousScreen", sourceScreen)
        }
        AnalyticsLogger.logEventWithSession("screen_view", bundle)
    }

    override fun onDestroy() {
        // Dismissing with state loss avoids an exception when the activity is destroyed after its
        // state has been saved.
        if (confirmDialog?.isAdded == true) confirmDialog?.dismissAllowingStateLoss()
        super.onDestroy()
    }
}
