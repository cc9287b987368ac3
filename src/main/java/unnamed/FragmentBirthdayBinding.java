/*
 * Binds the fragment_birthday layout: a LinearLayout root holding a title, a DatePicker, an error
 * TextView and a MaterialButton. inflate always inflates detached and then hands the root to bind.
 * bind can also be called on a root inflated elsewhere, as long as it is a LinearLayout containing
 * all four ids. The binding only keeps references; the views stay in the hierarchy they were
 * inflated into.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import noice.app.R;

/**
 * View binding of layout/fragment_birthday.xml.
 */
public final class FragmentBirthdayBinding implements ScreenBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    /**
     * The lookup's generic result is assigned to DatePicker here, so a view of a different class
     * under R.id.datePicker would throw ClassCastException during bind.
     */
    @NonNull
    public final DatePicker datePicker;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final MaterialButton nextButton;

    private FragmentBirthdayBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull DatePicker datePicker, @NonNull TextView errorText, @NonNull MaterialButton nextButton) {
        this.rootView = rootView;
        this.title = title;
        this.datePicker = datePicker;
        this.errorText = errorText;
        this.nextButton = nextButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBirthdayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBirthdayBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_birthday, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBirthdayBinding bind(@NonNull View rootView) {
        int id;
        // Lookups are ordered title, datePicker, errorText, nextButton. With errorText and
        // nextButton both absent, the block exits at errorText and only that name is reported.
        missingId:
        {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.datePicker;
            DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
            if (datePicker == null) {
                break missingId;
            }
            id = R.id.errorText;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }
            id = R.id.nextButton;
            MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }
            // The root is cast, not looked up, so a non-LinearLayout root passes every id check
            // and still fails here with ClassCastException.
            return new FragmentBirthdayBinding((LinearLayout) rootView, title, datePicker, errorText, nextButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
