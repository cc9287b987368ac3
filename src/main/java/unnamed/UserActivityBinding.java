/*
 * Holds typed references to the views of the user_activity layout: the root LinearLayout plus an
 * error view, a list, an empty state with title and description, a loading view and a retry
 * button. Both inflate overloads inflate the layout unattached and hand the root to bind. bind
 * looks up each child id in turn and either builds the holder or throws, naming the first id it
 * could not find. The fields are final and set once in the private constructor, so a holder exists
 * only when every view was found.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;
import noice.app.views.ErrorView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import noice.app.R;

/**
 * View binding of layout/user_activity.xml.
 */
public final class UserActivityBinding implements ScreenBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ErrorView errorView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout emptyView;

    @NonNull
    public final TextView emptyTitle;

    @NonNull
    public final TextView emptyDescription;

    @NonNull
    public final LinearLayout loadingView;

    @NonNull
    public final MaterialButton retryButton;

    /**
     * Private, so instances come only from bind, which has checked each view for null before
     * calling it.
     */
    private UserActivityBinding(@NonNull LinearLayout rootView, @NonNull ErrorView errorView, @NonNull RecyclerView recyclerView, @NonNull LinearLayout emptyView, @NonNull TextView emptyTitle, @NonNull TextView emptyDescription, @NonNull LinearLayout loadingView, @NonNull MaterialButton retryButton) {
        this.rootView = rootView;
        this.errorView = errorView;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.emptyTitle = emptyTitle;
        this.emptyDescription = emptyDescription;
        this.loadingView = loadingView;
        this.retryButton = retryButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the inflated root gets no layout params from any
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserActivityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, even when attaching was asked for; the root
        // is added by addView afterwards, and the parent is still used for layout params. With
        // attachToParent true, the caller must pass a non-null parent.
        View root = inflater.inflate(R.layout.user_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserActivityBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets each failed lookup jump past the constructor call to the throw
        // below, with id still holding the id that failed.
        missingId:
        {
            id = R.id.errorView;
            ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.emptyView;
            LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }
            id = R.id.emptyTitle;
            TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
            if (emptyTitle == null) {
                break missingId;
            }
            id = R.id.emptyDescription;
            TextView emptyDescription = ViewBindings.findChildViewById(rootView, id);
            if (emptyDescription == null) {
                break missingId;
            }
            id = R.id.loadingView;
            LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }
            id = R.id.retryButton;
            MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }
            // The cast requires the root of user_activity to be a LinearLayout; any other root
            // type throws ClassCastException here.
            return new UserActivityBinding((LinearLayout) rootView, errorView, recyclerView, emptyView, emptyTitle, emptyDescription, loadingView, retryButton);
        }
        // getResourceName turns the numeric id into its full resource name, so the message names
        // the missing view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
