/*
 * View binding for the fragment_home_new layout. inflate builds the layout and can add it to a
 * parent, and bind resolves eight required child views by id and stores them with the root. If any
 * view is absent, binding stops with a NullPointerException naming that view's resource, and the
 * root must be a ConstraintLayout because bind casts it to one.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import noice.app.R;
import noice.app.views.ErrorView;

public final class HomeFragmentBinding implements ScreenBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintToolbar;

    @NonNull
    public final ErrorView errorView;

    @NonNull
    public final RecyclerView forYouRecycler;

    @NonNull
    public final FrameLayout homeContainer;

    @NonNull
    public final ImageView icNotification;

    @NonNull
    public final ImageView imgLogo;

    @NonNull
    public final ImageView newNotifications;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Keeps the views as passed; only bind verifies that each one was found.
     */
    public HomeFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintToolbar, @NonNull ErrorView errorView,
            @NonNull RecyclerView forYouRecycler, @NonNull FrameLayout homeContainer,
            @NonNull ImageView icNotification, @NonNull ImageView imgLogo,
            @NonNull ImageView newNotifications, @NonNull SwipeRefreshLayout swipeRefresh) {
        this.rootView = rootView;
        this.constraintToolbar = constraintToolbar;
        this.errorView = errorView;
        this.forYouRecycler = forYouRecycler;
        this.homeContainer = homeContainer;
        this.icNotification = icNotification;
        this.imgLogo = imgLogo;
        this.newNotifications = newNotifications;
        this.swipeRefresh = swipeRefresh;
    }

    /**
     * Hands back the layout's own root, even when inflate attached it to a parent.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated detached and then added explicitly, so bind always sees the layout root itself;
        // a non-null parent is required when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_home_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeFragmentBinding bind(@NonNull View rootView) {
        // Required views are looked up in order; the id of the first missing one is reported.
        int id;
        // A null lookup breaks out of this labelled block while id still names the view that
        // failed, so the return below is never reached.
        missingId: {
            id = R.id.constraint_toolbar;
            // findChildViewById walks the root's descendants for the id and returns null if none
            // has it.
            ConstraintLayout constraintToolbar = ViewBindings.findChildViewById(rootView, id);
            if (constraintToolbar == null) {
                break missingId;
            }

            id = R.id.errorView;
            ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }

            id = R.id.forYouRecycler;
            RecyclerView forYouRecycler = ViewBindings.findChildViewById(rootView, id);
            if (forYouRecycler == null) {
                break missingId;
            }

            id = R.id.homeContainer;
            FrameLayout homeContainer = ViewBindings.findChildViewById(rootView, id);
            if (homeContainer == null) {
                break missingId;
            }

            id = R.id.icNotification;
            ImageView icNotification = ViewBindings.findChildViewById(rootView, id);
            if (icNotification == null) {
                break missingId;
            }

            id = R.id.imgLogo;
            ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
            if (imgLogo == null) {
                break missingId;
            }

            id = R.id.newNotifications;
            ImageView newNotifications = ViewBindings.findChildViewById(rootView, id);
            if (newNotifications == null) {
                break missingId;
            }

            // The layout id swipe_refresh supplies the swipeRefresh field, as constraint_toolbar
            // does for constraintToolbar.
            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            // Runs only after all eight views were found; a root of another type fails this cast
            // with ClassCastException.
            return new HomeFragmentBinding((ConstraintLayout) rootView, constraintToolbar,
                    errorView, forYouRecycler, homeContainer, icNotification, imgLogo,
                    newNotifications, swipeRefresh);
        }
        // Converts the failing numeric id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
