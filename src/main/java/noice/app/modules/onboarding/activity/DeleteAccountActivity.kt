/*
 * Places DeleteAccountFragment in the container and waits on the shared DeleteAccountViewModel's
 * result code. Any code closes this activity with that code as its result, and RESULT_OK first
 * logs the user out and starts LoginActivity.
 */
package noice.app.modules.onboarding.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import noice.app.R
import noice.app.modules.onboarding.fragments.DeleteAccountFragment
import noice.app.modules.onboarding.viewmodel.DeleteAccountViewModel
import noice.app.utils.PrefUtils
import unnamed.ActivityDeleteAccountBinding
import unnamed.BaseActivity

/**
 * Hosts the account deletion request. Once the fragment reports RESULT_OK the session on this
 * device ends and the login screen opens in a new task.
 */
class DeleteAccountActivity : BaseActivity() {

    private lateinit var binding: ActivityDeleteAccountBinding
    /**
     * Activity-scoped, so DeleteAccountFragment gets this same instance through
     * activityViewModels; that is how its setResultCode reaches the observer below.
     */
    private val viewModel: DeleteAccountViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeleteAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setToolbarTitle(getString(R.string.ep_delete_title))
        binding.toolbar.setBackClick { onBackPressedDispatcher.onBackPressed() }
        // After a recreation the fragment manager restores the fragment itself, and adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, DeleteAccountFragment())
                .commit()
        }
        viewModel.getResultCode().observe(this) { code ->
            if (code == Activity.RESULT_OK) {
                PrefUtils.logout(context = this)
                val intent = Intent(this, LoginActivity::class.java)
                // NEW_TASK with CLEAR_TASK drops every activity of the old session, so pressing
                // back on the login screen cannot return into it.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
            // Runs for every code, so a non-OK code also closes the screen and hands that code to
            // the caller.
            setResult(code)
            finish()
        }
    }
}
