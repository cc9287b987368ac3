/*
 * View binding for the mobile login layout. It inflates the layout and then looks up the nav host
 * container and the toolbar by id. If either is missing, it throws with the missing view's
 * resource name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import noice.app.R;
import noice.app.views.ToolbarView;

public final class MobileLoginBinding implements ScreenBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FragmentContainerView navHost;

    @NonNull
    public final ToolbarView toolbar;

    public MobileLoginBinding(@NonNull LinearLayout rootView, @NonNull FragmentContainerView navHostMobileLogin,
                               @NonNull ToolbarView toolbar) {
        this.rootView = rootView;
        this.navHost = navHostMobileLogin;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MobileLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MobileLoginBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent) {
        // Inflates with attach set to false and adds the view by hand below; if attachToParent is
        // true, parent must be non-null.
        View root = inflater.inflate(R.layout.activity_mobile_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MobileLoginBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // id is assigned before each lookup, so on failure it holds the id of the view that
            // was not found.
            id = R.id.navHostMobileLogin;
            FragmentContainerView navHostMobileLogin = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
            if (navHostMobileLogin != null) {
                id = R.id.toolbar;
                ToolbarView toolbar = (ToolbarView) ViewBindings.findChildViewById(rootView, id);
                if (toolbar != null) {
                    // Casts the root to LinearLayout, so bind requires the root to be one.
                    return new MobileLoginBinding((LinearLayout) rootView, navHostMobileLogin, toolbar);
                }
                // Example: the nav host is found but the toolbar is null. id is then R.id.toolbar,
                // control jumps past the block, and the exception names the toolbar resource.
                break missingId;
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
