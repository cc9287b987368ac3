/*
 * Sets up a date picker bounded by today and opened either at the stored birth date or eighteen
 * years back. On Next it stores the picked day on CompleteProfileViewModel and moves to the
 * username step. The view model is activity-scoped, so the date survives going back and forth
 * between the steps.
 */
package noice.app.modules.onboarding.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import noice.app.R
import noice.app.modules.onboarding.viewmodel.CompleteProfileViewModel
import unnamed.BaseFragment
import unnamed.FragmentBirthdayBinding
import java.util.Calendar

/**
 * The first step of completing the profile: the date of birth, kept on the shared view model.
 */
class BirthdayFragment : BaseFragment() {

    private lateinit var binding: FragmentBirthdayBinding
    private val viewModel by activityViewModels<CompleteProfileViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBirthdayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val today = Calendar.getInstance()
        binding.datePicker.maxDate = today.timeInMillis
        val shown = Calendar.getInstance().apply {
            // A stored date wins. Otherwise the picker opens eighteen years before today: for a
            // current year Y it shows year Y-18 with today's month and day.
            viewModel.birthDate?.let { time = it } ?: add(Calendar.YEAR, -18)
        }
        binding.datePicker.updateDate(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH))
        binding.nextButton.setOnClickListener {
            val picked = Calendar.getInstance().apply {
                // clear() zeroes the time fields, so the picked day is its midnight. Picking today
                // is therefore not after the current moment and passes the check below.
                clear()
                set(binding.datePicker.year, binding.datePicker.month, binding.datePicker.dayOfMonth)
            }
            if (picked.after(today)) {
                binding.errorText.text = getString(R.string.ep_birthday_missing)
                binding.errorText.visibility = View.VISIBLE
                return@setOnClickListener
            }
            binding.errorText.visibility = View.GONE
            viewModel.birthDate = picked.time
            val controller = findNavController()
            // Navigates only while this is the current destination, so a second tap that lands
            // after the first navigation does not fire the action from the next screen.
            if (controller.currentDestination?.id == R.id.birthdayFragment) {
                controller.navigate(ActionOnlyNavDirections(R.id.actionUsername))
            }
        }
    }
}
