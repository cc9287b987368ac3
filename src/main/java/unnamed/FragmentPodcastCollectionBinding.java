/*
 * Binds the fragment_podcast_collection layout, holding its LinearLayout root and four required
 * children: a toolbar, a loading LinearLayout, an ErrorView and a RecyclerView. Both inflate
 * overloads inflate the layout and pass its root to bind. bind looks up each child by id beneath
 * the root and constructs the holder only when all four exist. Otherwise it throws a
 * NullPointerException naming the first id it could not find.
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

/** View binding of fragment_podcast_collection.xml. */
public final class FragmentPodcastCollectionBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final noice.app.views.ToolbarView toolbar;

    @NonNull
    public final android.widget.LinearLayout loadingView;

    @NonNull
    public final noice.app.views.ErrorView errorView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView podCastRecycler;

    private FragmentPodcastCollectionBinding(@NonNull android.widget.LinearLayout rootView, @NonNull noice.app.views.ToolbarView toolbar, @NonNull android.widget.LinearLayout loadingView, @NonNull noice.app.views.ErrorView errorView, @NonNull androidx.recyclerview.widget.RecyclerView podCastRecycler) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.loadingView = loadingView;
        this.errorView = errorView;
        this.podCastRecycler = podCastRecycler;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        // Returns the root stored by bind, typed as LinearLayout instead of the View declared by
        // ViewBinding.
        return rootView;
    }

    @NonNull
    public static FragmentPodcastCollectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPodcastCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the layout's root, using parent only for layout
        // params. When attachToParent is true, the root is added to parent by hand, so parent must
        // be non-null then.
        View root = inflater.inflate(R.layout.fragment_podcast_collection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPodcastCollectionBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks here to the throw, and id still names the view just tried. For
        // example, a tree with toolbar and loadingView but no errorView reports errorView, and
        // podCastRecycler is never checked.
        missingId: {
            id = R.id.toolbar;
            noice.app.views.ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.loadingView;
            android.widget.LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }
            id = R.id.errorView;
            noice.app.views.ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            id = R.id.podCastRecycler;
            androidx.recyclerview.widget.RecyclerView podCastRecycler = ViewBindings.findChildViewById(rootView, id);
            if (podCastRecycler == null) {
                break missingId;
            }
            // Runs only after all four views are found. The cast requires the bound view to be a
            // LinearLayout, or it throws ClassCastException.
            return new FragmentPodcastCollectionBinding((android.widget.LinearLayout) rootView, toolbar, loadingView, errorView, podCastRecycler);
        }
        // The id is resolved to its full resource name so the message names the missing view
        // rather than giving its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
