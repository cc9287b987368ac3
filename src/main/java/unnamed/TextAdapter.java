package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.TextView;
import androidx.databinding.adapters.TextViewBindingAdapter;

/** The text binding adapters the generated bindings call: text, and a leading drawable. */
public final class TextAdapter {
    private TextAdapter() {
    }

    public static void setText(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
    }

    public static void setDrawable(TextView view, Drawable drawable) {
        TextViewBindingAdapter.setDrawableStart(view, drawable);
    }
}
