package unnamed

import androidx.databinding.BaseObservable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A property of a [BaseObservable] that notifies data binding (field [fieldId]) when its value changes. */
class BindableProperty<T>(private val fieldId: Int, private var value: T) : ReadWriteProperty<BaseObservable, T> {
    override fun getValue(thisRef: BaseObservable, property: KProperty<*>): T = value

    override fun setValue(thisRef: BaseObservable, property: KProperty<*>, value: T) {
        if (this.value == value) return
        this.value = value
        thisRef.notifyPropertyChanged(fieldId)
    }
}

fun <T> bindable(fieldId: Int, initial: T): BindableProperty<T> = BindableProperty(fieldId, initial)

/** The same delegate under the name the observable states use. */
object ObservableFactory {
    fun <T> bindable(fieldId: Int, initial: T): BindableProperty<T> = BindableProperty(fieldId, initial)
}
