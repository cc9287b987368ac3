/*
 * Binds the history content layout's error view, content list, header toolbar and loader under a
 * LinearLayout root. inflate produces the view tree, and bind looks up each of the four by id,
 * throwing if any is missing.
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

/** View binding of fragment_history_content.xml. */
public final class FragmentHistoryContentBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final noice.app.views.ErrorView errorView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView historyContentRecycler;

    /**
     * Typed as ToolbarView although named header; bind fills it from R.id.header.
     */
    @NonNull
    public final noice.app.views.ToolbarView header;

    @NonNull
    public final android.widget.ProgressBar loader;

    private FragmentHistoryContentBinding(@NonNull android.widget.LinearLayout rootView, @NonNull noice.app.views.ErrorView errorView, @NonNull androidx.recyclerview.widget.RecyclerView historyContentRecycler, @NonNull noice.app.views.ToolbarView header, @NonNull android.widget.ProgressBar loader) {
        this.rootView = rootView;
        this.errorView = errorView;
        this.historyContentRecycler = historyContentRecycler;
        this.header = header;
        this.loader = loader;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHistoryContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHistoryContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_history_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHistoryContentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.errorView;
            noice.app.views.ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            id = R.id.historyContentRecycler;
            androidx.recyclerview.widget.RecyclerView historyContentRecycler = ViewBindings.findChildViewById(rootView, id);
            if (historyContentRecycler == null) {
                break missingId;
            }
            id = R.id.header;
            noice.app.views.ToolbarView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            id = R.id.loader;
            android.widget.ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
            if (loader == null) {
                break missingId;
            }
            return new FragmentHistoryContentBinding((android.widget.LinearLayout) rootView, errorView, historyContentRecycler, header, loader);
        }
        // The message carries the resource name of the first missing id; no binding object is
        // returned in this case.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
