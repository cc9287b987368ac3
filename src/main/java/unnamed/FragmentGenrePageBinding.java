/*
 * Binds the genre page's toolbar, channel list and error view to typed fields under a FrameLayout
 * root. inflate builds the tree, and bind checks each view by id, returning a binding only when
 * all three exist.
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

/** Typed holder for the views of R.layout.fragment_genre_page, written the way the build would generate it. */
public final class FragmentGenrePageBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;
  @NonNull
  public final noice.app.views.ToolbarView toolbar;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView channelRecycler;
  @NonNull
  public final noice.app.views.ErrorView errorView;

  private FragmentGenrePageBinding(@NonNull android.widget.FrameLayout rootView, @NonNull noice.app.views.ToolbarView toolbar, @NonNull androidx.recyclerview.widget.RecyclerView channelRecycler, @NonNull noice.app.views.ErrorView errorView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.channelRecycler = channelRecycler;
    this.errorView = errorView;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGenrePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGenrePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_genre_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGenrePageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      noice.app.views.ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.channelRecycler;
      androidx.recyclerview.widget.RecyclerView channelRecycler = ViewBindings.findChildViewById(rootView, id);
      if (channelRecycler == null) {
        break missingId;
      }
      id = R.id.errorView;
      noice.app.views.ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      return new FragmentGenrePageBinding((android.widget.FrameLayout) rootView, toolbar, channelRecycler, errorView);
    }
    // Converts the failed id to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
