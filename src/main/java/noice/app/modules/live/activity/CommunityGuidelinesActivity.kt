/*
 * Shows a text file from the app assets on a screen whose toolbar back button acts like the system
 * back action. onCreate must inflate and set the binding before the back-button setup and text
 * loading, because both read the lateinit binding.
 */
package noice.app.modules.live.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import java.io.InputStream
import unnamed.CommunityGuidelinesBinding

class CommunityGuidelinesActivity : AppCompatActivity() {

    private lateinit var binding: CommunityGuidelinesBinding

    companion object {
        fun start(ctx: Context) {
            ctx.startActivity(Intent(ctx, CommunityGuidelinesActivity::class.java))
        }
    }

    private fun goBack() {
        // The toolbar click goes through the activity's normal back handling.
        onBackPressed()
    }

    private fun setupBackButton() {
        binding.toolbar.setBackClick { goBack() }
    }

    private fun loadGuidelines() {
        val ins: InputStream = applicationContext.assets.open("communityguidelines.txt")
        // Reads the whole asset into memory and decodes it as UTF-8 before it is shown.
        val txtProg = ins.readBytes().toString(Charsets.UTF_8)
        binding.txtGuidelines.setText(txtProg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned first, because the helper calls below would fail on an uninitialised binding.
        binding = CommunityGuidelinesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupBackButton()
        loadGuidelines()
    }
}
