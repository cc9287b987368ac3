package unnamed

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel

/**
 * An activity whose whole screen is one composable (ContentView) over one view model, made once
 * in onCreate by createViewModel (subscription cancel and package detail screens), from the app's
 * view-model factory (BaseActivity).
 */
abstract class BaseViewModelActivity<VM : ViewModel> : BaseActivity() {

    private var model: VM? = null

    protected abstract fun createViewModel(): VM

    @Composable
    protected abstract fun ContentView()

    fun getViewModel(): VM = model ?: createViewModel().also { model = it }

    @get:JvmName("viewModelValue")
    protected val viewModel: VM
        get() = getViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getViewModel()
        setContent { ContentView() }
    }
}
