/*
 * Binds gift_pager: a LinearLayout root holding a RecyclerView and a ProgressBar. bind requires
 * both views, checking recyclerView first, and throws with the resource name of the first one
 * absent. Unlike the view fields, state is mutable and starts null. bind never sets it, so it
 * stays null until assigned.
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

/** View binding of gift_pager.xml. */
public final class GiftPagerBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /** The pager's list state (GiftPagerViewModel.state), set by GiftPagerFragment. */
    @Nullable
    public GiftItem state;

    @NonNull
    public final android.widget.ProgressBar loading;

    private GiftPagerBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull android.widget.ProgressBar loading) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.loading = loading;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GiftPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GiftPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached from parent so the parent's layout parameters apply. Only a true
        // attachToParent adds it, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.gift_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GiftPagerBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so a missing ProgressBar is reported as R.id.loading. A
        // missing RecyclerView stops the checks before loading is looked up.
        missingId: {
            id = R.id.recyclerView;
            androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.loading;
            android.widget.ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }
            return new GiftPagerBinding((android.widget.LinearLayout) rootView, recyclerView, loading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
