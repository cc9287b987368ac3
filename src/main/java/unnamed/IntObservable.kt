package unnamed

import androidx.databinding.ObservableInt

/** An observable Int for data-bound live views; setValue(v) sets it. */
class IntObservable(value: Int = 0) : ObservableInt(value) {
    fun setValue(value: Int) = set(value)
}
