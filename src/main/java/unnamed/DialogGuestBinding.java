/*
 * A view binding for the guest dialog. bind looks up the title, the message and two buttons under
 * the root, and then either builds the binding or throws, naming the first id it failed to find.
 * Both inflate overloads go through bind. getRoot returns the LinearLayout that bind's cast
 * requires at the top of the layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import noice.app.R;

/**
 * View binding of layout/dialog_guest.xml.
 */
public final class DialogGuestBinding implements ScreenBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView message;

    @NonNull
    public final MaterialButton continueButton;

    @NonNull
    public final MaterialButton loginButton;

    private DialogGuestBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView message, @NonNull MaterialButton continueButton, @NonNull MaterialButton loginButton) {
        this.rootView = rootView;
        this.title = title;
        this.message = message;
        this.continueButton = continueButton;
        this.loginButton = loginButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogGuestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGuestBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so root is the layout and not the parent. A true attachToParent with
        // a null parent throws NullPointerException in addView.
        View root = inflater.inflate(R.layout.dialog_guest, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogGuestBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block sends every failed lookup to one error path. id always holds the last
        // id tried, so a layout without loginButton reports loginButton's resource name.
        missingId:
        {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }
            id = R.id.continueButton;
            MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }
            id = R.id.loginButton;
            MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }
            // Throws ClassCastException if the layout's root view is not a LinearLayout.
            return new DialogGuestBinding((LinearLayout) rootView, title, message, continueButton, loginButton);
        }
        // getResourceName turns the numeric id into a package:type/name string for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
