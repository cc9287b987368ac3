package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.button.MaterialButton;
import noice.app.views.ErrorView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import noice.app.R;

/**
 * View binding of layout/activity_login.xml.
 */
public final class ActivityLoginBinding implements ScreenBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton googleButton;

    @NonNull
    public final ErrorView errorView;

    @NonNull
    public final MaterialButton phoneButton;

    @NonNull
    public final MaterialButton guestButton;

    @NonNull
    public final LoginButton facebookLoginButton;

    @NonNull
    public final MaterialButton facebookButton;

    private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton googleButton, @NonNull ErrorView errorView, @NonNull MaterialButton phoneButton, @NonNull MaterialButton guestButton, @NonNull LoginButton facebookLoginButton, @NonNull MaterialButton facebookButton) {
        this.rootView = rootView;
        this.googleButton = googleButton;
        this.errorView = errorView;
        this.phoneButton = phoneButton;
        this.guestButton = guestButton;
        this.facebookLoginButton = facebookLoginButton;
        this.facebookButton = facebookButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.googleButton;
            MaterialButton googleButton = ViewBindings.findChildViewById(rootView, id);
            if (googleButton == null) {
                break missingId;
            }
            id = R.id.errorView;
            ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            id = R.id.phoneButton;
            MaterialButton phoneButton = ViewBindings.findChildViewById(rootView, id);
            if (phoneButton == null) {
                break missingId;
            }
            id = R.id.guestButton;
            MaterialButton guestButton = ViewBindings.findChildViewById(rootView, id);
            if (guestButton == null) {
                break missingId;
            }
            id = R.id.facebookLoginButton;
            LoginButton facebookLoginButton = ViewBindings.findChildViewById(rootView, id);
            if (facebookLoginButton == null) {
                break missingId;
            }
            id = R.id.facebookButton;
            MaterialButton facebookButton = ViewBindings.findChildViewById(rootView, id);
            if (facebookButton == null) {
                break missingId;
            }
            return new ActivityLoginBinding((LinearLayout) rootView, googleButton, errorView, phoneButton, guestButton, facebookLoginButton, facebookButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
