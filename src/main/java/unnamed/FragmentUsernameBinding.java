/*
 * Binds the fragment_username layout: the user-name input, its error text and the finish button
 * under a LinearLayout root. Instances come only from bind, reached directly or through inflate.
 * bind requires all three views and throws naming the first one absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import noice.app.R;

/**
 * View binding of layout/fragment_username.xml.
 */
public final class FragmentUsernameBinding implements ScreenBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText usernameInput;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final MaterialButton finishButton;

    private FragmentUsernameBinding(@NonNull LinearLayout rootView, @NonNull EditText usernameInput, @NonNull TextView errorText, @NonNull MaterialButton finishButton) {
        this.rootView = rootView;
        this.usernameInput = usernameInput;
        this.errorText = errorText;
        this.finishButton = finishButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUsernameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUsernameBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added to parent only when attachToParent is true. With the
        // one-argument inflate, parent is null and the flag false, so the view stays unattached.
        View root = inflater.inflate(R.layout.fragment_username, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUsernameBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Lookups run in field order. For example, if only errorText were absent,
            // usernameInput is found, id becomes R.id.errorText, the null check breaks, and the
            // exception names errorText.
            id = R.id.usernameInput;
            EditText usernameInput = ViewBindings.findChildViewById(rootView, id);
            if (usernameInput == null) {
                break missingId;
            }
            id = R.id.errorText;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }
            id = R.id.finishButton;
            MaterialButton finishButton = ViewBindings.findChildViewById(rootView, id);
            if (finishButton == null) {
                break missingId;
            }
            // The cast assumes the layout's root is a LinearLayout; any other root type fails here
            // with a ClassCastException.
            return new FragmentUsernameBinding((LinearLayout) rootView, usernameInput, errorText, finishButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
