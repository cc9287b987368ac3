/*
 * Binds the activity_complete_profile layout: a toolbar, a progress bar, an error view and a
 * fragment container, all under a LinearLayout root. The inflate methods pass the inflated root to
 * bind. bind finds the four views by id in that order and either returns the binding or throws,
 * naming the first id it could not find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.fragment.app.FragmentContainerView;
import noice.app.views.ErrorView;
import noice.app.views.ToolbarView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import noice.app.R;

/**
 * View binding of layout/activity_complete_profile.xml.
 */
public final class ActivityCompleteProfileBinding implements ScreenBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToolbarView toolbar;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ErrorView errorView;

    @NonNull
    public final FragmentContainerView navHostCompleteProfile;

    private ActivityCompleteProfileBinding(@NonNull LinearLayout rootView, @NonNull ToolbarView toolbar, @NonNull ProgressBar progressBar, @NonNull ErrorView errorView, @NonNull FragmentContainerView navHostCompleteProfile) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.progressBar = progressBar;
        this.errorView = errorView;
        this.navHostCompleteProfile = navHostCompleteProfile;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCompleteProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCompleteProfileBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params here; the root is attached below only when asked,
        // and a true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_complete_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCompleteProfileBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block to the error path, with id still set to the
        // missing view.
        missingId:
        {
            id = R.id.toolbar;
            ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.errorView;
            ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            // Looked up last, so if it and the toolbar were both absent, the error would name the
            // toolbar.
            id = R.id.navHostCompleteProfile;
            FragmentContainerView navHostCompleteProfile = ViewBindings.findChildViewById(rootView, id);
            if (navHostCompleteProfile == null) {
                break missingId;
            }
            // Requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ActivityCompleteProfileBinding((LinearLayout) rootView, toolbar, progressBar, errorView, navHostCompleteProfile);
        }
        // getResourceName turns the id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
