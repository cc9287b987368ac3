/*
 * Binds genre_success: a title, a subtitle and four PillsView children (pill1 to pill3 and
 * morePill) under a LinearLayout root. bind checks all six ids in that order and throws for the
 * first one that is missing, so a binding always holds every view. The one-argument inflate leaves
 * the view unattached.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import noice.app.R;

/**
 * View binding of layout/genre_success.xml.
 */
public final class GenreSuccessBinding implements ScreenBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final noice.app.views.PillsView pill1;

    @NonNull
    public final noice.app.views.PillsView pill2;

    @NonNull
    public final noice.app.views.PillsView pill3;

    @NonNull
    public final noice.app.views.PillsView morePill;

    /**
     * Private, so every instance has passed bind's presence checks; the arguments follow the same
     * order as the lookups.
     */
    private GenreSuccessBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView subtitle, @NonNull noice.app.views.PillsView pill1, @NonNull noice.app.views.PillsView pill2, @NonNull noice.app.views.PillsView pill3, @NonNull noice.app.views.PillsView morePill) {
        this.rootView = rootView;
        this.title = title;
        this.subtitle = subtitle;
        this.pill1 = pill1;
        this.pill2 = pill2;
        this.pill3 = pill3;
        this.morePill = morePill;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GenreSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GenreSuccessBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.genre_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GenreSuccessBinding bind(@NonNull View rootView) {
        // id is assigned before each lookup so that after a break it names the view that failed.
        // For example, if pill3 is missing, title through pill2 are found and id becomes
        // R.id.pill3. The exception then names pill3, and morePill is never looked up.
        int id;
        missingId:
        {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }
            id = R.id.pill1;
            noice.app.views.PillsView pill1 = ViewBindings.findChildViewById(rootView, id);
            if (pill1 == null) {
                break missingId;
            }
            id = R.id.pill2;
            noice.app.views.PillsView pill2 = ViewBindings.findChildViewById(rootView, id);
            if (pill2 == null) {
                break missingId;
            }
            id = R.id.pill3;
            noice.app.views.PillsView pill3 = ViewBindings.findChildViewById(rootView, id);
            if (pill3 == null) {
                break missingId;
            }
            id = R.id.morePill;
            noice.app.views.PillsView morePill = ViewBindings.findChildViewById(rootView, id);
            if (morePill == null) {
                break missingId;
            }
            // The root is cast to LinearLayout; a layout whose root is another type fails here
            // with a ClassCastException.
            return new GenreSuccessBinding((LinearLayout) rootView, title, subtitle, pill1, pill2, pill3, morePill);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // An exception is thrown instead of returning null, so callers never receive a partly
        // bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
