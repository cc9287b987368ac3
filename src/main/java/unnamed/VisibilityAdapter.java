package unnamed;

import android.view.View;

/** The visibility binding adapter the generated bindings call: shown, or gone. */
public final class VisibilityAdapter {
    private VisibilityAdapter() {
    }

    public static void setShown(View view, boolean shown) {
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
