/*
 * Gives typed access to the ViewPager2 and the ComposeView of the live stream mode layout, under a
 * LinearLayout root. bind looks up the pager first, then the Compose host, and throws a
 * NullPointerException naming whichever is missing first. inflate only inflates the layout and
 * delegates to bind.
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

/** Typed holder for the views of R.layout.live_stream_mode, written the way the build would generate it. */
public final class LiveStreamModeBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;
  /**
   * A ViewPager2, so its pages come from a RecyclerView.Adapter.
   */
  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewpager;
  @NonNull
  public final androidx.compose.ui.platform.ComposeView composeView;

  private LiveStreamModeBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.viewpager2.widget.ViewPager2 viewpager, @NonNull androidx.compose.ui.platform.ComposeView composeView) {
    this.rootView = rootView;
    this.viewpager = viewpager;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveStreamModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveStreamModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is done below, so bind always receives the
    // inflated layout's own root.
    View root = inflater.inflate(R.layout.live_stream_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveStreamModeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With both views absent the error names viewpager, since its id is set and checked first.
      id = R.id.viewpager;
      androidx.viewpager2.widget.ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }
      id = R.id.composeView;
      androidx.compose.ui.platform.ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }
      // The cast needs a LinearLayout root.
      return new LiveStreamModeBinding((android.widget.LinearLayout) rootView, viewpager, composeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
