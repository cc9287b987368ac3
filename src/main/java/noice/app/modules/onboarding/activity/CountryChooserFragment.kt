/*
 * Shows the countries from MobileLoginViewModel.getCountryList in a CountryListAdapter and narrows
 * them as the user types. A tap stores the country in the activity-scoped view model's
 * selectedCountry and then pops back. The phone number step observes that same value on the same
 * view model instance, so it shows the new dialing code when it resumes.
 */
package noice.app.modules.onboarding.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import noice.app.modules.onboarding.viewmodel.MobileLoginViewModel
import unnamed.BaseFragment
import unnamed.CountryChooserViewBinding
import unnamed.CountryListAdapter

/**
 * Lists the countries of the mobile login with a search field; picking one selects it and goes
 * back to the phone number step.
 */
class CountryChooserFragment : BaseFragment() {

    private lateinit var binding: CountryChooserViewBinding
    /**
     * Scoped to the activity, so this is the same instance the phone number step reads. A
     * fragment-scoped model would lose the pick when this screen is popped.
     */
    private val viewModel by activityViewModels<MobileLoginViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CountryChooserViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is read once per view. The click lambda sets the value before leaving, so the
        // previous screen finds it set when it resumes.
        val adapter = CountryListAdapter(viewModel.getCountryList()) { country ->
            viewModel.selectedCountry.value = country
            findNavController().navigateUp()
        }
        binding.countryList.layoutManager = LinearLayoutManager(requireContext())
        binding.countryList.adapter = adapter
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit. A cleared or null text passes an empty string, never
                // null.
                adapter.filter(s?.toString().orEmpty())
            }
        })
    }
}
