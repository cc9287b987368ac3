/*
 * Shows a policy or terms screen. `start` puts a mode and a source screen into the launching
 * intent. `onCreate` inflates the layout and reads those extras back. It then places a
 * `PolicyTermsFragment` built from them into the container view.
 */
package noice.app.modules.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import noice.app.R
import noice.app.modules.profile.fragment.PolicyTermsFragment
import unnamed.PolicyTermsBinding

class PolicyTermsActivity : AppCompatActivity() {
    private var mode: String = "TYPE_POLICY"
    private lateinit var binding: PolicyTermsBinding
    private var sourceScreen: String? = null

    companion object {
        fun start(ctx: Context, mode: String, sourceScreen: String) {
            val intent = Intent(ctx, PolicyTermsActivity::class.java).apply {
                putExtra("MODE", mode)
                putExtra("SOURCE_SCREEN", sourceScreen)
            }
            ctx.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PolicyTermsBinding.inflate(layoutInflater)

        setContentView(binding.root)
        readIntentExtras()
        showPolicyFragment()
    }

    /**
     * Extras are read only when `MODE` is present; otherwise `mode` stays `TYPE_POLICY` and
     * `sourceScreen` stays null. A present but null `MODE` becomes `TYPE_TERMS_AND_CONDITION`, and
     * a missing `SOURCE_SCREEN` becomes an empty string.
     */
    private fun readIntentExtras() {
        if (intent.hasExtra("MODE")) {
            mode =
                intent.getStringExtra("MODE") ?: "TYPE_TERMS_AND_CONDITION"
            sourceScreen = intent.getStringExtra("SOURCE_SCREEN") ?: ""
        }
    }

    private fun showPolicyFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, PolicyTermsFragment.newInstance(mode, sourceScreen)).commit()
    }

}
