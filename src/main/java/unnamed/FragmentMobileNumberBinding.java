/*
 * Binds the fragment_mobile_number layout, holding its LinearLayout root and five required child
 * views: an ErrorView, two TextViews, an EditText and a MaterialButton. bind resolves every view
 * by id under the root and builds the holder only when all five are present. Otherwise it throws a
 * NullPointerException naming the first id it could not find. The inflate overloads create the
 * tree and pass its root to bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;
import noice.app.views.ErrorView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import noice.app.R;

/**
 * View binding of layout/fragment_mobile_number.xml.
 */
public final class FragmentMobileNumberBinding implements ScreenBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ErrorView errorView;

    @NonNull
    public final TextView countryCode;

    @NonNull
    public final EditText phoneInput;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final MaterialButton nextButton;

    private FragmentMobileNumberBinding(@NonNull LinearLayout rootView, @NonNull ErrorView errorView, @NonNull TextView countryCode, @NonNull EditText phoneInput, @NonNull TextView errorText, @NonNull MaterialButton nextButton) {
        this.rootView = rootView;
        this.errorView = errorView;
        this.countryCode = countryCode;
        this.phoneInput = phoneInput;
        this.errorText = errorText;
        this.nextButton = nextButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Overrides getRoot from ScreenBinding and returns the same LinearLayout instance that
        // bind cast and stored.
        return rootView;
    }

    @NonNull
    public static FragmentMobileNumberBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMobileNumberBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout's own root, which bind requires.
        // When attachToParent is true, the view is added to parent by hand, so parent must be
        // non-null in that case.
        View root = inflater.inflate(R.layout.fragment_mobile_number, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMobileNumberBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks here to reach the throw, and id still holds the id just tried.
        // For example, a layout lacking phoneInput fails after errorView and countryCode were
        // found, and the message reports the phoneInput id.
        missingId:
        {
            id = R.id.errorView;
            ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            id = R.id.countryCode;
            TextView countryCode = ViewBindings.findChildViewById(rootView, id);
            if (countryCode == null) {
                break missingId;
            }
            id = R.id.phoneInput;
            EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
            if (phoneInput == null) {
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
            // The cast expects the layout's root to be a LinearLayout; any other view passed to
            // bind fails here with ClassCastException.
            return new FragmentMobileNumberBinding((LinearLayout) rootView, errorView, countryCode, phoneInput, errorText, nextButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
