/*
 * Runs the mobile-number login flow in a navigation host. `start` packs an optional
 * `LoginChangeEvent` into the intent, and `onCreate` hands the view model a `ReCaptchaHelper` and
 * that event before wiring navigation. Back presses from the toolbar and from the system both go
 * through one dispatcher callback, which picks its action from the current destination's label
 * text.
 */
package noice.app.modules.onboarding.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import noice.app.R
import noice.app.modules.onboarding.fragments.LoginFragmentDirections
import noice.app.modules.onboarding.models.LoginChangeEvent
import noice.app.modules.onboarding.viewmodel.MobileLoginViewModel
import unnamed.BaseActivity
import unnamed.MobileLoginBinding
import unnamed.ReCaptchaHelper

class MobileLoginActivity : BaseActivity() {
    private val viewModel: MobileLoginViewModel by viewModels()
    private lateinit var binding: MobileLoginBinding
    private var navController: NavController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MobileLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This is assigned on every `onCreate`, so after a configuration change the retained view
        // model gets a helper built with the new activity instance.
        viewModel.reCaptchaHelper = ReCaptchaHelper(this)
        forwardLoginChangeEvent()
        setupNavigation()
    }

    private fun forwardLoginChangeEvent() {
        val event =
            intent.run {
                // API 33 and later use the typed getter. Older versions use a safe cast, so an
                // extra of another `Parcelable` type yields null instead of throwing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getParcelableExtra("LOGIN_CHANGE_EVENT", LoginChangeEvent::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    getParcelableExtra<Parcelable>("LOGIN_CHANGE_EVENT") as? LoginChangeEvent
                }
            }
        // This is null when the activity was started without an event.
        viewModel.loginChangeEvent = event
    }

    private fun setupNavigation() {
        // The hard cast throws if the fragment at `navHostMobileLogin` is not a `NavHostFragment`.
        navController =
            (supportFragmentManager.findFragmentById(R.id.navHostMobileLogin) as NavHostFragment)
                .navController
        // The toolbar is hidden while the country chooser is shown
        navController?.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.label == getString(R.string.country_chooser)) {
                binding.toolbar.visibility = View.GONE
            } else {
                binding.toolbar.visibility = View.VISIBLE
            }
        }
        // Routing the toolbar's back button through the dispatcher makes it reach the same
        // callback as system back.
        binding.toolbar.setBackClick { onBackPressedDispatcher.onBackPressed() }
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Destinations are matched by label against string resources, so the nav graph
                    // labels must equal these strings or back falls through to `navigateUp`.
                    when (navController?.currentDestination?.label) {
                        // Leaving the OTP screen uses the `navigateBack` action rather than a
                        // plain pop.
                        getString(R.string.otp_fragment) -> {
                            navController?.navigate(
                                LoginFragmentDirections.navigateBack(),
                            )
                        }

                        getString(R.string.mobile_number_fragment) -> {
                            // Back on the mobile number screen closes the whole activity instead
                            // of popping.
                            finish()
                        }

                        else -> {
                            navController?.navigateUp()
                        }
                    }
                }
            },
        )
    }

    companion object {
        fun start(
            ctx: Context,
            event: LoginChangeEvent? = null,
        ) {
            val intent = Intent(ctx, MobileLoginActivity::class.java)
            intent.putExtra("LOGIN_CHANGE_EVENT", event)
            ctx.startActivity(intent)
        }
    }
}
