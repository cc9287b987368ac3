package unnamed;

import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the paged list adapters: holds the shown items in one list (shared with the caller that
 * passed it in) and asks its LoadMoreListener for the next page when the list is scrolled near its
 * end, once per page, until load-more is turned off.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface LoadMoreListener {
        /** page: pages loaded so far (1 after the first), totalItemsCount: items shown. */
        void onLoadMore(int page, int totalItemsCount, RecyclerView view);
    }

    /** Rows from the end at which the next page is asked for. */
    private static final int THRESHOLD = 2;

    public ArrayList<T> items;
    private final LoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private boolean loadMoreEnabled = true;
    private boolean loadingMore = false;
    private int page = 1;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
            checkLoadMore(view);
        }
    };

    public BaseListAdapter(RecyclerView recyclerView, ArrayList<T> dataSet, LoadMoreListener loadMoreListener) {
        this.items = dataSet != null ? dataSet : new ArrayList<>();
        this.loadMoreListener = loadMoreListener;
        attachRecyclerView(recyclerView);
    }

    public ArrayList<T> getDataSet() {
        return items;
    }

    public ArrayList<T> get() {
        return items;
    }

    public void attachRecyclerView(RecyclerView view) {
        if (recyclerView == view) return;
        if (recyclerView != null) recyclerView.removeOnScrollListener(scrollListener);
        recyclerView = view;
        if (view != null) view.addOnScrollListener(scrollListener);
    }

    public void attachTo(RecyclerView view) {
        attachRecyclerView(view);
    }

    public void setRecyclerView(RecyclerView view) {
        attachRecyclerView(view);
    }

    private void checkLoadMore(RecyclerView view) {
        if (!loadMoreEnabled || loadingMore || loadMoreListener == null || items.isEmpty()) return;
        RecyclerView.LayoutManager lm = view.getLayoutManager();
        int last;
        if (lm instanceof LinearLayoutManager) { // GridLayoutManager is one too
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else {
            return;
        }
        if (last >= getItemCount() - 1 - THRESHOLD) {
            loadingMore = true;
            int current = page++;
            loadMoreListener.onLoadMore(current, items.size(), view);
        }
    }

    // ---- hooks for subclasses that keep the base's view holder plumbing

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
    }

    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException(getClass().getName() + " creates no view holders");
    }

    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public int getViewType(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // ---- paging state

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (!enabled) loadingMore = false;
    }

    public void setLoadMore(boolean enabled) {
        setLoadMoreEnabled(enabled);
    }

    public void showLoadMore(boolean enabled) {
        setLoadMoreEnabled(enabled);
    }

    public void setHasMore(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }

    /** Marks the requested page as arrived (false) so the next one may be asked for. */
    public void setLoadingMore(boolean loading) {
        loadingMore = loading;
    }

    public void setLoading(boolean loading) {
        setLoadingMore(loading);
    }

    // ---- data

    /** Replaces all rows: a fresh first page, paging starts again. */
    public void setItems(List<? extends T> list) {
        if (list != items) {
            ArrayList<T> copy = list == null ? new ArrayList<>() : new ArrayList<>(list);
            items.clear();
            items.addAll(copy);
        }
        page = 1;
        loadingMore = false;
        loadMoreEnabled = true;
        notifyDataSetChanged();
    }

    /** Appends a next page. */
    public void addItems(List<? extends T> list) {
        loadingMore = false;
        if (list == null || list.isEmpty()) return;
        int start = items.size();
        items.addAll(new ArrayList<>(list));
        notifyItemRangeInserted(start, list.size());
    }

    public void setData(List<? extends T> list) { setItems(list); }
    public void setData(boolean isLoadMore, List<? extends T> list) { submitItems(isLoadMore, list); }
    public void submitItems(boolean isAppend, List<? extends T> list) {
        if (isAppend) addItems(list); else setItems(list);
    }
    public void replaceItems(List<? extends T> list) { setItems(list); }
    public void replaceData(List<? extends T> list) { setItems(list); }
    public void updateItems(List<? extends T> list) { setItems(list); }
    /** Its callers (the home and live tabs) hand it the next page of segments: it appends. */
    public void setSegments(List<? extends T> list) { addItems(list); }
    public void replaceSegments(List<? extends T> list) { setItems(list); }
    public void updateSegments(List<? extends T> list) { setItems(list); }
    public void submitSegments(List<? extends T> list) { setItems(list); }
    public void appendItems(List<? extends T> list) { addItems(list); }
    public void addData(List<? extends T> list) { addItems(list); }
    public void addMoreData(List<? extends T> list) { addItems(list); }
    public void appendSegments(List<? extends T> list) { addItems(list); }
    public void addSegments(List<? extends T> list) { addItems(list); }

    /** Redraws the row that holds this item, if shown. */
    public void updateSegment(T item) {
        int index = items.indexOf(item);
        if (index >= 0) notifyItemChanged(index);
    }

    public void clearData() {
        items.clear();
        page = 1;
        loadingMore = false;
        notifyDataSetChanged();
    }

    public int getDataSize() {
        return items.size();
    }

    public int getDataCount() {
        return items.size();
    }
}
