/*
 * Holds typed references to the views of the search layout. The inflate overloads inflate
 * R.layout.search and hand its root to bind. bind finds the swipe refresh layout, the error view,
 * the search bar and the recycler by id, in that order, before calling the private constructor.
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

/** Typed holder for the views of R.layout.search, written the way the build would generate it. */
public final class SearchBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;
  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;
  @NonNull
  public final noice.app.views.ErrorView errorView;
  @NonNull
  public final android.widget.LinearLayout searchBar;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerSearch;

  private SearchBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh, @NonNull noice.app.views.ErrorView errorView, @NonNull android.widget.LinearLayout searchBar, @NonNull androidx.recyclerview.widget.RecyclerView recyclerSearch) {
    this.rootView = rootView;
    this.swipeRefresh = swipeRefresh;
    this.errorView = errorView;
    this.searchBar = searchBar;
    this.recyclerSearch = recyclerSearch;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attaching is
    // left to the next step. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block and skips the return, and id still holds the id
    // that failed.
    missingId: {
      id = R.id.swipeRefresh;
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }
      id = R.id.errorView;
      noice.app.views.ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      id = R.id.searchBar;
      android.widget.LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }
      id = R.id.recyclerSearch;
      androidx.recyclerview.widget.RecyclerView recyclerSearch = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSearch == null) {
        break missingId;
      }
      // The root is cast to LinearLayout only here, after all four children are found. A layout
      // whose root is another type throws ClassCastException.
      return new SearchBinding((android.widget.LinearLayout) rootView, swipeRefresh, errorView, searchBar, recyclerSearch);
    }
    // For example, with no recycler in the tree, the message ends in the resource name of
    // R.id.recyclerSearch, in package:id/recyclerSearch form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
