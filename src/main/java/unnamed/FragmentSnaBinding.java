/*
 * Binds the fragment_sna layout to its LinearLayout root, a progress bar and a status text view.
 * The inflate overloads create the tree and pass it to bind. bind finds the progress bar and then
 * the status text, throwing with the resource name of the first one missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import noice.app.R;

/**
 * View binding of layout/fragment_sna.xml.
 */
public final class FragmentSnaBinding implements ScreenBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView statusText;

    /**
     * Private, so only bind creates instances, and both view fields are never null.
     */
    private FragmentSnaBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progress, @NonNull TextView statusText) {
        this.rootView = rootView;
        this.progress = progress;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSnaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSnaBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching. The attach below happens only when requested, and then
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_sna, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSnaBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // If both views were absent, only progress would be named in the exception, since it
            // is checked first.
            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            id = R.id.statusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the layout's top element is not a
            // LinearLayout.
            return new FragmentSnaBinding((LinearLayout) rootView, progress, statusText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
