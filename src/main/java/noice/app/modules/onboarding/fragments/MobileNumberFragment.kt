/*
 * Restores the typed number from MobileLoginViewModel and shows the selected country's dialing
 * code by observing selectedCountry. It fetches the country list only when the view model has
 * none. On Next the number is cleaned, checked and stored on the view model, then the flow
 * branches on the country's snaSupported flag. All navigation goes through navigate, which keeps
 * an action from firing from the wrong destination.
 */
package noice.app.modules.onboarding.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import noice.app.R
import noice.app.modules.onboarding.viewmodel.MobileLoginViewModel
import unnamed.BaseFragment
import unnamed.FragmentMobileNumberBinding
import unnamed.ResourceStatus

/**
 * The phone number step of the mobile login: the country (its dialing code) and the number. A
 * country with silent network authentication goes to the SNA check, any other to the OTP step.
 */
class MobileNumberFragment : BaseFragment() {

    private lateinit var binding: FragmentMobileNumberBinding
    private val viewModel by activityViewModels<MobileLoginViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMobileNumberBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.phoneInput.setText(viewModel.phoneNumber)
        viewModel.selectedCountry.observe(viewLifecycleOwner) { country ->
            binding.countryCode.text = country?.dialingCode.orEmpty()
        }
        // Skipped when the list is already filled, for example after returning from the country
        // chooser, so the countries load once per view model.
        if (viewModel.countries.isEmpty()) {
            viewModel.fetchCountries().observe(viewLifecycleOwner) { response ->
                val list = response?.data
                if (response?.status == ResourceStatus.SUCCESS && !list.isNullOrEmpty()) {
                    // Countries whose supported flag is null are kept; only an explicit false
                    // drops one.
                    val supported = list.filter { it.supported != false }
                    viewModel.countries = ArrayList(supported)
                    // An earlier pick, such as one from the chooser, is kept. Otherwise the first
                    // country flagged default is chosen, then the first in the list, or null when
                    // the filtered list is empty.
                    if (viewModel.selectedCountry.value == null) {
                        viewModel.selectedCountry.value = supported.firstOrNull { it.default == true } ?: supported.firstOrNull()
                    }
                }
            }
        }
        binding.countryCode.setOnClickListener {
            navigate(MobileNumberFragmentDirections.actionCountryChooser())
        }
        binding.nextButton.setOnClickListener { submit() }
    }

    private fun submit() {
        // Only the digits count, and a leading zero of a local number is dropped.
        val number = binding.phoneInput.text.toString().filter { it.isDigit() }.trimStart('0')
        // Worked example: "0812-3456-789" becomes "08123456789" and then "8123456789", which has
        // ten digits and passes. "00 1234" leaves "1234" and is rejected.
        if (number.length < 8 || viewModel.selectedCountry.value == null) {
            binding.errorText.text = getString(R.string.ep_phone_invalid)
            binding.errorText.visibility = View.VISIBLE
            return
        }
        binding.errorText.visibility = View.GONE
        // Stored before navigating, since the SNA step reads the number from the view model, not
        // from an argument.
        viewModel.phoneNumber = number
        if (viewModel.selectedCountry.value?.snaSupported == true) {
            navigate(MobileNumberFragmentDirections.actionSna())
        } else {
            navigate(MobileNumberFragmentDirections.actionOtp(number))
        }
    }

    /**
     * A double tap can reach here after the first navigation has happened; the destination check
     * turns the second call into a no-op.
     */
    private fun navigate(direction: NavDirections) {
        val controller = findNavController()
        if (controller.currentDestination?.id == R.id.mobileNumberFragment) {
            controller.navigate(direction)
        }
    }
}
