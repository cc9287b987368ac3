/*
 * Binds the activity_complete_username layout: a toolbar, the username field with its status icon
 * and text, a terms checkbox, a privacy policy text, a submit button, a progress bar and an error
 * view. inflate hands the root to bind, which looks up the nine views by id in declaration order.
 * The binding is built only when every one is present; the first missing id ends binding with a
 * NullPointerException that carries its resource name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;
import noice.app.views.ErrorView;
import noice.app.views.ToolbarView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import noice.app.R;

/**
 * View binding of layout/activity_complete_username.xml.
 */
public final class ActivityCompleteUsernameBinding implements ScreenBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToolbarView toolbar;

    @NonNull
    public final MaterialButton submitButton;

    @NonNull
    public final EditText userNameEditText;

    @NonNull
    public final CheckBox tncCheckBox;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final ErrorView errorView;

    @NonNull
    public final TextView privacyPolicyText;

    /**
     * Fed only by bind after all nine lookups succeed, so no field here is null.
     */
    private ActivityCompleteUsernameBinding(@NonNull LinearLayout rootView, @NonNull ToolbarView toolbar, @NonNull MaterialButton submitButton, @NonNull EditText userNameEditText, @NonNull CheckBox tncCheckBox, @NonNull ProgressBar progressBar, @NonNull ImageView statusIcon, @NonNull TextView statusText, @NonNull ErrorView errorView, @NonNull TextView privacyPolicyText) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.submitButton = submitButton;
        this.userNameEditText = userNameEditText;
        this.tncCheckBox = tncCheckBox;
        this.progressBar = progressBar;
        this.statusIcon = statusIcon;
        this.statusText = statusText;
        this.errorView = errorView;
        this.privacyPolicyText = privacyPolicyText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the outer LinearLayout that contains all the bound views.
        return rootView;
    }

    @NonNull
    public static ActivityCompleteUsernameBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root gets no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCompleteUsernameBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // A non-null parent supplies layout params without attaching; attaching happens next if
        // requested.
        View root = inflater.inflate(R.layout.activity_complete_username, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCompleteUsernameBinding bind(@NonNull View rootView) {
        // Tracks the id under lookup so the error path can report exactly which view was absent.
        int id;
        missingId:
        {
            id = R.id.toolbar;
            ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.submitButton;
            MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }
            // Order matters for the message: with both the edit text and the checkbox missing, the
            // error names userNameEditText.
            id = R.id.userNameEditText;
            EditText userNameEditText = ViewBindings.findChildViewById(rootView, id);
            if (userNameEditText == null) {
                break missingId;
            }
            id = R.id.tncCheckBox;
            CheckBox tncCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (tncCheckBox == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.statusIcon;
            ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
            if (statusIcon == null) {
                break missingId;
            }
            id = R.id.statusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }
            id = R.id.errorView;
            ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            id = R.id.privacyPolicyText;
            TextView privacyPolicyText = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyText == null) {
                break missingId;
            }
            // All nine views were found; the cast needs a LinearLayout root and throws
            // ClassCastException otherwise.
            return new ActivityCompleteUsernameBinding((LinearLayout) rootView, toolbar, submitButton, userNameEditText, tncCheckBox, progressBar, statusIcon, statusText, errorView, privacyPolicyText);
        }
        // Reached only through a break; getResourceName gives the readable name of the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws rather than returning a binding with a null view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
