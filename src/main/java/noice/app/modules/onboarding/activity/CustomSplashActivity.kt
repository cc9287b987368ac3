package noice.app.modules.onboarding.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import noice.app.R

/**
 * The branded splash screen shown over SplashActivity while it prepares: it stays for
 * SHOW_MILLIS and then returns RESULT_OK, which lets SplashActivity move on. Back returns
 * RESULT_CANCELED.
 */
class CustomSplashActivity : AppCompatActivity() {

    private val handler = Handler(Looper.getMainLooper())
    private val done = Runnable {
        setResult(RESULT_OK)
        finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        handler.postDelayed(done, SHOW_MILLIS)
    }

    override fun onDestroy() {
        handler.removeCallbacks(done)
        super.onDestroy()
    }

    companion object {
        const val SHOW_MILLIS = 1200L

        fun launch(activity: AppCompatActivity, launcher: ActivityResultLauncher<Intent>) {
            launcher.launch(Intent(activity, CustomSplashActivity::class.java))
            activity.overridePendingTransition(0, 0)
        }
    }
}
