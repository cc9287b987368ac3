/*
 * Runs a three-page onboarding flow in a ViewPager2 whose swiping is turned off, so pages change
 * only through view-model signals and the back button. The progress bar follows the page. Reaching
 * the last page, or confirming the skip dialog, submits completion. Leaving for the login or home
 * screen needs both the completion response and, on the non-skip path, a two-second delay, tracked
 * by two flags. The pending pref flag is cleared on pause and again just before leaving.
 */
package noice.app.modules.onboarding.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.onboarding.models.OnBoardingComplete
import noice.app.modules.onboarding.viewmodel.NewOnBoardingViewModel
import noice.app.utils.PrefUtils
import org.json.JSONObject
import unnamed.ActivityOnBoardingBinding
import unnamed.AnalyticsTracker2
import unnamed.ConfirmDialog
import unnamed.DialogCallback
import unnamed.LoginDialogProvider
import unnamed.LoginGateActivity
import unnamed.OnBoardingPagerAdapter
import unnamed.PlayerAnalytics

class OnBoardingActivity : LoginGateActivity() {

    companion object

    private lateinit var binding: ActivityOnBoardingBinding
    private var adapter: OnBoardingPagerAdapter? = null

    private val viewModel: NewOnBoardingViewModel by viewModels()

    /**
     * Set only when the completion response is observed; navigateToNextScreen needs this and
     * navigationEnabled both true.
     */
    private var onboardingComplete = false
    /**
     * Starts true so the skip path can navigate as soon as the response arrives; the last page
     * sets it false for two seconds.
     */
    private var navigationEnabled = true

    private val handler = Handler(Looper.getMainLooper())

    // Navigation only happens once the completion response has arrived and this delay has passed
    private val delayedNavigation = Runnable {
        navigationEnabled = true
        navigateToNextScreen()
    }

    /**
     * From page 2 this goes back to page 1; pages 0 and 1 fall through to the default back
     * behaviour, which leaves the screen.
     */
    override fun onBackPressed() {
        val currentPage = binding.viewPager.currentItem
        if (currentPage != 0 && currentPage != 1) {
            binding.viewPager.setCurrentItem(currentPage - 1)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnBoardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViewPager()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending runnable stops it from starting a new activity after this one is
        // destroyed.
        handler.removeCallbacks(delayedNavigation)
    }

    override fun onPause() {
        super.onPause()
        clearPendingFlag()
    }

    private fun setupViewPager() {
        adapter = OnBoardingPagerAdapter(this)
        binding.viewPager.adapter = adapter
        // With user input off, the page changes only through advanceStep or onBackPressed.
        binding.viewPager.isUserInputEnabled = false

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        binding.progressBar.progress = 33
                        binding.progressBar.visibility = View.VISIBLE
                    }

                    1 -> {
                        binding.progressBar.progress = 66
                        binding.progressBar.visibility = View.VISIBLE
                    }

                    2 -> {
                        binding.progressBar.progress = 100
                        binding.progressBar.visibility = View.VISIBLE
                        // Landing on the last page submits without skipping, which starts the
                        // two-second hold.
                        submitOnboarding(false)
                    }
                }
            }
        })

        // Step 1 opens the skip dialog and step 2 moves forward one page; any other value is
        // ignored.
        viewModel.getCurrentStep().observe(this) { action -> advanceStep(action) }

        viewModel.getSuccessData().observe(this) {
            if (it != null) advanceStep(2)
        }
    }

    private fun advanceStep(action: Int) {
        when (action) {
            1 -> {
                showSkipDialog()
            }
            2 -> binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1)
        }
    }


    //isSkipped -> when the user clicks skip btn
    //!isSkipped when users select the motivation option
    private fun submitOnboarding(isSkipped: Boolean) {
        // On the skip path no delay is posted, so navigation waits only for the response.
        if (!isSkipped) {
            navigationEnabled = false
            handler.postDelayed(delayedNavigation, 2000)
        }

        // Each call adds a new observer to the returned LiveData; on emission, onboarding is
        // marked done in prefs.
        viewModel.completeOnBoarding(
            OnBoardingComplete(true, onboardingJourney = "genre")
        ).observe(this) {
            PrefUtils.setOnboardingDone(true)
            onboardingComplete = true
            // If the delay is still running, this does nothing and the runnable navigates later.
            // Example: a response at 500 ms waits until 2000 ms; with a response at 3000 ms, the
            // runnable at 2000 ms finds onboardingComplete false, so this call navigates at 3000
            // ms.
            navigateToNextScreen()
        }
    }

    private fun navigateToNextScreen() {
        if (onboardingComplete && navigationEnabled) {
            clearPendingFlag()
            // The variant, which defaults to "on", is matched as a whole against the regex "on",
            // so only exactly "on" opens LoginActivity.
            val intent = if (LoginDialogProvider.getVariant(
                    "login-on-onboarding-registration",
                    "on"
                ).matches("on".toRegex())
            ) Intent(this, LoginActivity::class.java)
            else Intent(this, HomeActivity::class.java)
            intent.apply {
                // Clearing the task keeps back from returning to onboarding.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            startActivity(intent)
            finish()
        }
    }


    private fun showSkipDialog() {
        ConfirmDialog.Builder()
            .setTitle(getString(R.string.skip_on_boarding))
            .setMessage(getString(R.string.skip_on_boarding_desc))
            .setPositiveButton(getString(R.string.yes))
            .setCallback(object : DialogCallback<Boolean> {
                override fun onAction(value: Boolean, id: Int) {
                    // Only the positive button acts; any other id dismisses the dialog with no
                    // effect.
                    if (id == ConfirmDialog.POSITIVE) {
                        val tracker = AnalyticsTracker2.getInstance()
                        tracker.addProperty("source", "Entertainment selection page")
                        tracker.addProperty("motivation selected", "genre")
                        tracker.sendEvent("onboarding page skipped")
                        BaseApplication.getAmplitudeExperimentClient().setUserProperty(
                            "motivation_selected",
                            "genre"
                        )
                        PlayerAnalytics.trackWithReferrer(JSONObject().apply {
                            put("motivation selected", "genre")
                        })
                        // After the skip is recorded, completion is submitted with no delay, so
                        // navigation follows the response.
                        submitOnboarding(true)
                    }
                }
            })
            .show(supportFragmentManager)
    }

    private fun clearPendingFlag() {
        PrefUtils.setPendingFlag(false)
    }
}
