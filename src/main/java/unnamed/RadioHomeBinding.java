/*
 * Turns the radio_home layout into a typed object: inflate builds the view tree, attaches it to a
 * parent if asked, and hands the root to bind. bind looks up the error view, the recycler and the
 * swipe-refresh container by ID, and only builds the binding when all three are found. Callers
 * then reach the views through the public fields and reach the root through getRoot.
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

/** Typed holder for the views of R.layout.radio_home, written the way the build would generate it. */
public final class RadioHomeBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind casts whatever view it is given to LinearLayout,
   * so a root of any other type fails with a ClassCastException.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;
  @NonNull
  public final noice.app.views.ErrorView errorView;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView radioRecycler;
  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

  private RadioHomeBinding(@NonNull android.widget.LinearLayout rootView, @NonNull noice.app.views.ErrorView errorView, @NonNull androidx.recyclerview.widget.RecyclerView radioRecycler, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.radioRecycler = radioRecycler;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view below keeps the parent's layout params on the root
    // while the flag alone decides attachment; parent must be non-null when attachToParent is
    // true, or addView throws.
    View root = inflater.inflate(R.layout.radio_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id holding exactly the
    // view that was absent; the order is errorView, radioRecycler, swipeRefresh, and only the
    // first missing one is reported.
    missingId: {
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
      id = R.id.swipeRefresh;
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }
      return new RadioHomeBinding((android.widget.LinearLayout) rootView, errorView, radioRecycler, swipeRefresh);
    }
    // Turns the numeric ID into its resource name for the message; a layout lacking radioRecycler,
    // for example, yields an exception naming that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
