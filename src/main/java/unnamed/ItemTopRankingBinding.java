/*
 * View binding for a top-ranking list item. bind looks up ten child views by id in a fixed order.
 * The first one not found ends the lookup, and its id is turned into a resource name for a
 * NullPointerException. When all ten are found, the private constructor stores them with the
 * LinearLayout root. inflate inflates without attaching, adds the root to the parent if asked,
 * then delegates to bind, so both entry points run the same checks.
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

/** Typed holder for the views of R.layout.item_top_ranking, written the way the build would generate it. */
public final class ItemTopRankingBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts whatever root it is given to LinearLayout.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;
  @NonNull
  public final android.widget.TextView durationText;
  @NonNull
  public final android.widget.ImageView thumbnailContainer;
  @NonNull
  public final android.widget.ImageView userImage;
  @NonNull
  public final android.widget.ImageView thumbnail;
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
  @NonNull
  public final android.widget.ImageView exclusiveBadge;
  @NonNull
  public final android.widget.TextView rankText;
  @NonNull
  public final android.widget.TextView title;
  @NonNull
  public final android.widget.TextView subtitle;
  @NonNull
  public final android.widget.ImageView trendingIcon;

  /**
   * Private, so every instance comes from bind with all ten views already found and non-null.
   */
  private ItemTopRankingBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView durationText, @NonNull android.widget.ImageView thumbnailContainer, @NonNull android.widget.ImageView userImage, @NonNull android.widget.ImageView thumbnail, @NonNull androidx.constraintlayout.widget.ConstraintLayout contentLayout, @NonNull android.widget.ImageView exclusiveBadge, @NonNull android.widget.TextView rankText, @NonNull android.widget.TextView title, @NonNull android.widget.TextView subtitle, @NonNull android.widget.ImageView trendingIcon) {
    this.rootView = rootView;
    this.durationText = durationText;
    this.thumbnailContainer = thumbnailContainer;
    this.userImage = userImage;
    this.thumbnail = thumbnail;
    this.contentLayout = contentLayout;
    this.exclusiveBadge = exclusiveBadge;
    this.rankText = rankText;
    this.title = title;
    this.subtitle = subtitle;
    this.trendingIcon = trendingIcon;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopRankingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that bind receives the layout's own root; attaching
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.item_top_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopRankingBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the view that was missing.
    int id;
    // Lookups run in this order and stop at the first miss. For example, if thumbnail is absent,
    // durationText, thumbnailContainer and userImage are found, then the break leaves id at
    // R.id.thumbnail and the message names it.
    missingId: {
      id = R.id.durationText;
      // ViewBindings.findChildViewById searches the root's descendants, and a null result means
      // this id is not in the inflated layout.
      android.widget.TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }
      id = R.id.thumbnailContainer;
      android.widget.ImageView thumbnailContainer = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailContainer == null) {
        break missingId;
      }
      id = R.id.userImage;
      android.widget.ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }
      id = R.id.thumbnail;
      android.widget.ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }
      id = R.id.contentLayout;
      // The content container must be a ConstraintLayout, since the lookup result is assigned to
      // that type.
      androidx.constraintlayout.widget.ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      id = R.id.exclusiveBadge;
      android.widget.ImageView exclusiveBadge = ViewBindings.findChildViewById(rootView, id);
      if (exclusiveBadge == null) {
        break missingId;
      }
      id = R.id.rankText;
      android.widget.TextView rankText = ViewBindings.findChildViewById(rootView, id);
      if (rankText == null) {
        break missingId;
      }
      id = R.id.title;
      android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.subtitle;
      android.widget.TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }
      id = R.id.trendingIcon;
      android.widget.ImageView trendingIcon = ViewBindings.findChildViewById(rootView, id);
      if (trendingIcon == null) {
        break missingId;
      }
      // Throws ClassCastException if the root is not a LinearLayout, for example when bind is
      // given a view from another layout.
      return new ItemTopRankingBinding((android.widget.LinearLayout) rootView, durationText, thumbnailContainer, userImage, thumbnail, contentLayout, exclusiveBadge, rankText, title, subtitle, trendingIcon);
    }
    // The message carries the full resource name, so the exception tells which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
