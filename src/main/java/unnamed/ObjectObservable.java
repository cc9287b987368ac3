package unnamed;

import androidx.databinding.ObservableField;

/** An ObservableField with value accessors, as BooleanObservable is for booleans (data binding reads it). */
public class ObjectObservable<T> extends ObservableField<T> {
    public ObjectObservable() {
        super();
    }

    public ObjectObservable(T value) {
        super(value);
    }

    public T getValue() {
        return get();
    }

    public void setValue(T value) {
        set(value);
    }
}
