package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

/** Binding adapters for lists: hand a list's rows to the RecyclerView's adapter. */
public final class ListBindingAdapters {
    private ListBindingAdapters() {
    }

    /** Replaces the rows of a {@link BindingAdapter} on the view; other adapters are left alone. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void submitItems(RecyclerView view, List<?> items) {
        RecyclerView.Adapter<?> adapter = view.getAdapter();
        if (adapter instanceof BindingAdapter) {
            ((BindingAdapter) adapter).setItems(items != null ? new ArrayList<>(items) : new ArrayList<>());
            adapter.notifyDataSetChanged();
        }
    }
}
