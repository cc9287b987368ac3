/*
 * Builds a deletion request from the checked reason radio button and an optional note, sends it
 * through DeleteAccountViewModel.reportComment with the signed-in user's id, and observes the
 * outcome. Success sets RESULT_OK on the shared view model, which the hosting activity acts on.
 * Any other outcome shows an error and lets the user try again.
 */
package noice.app.modules.onboarding.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.fragment.app.activityViewModels
import noice.app.R
import noice.app.modules.chat.report.ReportCommentRequest
import noice.app.modules.onboarding.viewmodel.DeleteAccountViewModel
import noice.app.utils.PrefUtils
import unnamed.BaseFragment
import unnamed.FragmentDeleteAccountBinding
import unnamed.ResourceStatus

/**
 * The reason form of the account deletion: the request goes to the back end as a report on the
 * user's own account, and its answer is handed to the activity as a result code.
 */
class DeleteAccountFragment : BaseFragment() {

    private lateinit var binding: FragmentDeleteAccountBinding
    private val viewModel by activityViewModels<DeleteAccountViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDeleteAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.deleteButton.setOnClickListener { submit() }
    }

    private fun submit() {
        // With no button checked the id is -1 and no view matches it, so checked is null.
        val checked = binding.reasonGroup.findViewById<RadioButton>(binding.reasonGroup.checkedRadioButtonId)
        val userId = PrefUtils.getUserId()
        // A missing user id shows the same pick-a-reason message as a missing reason.
        if (checked == null || userId.isNullOrEmpty()) {
            binding.errorText.text = getString(R.string.ep_delete_pick_reason)
            binding.errorText.visibility = View.VISIBLE
            return
        }
        binding.errorText.visibility = View.GONE
        val note = binding.reasonInput.text.toString().trim()
        // For example, reason "Too many ads" with note " x " gives "Too many ads: x". An empty
        // note sends the reason alone.
        val message = if (note.isEmpty()) checked.text.toString() else "${checked.text}: $note"
        // Stays disabled until a final status arrives, so repeated taps cannot send duplicate
        // requests.
        binding.deleteButton.isEnabled = false
        viewModel.reportComment(ReportCommentRequest(userId, "user", message, "delete_account"))
            .observe(viewLifecycleOwner) { resource ->
                if (resource?.status == ResourceStatus.LOADING) return@observe
                binding.deleteButton.isEnabled = true
                if (resource?.status == ResourceStatus.SUCCESS) {
                    viewModel.setResultCode(Activity.RESULT_OK)
                } else {
                    // A null resource or a null message falls back to the generic error string.
                    binding.errorText.text = resource?.message ?: getString(R.string.something_is_wrong)
                    binding.errorText.visibility = View.VISIBLE
                }
            }
    }
}
