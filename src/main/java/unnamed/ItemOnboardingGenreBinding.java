/*
 * View binding for one onboarding genre item. inflate creates the layout and hands it to bind.
 * bind finds the genreName text view and, if the layout lacks it, throws a NullPointerException
 * naming the missing id. The root must be a FrameLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import noice.app.R;

/**
 * View binding of layout/item_onboarding_genre.xml.
 */
public final class ItemOnboardingGenreBinding implements ScreenBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView genreName;

    /**
     * Private, so instances come only from bind after the lookup succeeds.
     */
    private ItemOnboardingGenreBinding(@NonNull FrameLayout rootView, @NonNull TextView genreName) {
        this.rootView = rootView;
        this.genreName = genreName;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOnboardingGenreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemOnboardingGenreBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached and attached afterwards, so attaching requires a non-null parent.
        View root = inflater.inflate(R.layout.item_onboarding_genre, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemOnboardingGenreBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets a failed lookup break to the shared error path below, with id
        // still naming the view that was not found.
        missingId:
        {
            id = R.id.genreName;
            TextView genreName = ViewBindings.findChildViewById(rootView, id);
            if (genreName == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a FrameLayout.
            return new ItemOnboardingGenreBinding((FrameLayout) rootView, genreName);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
