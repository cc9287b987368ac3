package unnamed

import androidx.databinding.ObservableInt

/** An observable Int for data-bound live views; i(v) sets it. */
class IntObservable(value: Int = 0) : ObservableInt(value) {
    fun i(value: Int) = set(value)
}
