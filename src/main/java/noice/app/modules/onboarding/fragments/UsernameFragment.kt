/*
 * Checks a username first for length, then through CompleteProfileViewModel.checkUsername. Only
 * when the back end accepts it does the fragment store it and raise EVENT_UPDATE_DETAILS on the
 * shared view model. Every rejection shows the same message.
 */
package noice.app.modules.onboarding.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import noice.app.R
import noice.app.modules.onboarding.viewmodel.CompleteProfileViewModel
import unnamed.BaseFragment
import unnamed.FragmentUsernameBinding
import unnamed.ResourceStatus

/**
 * The last step of completing the profile: a username the back end accepts; once it does, the
 * activity is asked to send the profile.
 */
class UsernameFragment : BaseFragment() {

    private lateinit var binding: FragmentUsernameBinding
    private val viewModel by activityViewModels<CompleteProfileViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUsernameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Prefilled from fullName, so going back and returning keeps the last accepted entry.
        binding.usernameInput.setText(viewModel.fullName)
        binding.finishButton.setOnClickListener {
            val name = binding.usernameInput.text.toString().trim()
            // Counted after trimming: "  ab " is two characters and is rejected without a request.
            if (name.length < 3) {
                showError()
                return@setOnClickListener
            }
            binding.finishButton.isEnabled = false
            viewModel.checkUsername(name).observe(viewLifecycleOwner) { resource ->
                if (resource?.status == ResourceStatus.LOADING) return@observe
                binding.finishButton.isEnabled = true
                // Accepted only when the request succeeded and its data is exactly true. A false,
                // a null or an error all show the error.
                if (resource?.status == ResourceStatus.SUCCESS && resource.data == true) {
                    binding.errorText.visibility = View.GONE
                    viewModel.fullName = name
                    viewModel.invokeEvent("EVENT_UPDATE_DETAILS")
                } else {
                    showError()
                }
            }
        }
    }

    private fun showError() {
        binding.errorText.text = getString(R.string.ep_username_taken)
        binding.errorText.visibility = View.VISIBLE
    }
}
