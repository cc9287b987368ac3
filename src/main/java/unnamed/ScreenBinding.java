package unnamed;

import androidx.viewbinding.ViewBinding;

/**
 * The view bindings of the app's screens: each hands out its root view.
 */
public interface ScreenBinding extends ViewBinding {
}
