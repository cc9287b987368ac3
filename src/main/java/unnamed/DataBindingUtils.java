/*
 * Thin static pass-throughs to androidx DataBindingUtil, so callers get a ViewDataBinding of the
 * type they ask for from a layout id, an activity or an existing view.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** Data-binding entry points (androidx DataBindingUtil). */
public final class DataBindingUtils {
    /**
     * Private, so the class is used only through its static methods.
     */
    private DataBindingUtils() {
    }

    /**
     * T is picked by the caller's assignment and not checked here; a mismatching binding class
     * fails with ClassCastException where the result is stored.
     */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        return DataBindingUtil.setContentView(activity, layoutId);
    }

    public static <T extends ViewDataBinding> T bind(View root) {
        return DataBindingUtil.bind(root);
    }

    public static DataBindingComponent getDefaultComponent() {
        return DataBindingUtil.getDefaultComponent();
    }
}
