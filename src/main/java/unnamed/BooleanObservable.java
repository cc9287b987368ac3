package unnamed;

import androidx.databinding.ObservableBoolean;

/** An observable boolean for data-bound layouts; value is the same as get()/set(). */
public class BooleanObservable extends ObservableBoolean {
    public BooleanObservable() {
        super();
    }

    public BooleanObservable(boolean value) {
        super(value);
    }

    public boolean getValue() {
        return get();
    }

    public void setValue(boolean value) {
        set(value);
    }
}
