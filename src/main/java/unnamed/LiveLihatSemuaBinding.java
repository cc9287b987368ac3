/*
 * Holds typed references to the views of the live_lihat_semua layout. Both inflate overloads end
 * in bind. bind looks up every child by id, fails on the first one missing, and builds the
 * instance only after all are found. A constructed binding therefore always has all nine
 * references set. getRoot returns the LinearLayout that bind was handed.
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

/** Typed holder for the views of R.layout.live_lihat_semua, written the way the build would generate it. */
public final class LiveLihatSemuaBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, as the ViewBinding interface requires.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;
  @NonNull
  public final noice.app.views.ToolbarView toolbar;
  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;
  @NonNull
  public final noice.app.views.ErrorView errorView;
  @NonNull
  public final android.widget.TextView emptyTitle;
  @NonNull
  public final android.widget.TextView startLiveText;
  @NonNull
  public final android.widget.LinearLayout emptyStateLayout;
  @NonNull
  public final com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton createRoomButton;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView podcastRecycler;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private LiveLihatSemuaBinding(@NonNull android.widget.LinearLayout rootView, @NonNull noice.app.views.ToolbarView toolbar, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh, @NonNull noice.app.views.ErrorView errorView, @NonNull android.widget.TextView emptyTitle, @NonNull android.widget.TextView startLiveText, @NonNull android.widget.LinearLayout emptyStateLayout, @NonNull com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton createRoomButton, @NonNull androidx.recyclerview.widget.RecyclerView podcastRecycler) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.swipeRefresh = swipeRefresh;
    this.errorView = errorView;
    this.emptyTitle = emptyTitle;
    this.startLiveText = startLiveText;
    this.emptyStateLayout = emptyStateLayout;
    this.createRoomButton = createRoomButton;
    this.podcastRecycler = podcastRecycler;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveLihatSemuaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveLihatSemuaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that parent still supplies layout params, then adds the
    // view by hand. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.live_lihat_semua, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveLihatSemuaBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup so that, after a break, it still names the view that was
    // not found.
    int id;
    // Labelled block: any missing view breaks out to the exception below. The return inside is
    // reached only when all eight lookups succeed.
    missingId: {
      id = R.id.toolbar;
      // findChildViewById searches the root's children and their descendants, never the root view
      // itself.
      noice.app.views.ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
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
      id = R.id.emptyTitle;
      android.widget.TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }
      id = R.id.startLiveText;
      android.widget.TextView startLiveText = ViewBindings.findChildViewById(rootView, id);
      if (startLiveText == null) {
        break missingId;
      }
      id = R.id.emptyStateLayout;
      android.widget.LinearLayout emptyStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateLayout == null) {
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
      // The cast needs rootView to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new LiveLihatSemuaBinding((android.widget.LinearLayout) rootView, toolbar, swipeRefresh, errorView, emptyTitle, startLiveText, emptyStateLayout, createRoomButton, podcastRecycler);
    }
    // For example, if emptyTitle is absent, id still holds R.id.emptyTitle. The message then ends
    // with that id's full resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
