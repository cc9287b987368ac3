/*
 * Binds the fragment_user_support layout: a LinearLayout root holding a toolbar, a message text
 * and a contact button. The inflate overloads inflate the layout and pass its root to bind. bind
 * finds the three children by id in order and constructs the binding only if all exist, otherwise
 * throwing with the name of the first missing id. getRoot returns the LinearLayout itself.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;
import noice.app.views.ToolbarView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import noice.app.R;

/**
 * View binding of layout/fragment_user_support.xml.
 */
public final class FragmentUserSupportBinding implements ScreenBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToolbarView toolbar;

    @NonNull
    public final TextView message;

    @NonNull
    public final MaterialButton contactButton;

    private FragmentUserSupportBinding(@NonNull LinearLayout rootView, @NonNull ToolbarView toolbar, @NonNull TextView message, @NonNull MaterialButton contactButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.message = message;
        this.contactButton = contactButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUserSupportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUserSupportBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_user_support, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUserSupportBinding bind(@NonNull View rootView) {
        int id;
        // The label lets each failed lookup jump past the return to the shared error path. id is
        // set before each lookup, so after a break it holds exactly the id that was not found.
        missingId:
        {
            id = R.id.toolbar;
            ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }
            id = R.id.contactButton;
            MaterialButton contactButton = ViewBindings.findChildViewById(rootView, id);
            if (contactButton == null) {
                break missingId;
            }
            return new FragmentUserSupportBinding((LinearLayout) rootView, toolbar, message, contactButton);
        }
        // getResourceName turns the numeric id into its resource name, so a missing contact button
        // is reported by name rather than as a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
