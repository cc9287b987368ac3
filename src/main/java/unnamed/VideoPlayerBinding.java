/*
 * Holds typed references to the video_player layout's root LinearLayout, its StyledPlayerView and
 * its close button. The inflate overloads inflate the layout unattached and pass the root to bind.
 * bind finds both children by id or throws with the name of the first one missing, and the private
 * constructor then stores them once.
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

/** Typed holder for the views of R.layout.video_player, written the way the build would generate it. */
public final class VideoPlayerBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;
  @NonNull
  public final com.google.android.exoplayer2.ui.StyledPlayerView youtubePlayerView;
  @NonNull
  public final com.google.android.material.button.MaterialButton closeButton;

  private VideoPlayerBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.google.android.exoplayer2.ui.StyledPlayerView youtubePlayerView, @NonNull com.google.android.material.button.MaterialButton closeButton) {
    this.rootView = rootView;
    this.youtubePlayerView = youtubePlayerView;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; attaching is done by addView afterwards,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out here with id set to the failing one, so if neither view is
    // found the throw names the player view, which is checked first.
    missingId: {
      id = R.id.youtubePlayerView;
      com.google.android.exoplayer2.ui.StyledPlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayerView == null) {
        break missingId;
      }
      id = R.id.closeButton;
      com.google.android.material.button.MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      // The root of video_player must be a LinearLayout, or this cast throws ClassCastException.
      return new VideoPlayerBinding((android.widget.LinearLayout) rootView, youtubePlayerView, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
