/*
 * Shows the privacy policy or the terms and conditions as a bundled HTML page in a WebView, chosen
 * by a mode string in the arguments. newInstance writes the mode and source screen into the
 * arguments, and onCreate reads them back. onViewCreated then sets the toolbar title and loads the
 * page, so the mode is fixed before the view exists. Links tapped inside the page open in the
 * in-app browser instead of the WebView.
 */
package noice.app.modules.profile.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import noice.app.R
import noice.app.modules.browser.InAppBrowserActivity
import unnamed.AnalyticsTracker
import unnamed.AppUtils
import unnamed.FragmentPolicyTermsBinding

class PolicyTermsFragment : Fragment() {

    /**
     * Set in onAttach and used later by the back click and the link handler.
     */
    private lateinit var ctx: Context
    private lateinit var binding : FragmentPolicyTermsBinding
    /**
     * Stays TYPE_POLICY until onCreate reads the arguments.
     */
    private var mode = TYPE_POLICY
    private var sourceScreen : String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing MODE key and a null stored value both give TYPE_POLICY.
        mode = arguments?.getString(MODE,TYPE_POLICY)?:TYPE_POLICY
        sourceScreen = arguments?.getString(SOURCE_SCREEN)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPolicyTermsBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupWebView()
    }

    private fun setupToolbar() {
        // Any mode other than TYPE_POLICY, including an unknown one, gets the terms title.
        val title = if(mode == TYPE_POLICY) getString(R.string.privacy_policy) else getString(
            R.string.terms_and_condition)
        binding.toolbar.setToolbarTitle(title)
        // Back hides the keyboard first, then calls onBackPressed on the activity found from ctx.
        binding.toolbar.setBackClick {
            AppUtils.hideKeyboard(binding.toolbar)
            (AppUtils.findActivity(ctx) as AppCompatActivity).onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.webView.apply {
            // Fully transparent, so whatever is behind the WebView shows through.
            setBackgroundColor(0x00000000);
            settings.javaScriptEnabled=true
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?,
                ): Boolean {
                    // Returning true keeps every navigation out of this WebView and hands the URL
                    // to the in-app browser.
                    InAppBrowserActivity.start(ctx, request?.url.toString(), "")
                    return true
                }
            }
            // Both known modes log a screen_view event that carries the source screen as
            // previousScreen. Any other mode loads a third page and logs nothing.
            when(mode){
               TYPE_POLICY->
               {
                   loadUrl("file:///android_asset/privacypolicy.html")

                   AnalyticsTracker.apply {
                       val paramBundle = Bundle()
                       paramBundle.putString("screen_name", "Settings_PrivacyPolicy")
                       paramBundle.putString("previousScreen", sourceScreen)
                       logEventWithSession("screen_view", paramBundle)
                   }
               }
                TYPE_TERMS_AND_CONDITION->
                {
                    loadUrl("file:///android_asset/termsandcondition.html")

                    AnalyticsTracker.apply {
                        val paramBundle = Bundle()
                        paramBundle.putString("screen_name", "Settings_TermsAndCondition")
                        paramBundle.putString("previousScreen", sourceScreen)
                        logEventWithSession("screen_view", paramBundle)
                    }
                }
                else-> loadUrl("file:///android_asset/ppcterms.html")
            }

        }
    }


    companion object {
        private const val MODE = "MODE"
        const val TYPE_POLICY = "TYPE_POLICY"
        const val TYPE_TERMS_AND_CONDITION = "TYPE_TERMS_AND_CONDITION"
        private const val SOURCE_SCREEN = "SOURCE_SCREEN"
        /**
         * sourceScreen may be null; it is then stored as null and sent as previousScreen without
         * change.
         */
        fun newInstance(mode :String, sourceScreen: String?) = PolicyTermsFragment().apply {
            arguments = Bundle().apply {
                putString(MODE, mode)
                putString(SOURCE_SCREEN, sourceScreen)
            }
        }
    }
}
