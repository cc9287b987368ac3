package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import noice.app.R;

/** Typed holder for the views of R.layout.item_genre_channel, written the way the build would generate it. */
public final class ItemGenreChannelBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;
  @NonNull
  public final android.widget.LinearLayout channelRow;
  @NonNull
  public final android.widget.ImageView channelImage;
  @NonNull
  public final android.widget.TextView channelTitle;
  @NonNull
  public final android.widget.TextView channelType;

  private ItemGenreChannelBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView channelImage, @NonNull android.widget.TextView channelTitle, @NonNull android.widget.TextView channelType) {
    this.rootView = rootView;
    this.channelRow = rootView;
    this.channelImage = channelImage;
    this.channelTitle = channelTitle;
    this.channelType = channelType;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGenreChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGenreChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_genre_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGenreChannelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.channelImage;
      android.widget.ImageView channelImage = ViewBindings.findChildViewById(rootView, id);
      if (channelImage == null) {
        break missingId;
      }
      id = R.id.channelTitle;
      android.widget.TextView channelTitle = ViewBindings.findChildViewById(rootView, id);
      if (channelTitle == null) {
        break missingId;
      }
      id = R.id.channelType;
      android.widget.TextView channelType = ViewBindings.findChildViewById(rootView, id);
      if (channelType == null) {
        break missingId;
      }
      return new ItemGenreChannelBinding((android.widget.LinearLayout) rootView, channelImage, channelTitle, channelType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
