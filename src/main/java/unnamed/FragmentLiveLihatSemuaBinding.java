/*
 * Holds direct references to the nine required views of the fragment_live_lihat_semua layout, plus
 * its LinearLayout root. Both inflate overloads lead into bind, which finds each view by id among
 * the root's descendants and builds the holder only once every one is found. The first id it
 * cannot find becomes a NullPointerException that names that resource. The fields are final and
 * assigned once, so a holder always reflects the view tree it was bound to.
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

/** Typed holder for the views of R.layout.fragment_live_lihat_semua, written the way the build would generate it. */
public final class FragmentLiveLihatSemuaBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;
  @NonNull
  public final noice.app.views.ToolbarView toolbar;
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBar;
  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;
  @NonNull
  public final noice.app.views.ErrorView errorView;
  @NonNull
  public final com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton createRoomButton;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView podcastRecycler;
  @NonNull
  public final com.google.android.material.button.MaterialButton startLiveButton;
  @NonNull
  public final android.widget.TextView emptyTitle;
  @NonNull
  public final android.widget.TextView emptyState;

  private FragmentLiveLihatSemuaBinding(@NonNull android.widget.LinearLayout rootView, @NonNull noice.app.views.ToolbarView toolbar, @NonNull com.google.android.material.appbar.AppBarLayout appBar, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh, @NonNull noice.app.views.ErrorView errorView, @NonNull com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton createRoomButton, @NonNull androidx.recyclerview.widget.RecyclerView podcastRecycler, @NonNull com.google.android.material.button.MaterialButton startLiveButton, @NonNull android.widget.TextView emptyTitle, @NonNull android.widget.TextView emptyState) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.appBar = appBar;
    this.swipeRefresh = swipeRefresh;
    this.errorView = errorView;
    this.createRoomButton = createRoomButton;
    this.podcastRecycler = podcastRecycler;
    this.startLiveButton = startLiveButton;
    this.emptyTitle = emptyTitle;
    this.emptyState = emptyState;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveLihatSemuaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveLihatSemuaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root receives layout params suited to it; with false, the
    // inflater returns the layout's root rather than the parent, and that root is what bind needs.
    // Attaching happens by hand afterwards, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_live_lihat_semua, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveLihatSemuaBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block to the throw below. Because id is reassigned before
    // every lookup, it still holds the id that was missing. For example, if toolbar is found but
    // appBar is not, the message reads "Missing required view with ID: " followed by the full
    // resource name ending in id/appBar.
    missingId: {
      id = R.id.toolbar;
      noice.app.views.ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.appBar;
      com.google.android.material.appbar.AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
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
      id = R.id.createRoomButton;
      com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton createRoomButton = ViewBindings.findChildViewById(rootView, id);
      if (createRoomButton == null) {
        break missingId;
      }
      id = R.id.podcastRecycler;
      androidx.recyclerview.widget.RecyclerView podcastRecycler = ViewBindings.findChildViewById(rootView, id);
      if (podcastRecycler == null) {
        break missingId;
      }
      id = R.id.startLiveButton;
      com.google.android.material.button.MaterialButton startLiveButton = ViewBindings.findChildViewById(rootView, id);
      if (startLiveButton == null) {
        break missingId;
      }
      id = R.id.emptyTitle;
      android.widget.TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }
      id = R.id.emptyState;
      android.widget.TextView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      // The cast assumes the passed view is this layout's LinearLayout root. Any other root type
      // throws ClassCastException here, and only after all nine lookups have succeeded.
      return new FragmentLiveLihatSemuaBinding((android.widget.LinearLayout) rootView, toolbar, appBar, swipeRefresh, errorView, createRoomButton, podcastRecycler, startLiveButton, emptyTitle, emptyState);
    }
    // Lookups run in field order, so when several views are absent, only the first in that order
    // is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
