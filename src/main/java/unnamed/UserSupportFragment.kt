package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import noice.app.R

/**
 * The settings' help page: what support covers and a button that starts an email to support with
 * the app version and device filled in.
 */
class UserSupportFragment : Fragment() {

    private lateinit var binding: FragmentUserSupportBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUserSupportBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setToolbarTitle(getString(R.string.ep_support_title))
        binding.toolbar.setBackClick { parentFragmentManager.popBackStack() }
        binding.contactButton.setOnClickListener {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ep_support_title))
                putExtra(Intent.EXTRA_TEXT, "\n\n${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}, Android ${android.os.Build.VERSION.RELEASE}")
            }
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // no mail app: nothing to open
            }
        }
    }
}
