/*
 * Shows a confirmation screen after a subscription transaction, using the label and ledger id that
 * the companion's start method puts into the launching intent. onCreate inflates the binding,
 * reads the extras, then wires the buttons; reading must come first because the message text uses
 * the label. The view-detail button either returns RESULT_OK to a caller that started the page for
 * a result or posts an event asking to open the subscription detail page for the ledger id, and
 * both paths then close the page.
 */
package noice.app.modules.podcast.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import noice.app.R
import noice.app.modules.indexpages.model.OpenIndexEvent
import org.greenrobot.eventbus.EventBus
import unnamed.SubscriptionSuccessBinding

class SubscriptionSuccessPage : AppCompatActivity() {
    lateinit var binding: SubscriptionSuccessBinding

    private var ledgerId: String? = null
    private var label: String? = null

    companion object Launcher {
        fun start(ctx: Context, ledgerId: String, label: String?, launcher:ActivityResultLauncher<Intent>?) {
            val intent = Intent(ctx, SubscriptionSuccessPage::class.java)
            intent.putExtra("LABEL", label)
            intent.putExtra("LEDGER_ID", ledgerId)
            // Going through the launcher starts the page for a result, which is what makes
            // callingActivity non-null in the view-detail handler; with no launcher it is a plain
            // startActivity.
            launcher?.launch(intent) ?: ctx.startActivity(intent)
        }

    }

    private fun readExtras() {
        // If the intent has no extras both fields stay null, and a null label is then passed into
        // the formatted message.
        ledgerId = intent.extras?.getString("LEDGER_ID")
        label = intent.extras?.getString("LABEL")
    }

    private fun bindViews(){
        binding.txtMessage.text = getString(R.string.txn_success_message, label)
        binding.btnClose.setOnClickListener {
            finish()
        }
        binding.btnViewDetail.setOnClickListener {
            // Started for a result: report back; otherwise open the subscription detail page
            if(callingActivity!=null){
                setResult(Activity.RESULT_OK)
            }else{
                EventBus.getDefault().post(OpenIndexEvent("OPEN_SUB_DETAIL_PAGE",ledgerId))
            }

            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SubscriptionSuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)
        readExtras()
        bindViews()
    }

}
