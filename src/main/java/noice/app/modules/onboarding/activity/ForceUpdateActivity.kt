/*
 * Shows a force-update prompt that the caller opens for a result through its own launcher. The
 * update button returns RESULT_OK and back returns RESULT_CANCELED. Both close the screen without
 * an animation, and the caller decides what the result means.
 */
package noice.app.modules.onboarding.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import unnamed.ForceUpdateBaseActivity
import unnamed.ForceUpdateBinding
import androidx.activity.result.ActivityResultLauncher

class ForceUpdateActivity : ForceUpdateBaseActivity() {

    private lateinit var binding: ForceUpdateBinding

    companion object Launcher {
        /**
         * The context must be an AppCompatActivity, because it is cast to one to turn off the
         * opening transition.
         */
        fun start(
            ctx: Context,
            forceUpdateLauncher: ActivityResultLauncher<Intent>
        ) {
            ctx.apply {
                forceUpdateLauncher.launch(
                    Intent(
                        this,
                        ForceUpdateActivity::class.java
                    )
                )
                (ctx as AppCompatActivity).overridePendingTransition(0,0)
            }
        }
    }

    /**
     * Overridden so that leaving with back is reported to the launcher as cancelled.
     */
    override fun onBackPressed() {
        setResult(RESULT_CANCELED)
        finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ForceUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding.updateButton.setOnClickListener {
            setResult(RESULT_OK)
            finish()
            overridePendingTransition(0, 0)
        }
    }

}
