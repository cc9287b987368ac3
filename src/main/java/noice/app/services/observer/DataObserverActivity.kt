/*
 * Binds the activity layout to this activity as lifecycle owner and to the view model, starts the
 * view model, then attaches an item adapter to the recycler view.
 */
package noice.app.services.observer

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import noice.app.R
import unnamed.ActivityDataObserverBinding
import unnamed.DataBindingUtils
import unnamed.DataObserverItemAdapter
import unnamed.DataObserverViewModel

internal class DataObserverActivity : AppCompatActivity() {

    /**
     * Obtained through the viewModels delegate, so it is created on first access and kept across
     * configuration changes.
     */
    private val viewModel: DataObserverViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtils.setContentView<ActivityDataObserverBinding>(this, R.layout.activity_data_observer)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        viewModel.start()

        binding.recyclerView.adapter = DataObserverItemAdapter(R.layout.item_data_observer)
    }
}
