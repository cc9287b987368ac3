/*
 * Gives typed access to the error view, swipe-to-refresh container and recycler of the live tab
 * layout, rooted at a LinearLayout. inflate inflates the layout detached, optionally adds it to a
 * parent, then calls bind. bind resolves the three views in order and throws a
 * NullPointerException with the resource name of the first one it cannot find, so a returned
 * binding always holds every view.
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

/** Typed holder for the views of R.layout.live_tab, written the way the build would generate it. */
public final class LiveTabBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;
  @NonNull
  public final noice.app.views.ErrorView errorView;
  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView audioBookRecycler;

  private LiveTabBinding(@NonNull android.widget.LinearLayout rootView, @NonNull noice.app.views.ErrorView errorView, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh, @NonNull androidx.recyclerview.widget.RecyclerView audioBookRecycler) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.swipeRefresh = swipeRefresh;
    this.audioBookRecycler = audioBookRecycler;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_tab, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveTabBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break out with id still set, so one throw site
    // serves all three views.
    missingId: {
      id = R.id.errorView;
      noice.app.views.ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      id = R.id.swipeRefresh;
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }
      id = R.id.audioBookRecycler;
      androidx.recyclerview.widget.RecyclerView audioBookRecycler = ViewBindings.findChildViewById(rootView, id);
      if (audioBookRecycler == null) {
        break missingId;
      }
      // The root must be a LinearLayout; the cast throws ClassCastException otherwise.
      return new LiveTabBinding((android.widget.LinearLayout) rootView, errorView, swipeRefresh, audioBookRecycler);
    }
    // getResourceName gives the full package:type/entry form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
