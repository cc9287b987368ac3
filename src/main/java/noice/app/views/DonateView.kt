/*
 * Shows a donate button whose tap opens the configured URL in the in-app browser activity, titled
 * with the donate string.
 */
package noice.app.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import noice.app.R
import noice.app.modules.browser.InAppBrowserActivity
import unnamed.DonateViewBinding

class DonateView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Starts empty, so taps do nothing until setRedirectionUrl supplies a non-empty URL.
     */
    private var redirectionUrl: String = ""
    private lateinit var binding: DonateViewBinding
    /**
     * Kept from construction so the click handler can start the browser activity with it.
     */
    private lateinit var ctx: Context

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        this.ctx = context
        binding = DonateViewBinding.inflate(LayoutInflater.from(context), this, true)
        binding.donateButton.setOnClickListener {
            onDonateClick()
        }
    }

    fun setRedirectionUrl(redirectionUrl: String) {
        this.redirectionUrl = redirectionUrl
    }

    private fun onDonateClick() {
        if (redirectionUrl.isNotEmpty()) {
            InAppBrowserActivity.start(ctx, redirectionUrl, ctx.getString(R.string.donate))
        }
    }
}
