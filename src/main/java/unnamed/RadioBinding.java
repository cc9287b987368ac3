/*
 * Gives typed access to the radio layout's toolbar, list container, error view and recycler.
 * inflate creates the layout and passes its root to bind. bind finds the four children by id in
 * that order and returns the binding only when none is missing. The root is cast to LinearLayout,
 * and the first missing id is reported in a NullPointerException that carries its resource name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import noice.app.R;

/** View binding of radio.xml. */
public final class RadioBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final noice.app.views.ToolbarView toolbar;

    @NonNull
    public final android.widget.FrameLayout listContainer;

    @NonNull
    public final noice.app.views.ErrorView errorView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView radioRecycler;

    private RadioBinding(@NonNull android.widget.LinearLayout rootView, @NonNull noice.app.views.ToolbarView toolbar, @NonNull android.widget.FrameLayout listContainer, @NonNull noice.app.views.ErrorView errorView, @NonNull androidx.recyclerview.widget.RecyclerView radioRecycler) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.listContainer = listContainer;
        this.errorView = errorView;
        this.radioRecycler = radioRecycler;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RadioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RadioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent here only supplies layout params; attaching happens in the next step, so bind
        // receives the inflated root.
        View root = inflater.inflate(R.layout.radio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RadioBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so the id that failed is known after breaking out of the
        // block.
        int id;
        missingId: {
            id = R.id.toolbar;
            noice.app.views.ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.listContainer;
            android.widget.FrameLayout listContainer = ViewBindings.findChildViewById(rootView, id);
            if (listContainer == null) {
                break missingId;
            }
            id = R.id.errorView;
            noice.app.views.ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            id = R.id.radioRecycler;
            androidx.recyclerview.widget.RecyclerView radioRecycler = ViewBindings.findChildViewById(rootView, id);
            if (radioRecycler == null) {
                break missingId;
            }
            // Reached only when every lookup succeeded; the cast requires the layout's root to be
            // a LinearLayout.
            return new RadioBinding((android.widget.LinearLayout) rootView, toolbar, listContainer, errorView, radioRecycler);
        }
        // If errorView is missing, for example, the message ends with its resource name, since it
        // is the first missing view in lookup order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
