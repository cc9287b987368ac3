/*
 * Turns an inflated login sheet layout into typed view references. inflate builds the view tree
 * from R.layout.bottom_sheet_login and hands its root to bind. bind looks up the four child views
 * by id and stops at the first one that is missing. The resulting object keeps the root, which
 * getRoot returns, and public final fields for image, text and the two buttons, set once and never
 * reassigned.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import noice.app.R;

/**
 * View binding of layout/bottom_sheet_login.xml.
 */
public final class BottomSheetLoginBinding implements ScreenBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView text;

    @NonNull
    public final MaterialButton loginButton;

    @NonNull
    public final MaterialButton laterButton;

    private BottomSheetLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView image, @NonNull TextView text, @NonNull MaterialButton loginButton, @NonNull MaterialButton laterButton) {
        this.rootView = rootView;
        this.image = image;
        this.text = text;
        this.loginButton = loginButton;
        this.laterButton = laterButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetLoginBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bottom_sheet_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetLoginBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id in id before the test. A break then lands on the throw below,
        // which names the first absent view in the order image, text, loginButton, laterButton.
        missingId:
        {
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }
            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }
            id = R.id.loginButton;
            MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }
            id = R.id.laterButton;
            MaterialButton laterButton = ViewBindings.findChildViewById(rootView, id);
            if (laterButton == null) {
                break missingId;
            }
            // The cast needs the layout's root to be a LinearLayout; any other root type fails
            // here with ClassCastException, not with the missing-view error.
            return new BottomSheetLoginBinding((LinearLayout) rootView, image, text, loginButton, laterButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
