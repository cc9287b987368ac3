package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import androidx.databinding.adapters.ViewBindingAdapter;

/** The background binding adapter the generated bindings call. */
public final class EnabledAdapter {
    private EnabledAdapter() {
    }

    public static void setBackground(View view, Drawable background) {
        ViewBindingAdapter.setBackground(view, background);
    }
}
