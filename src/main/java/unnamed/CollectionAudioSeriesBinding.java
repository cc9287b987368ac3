/*
 * Binds the collection audio-series layout to typed fields: the LinearLayout root and four
 * children (toolbar, progress bar, error view and recycler). Both inflate methods end in bind,
 * which looks the children up in order and builds the binding only if all four are found.
 * Otherwise it throws, naming the first id that was not found.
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

/** View binding of collection_audio_series.xml. */
public final class CollectionAudioSeriesBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final noice.app.views.ToolbarView toolbar;

    @NonNull
    public final android.widget.ProgressBar progressBar;

    @NonNull
    public final noice.app.views.ErrorView errorView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView audioSeriesRecycler;

    /**
     * Private, so every instance comes from bind, after all four views have been found.
     */
    private CollectionAudioSeriesBinding(@NonNull android.widget.LinearLayout rootView, @NonNull noice.app.views.ToolbarView toolbar, @NonNull android.widget.ProgressBar progressBar, @NonNull noice.app.views.ErrorView errorView, @NonNull androidx.recyclerview.widget.RecyclerView audioSeriesRecycler) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.progressBar = progressBar;
        this.errorView = errorView;
        this.audioSeriesRecycler = audioSeriesRecycler;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CollectionAudioSeriesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CollectionAudioSeriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and adding the view afterwards means the layout
        // params come from the parent while the method returns the root view itself.
        View root = inflater.inflate(R.layout.collection_audio_series, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CollectionAudioSeriesBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so the exception after the block names exactly
        // the view that was not found.
        int id;
        // The labelled block gives one exit for every failed lookup: break skips the return and
        // reaches the throw.
        missingId: {
            id = R.id.toolbar;
            noice.app.views.ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.progressBar;
            android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.errorView;
            noice.app.views.ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            id = R.id.audioSeriesRecycler;
            androidx.recyclerview.widget.RecyclerView audioSeriesRecycler = ViewBindings.findChildViewById(rootView, id);
            if (audioSeriesRecycler == null) {
                break missingId;
            }
            // The cast requires the layout's top element to be a LinearLayout; any other root
            // throws ClassCastException.
            return new CollectionAudioSeriesBinding((android.widget.LinearLayout) rootView, toolbar, progressBar, errorView, audioSeriesRecycler);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Example: without the progress bar, the message ends with the full resource name of
        // R.id.progressBar, in package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
