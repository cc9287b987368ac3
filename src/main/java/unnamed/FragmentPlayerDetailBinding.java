/*
 * Connects the views of the fragment_player_detail layout to typed final fields. inflate creates
 * the layout, optionally adds it to a parent, and hands it to bind. bind looks up each required
 * child by ID in a fixed order and builds the binding only when every lookup succeeds. If a lookup
 * fails, bind throws a NullPointerException naming the first missing ID. getRoot then exposes the
 * layout's root ConstraintLayout.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.flexbox.FlexboxLayout;

import noice.app.R;

/**
 * All twenty view references are final and set only in the constructor, so one binding always
 * points at the same view tree.
 */
public final class FragmentPlayerDetailBinding implements ScreenBinding {
  /**
   * The same object as the rootView given to bind, and returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout audioBookLayout;

  @NonNull
  public final FlexboxLayout channelInfoLayout;

  @NonNull
  public final ImageView coverBackgroundImage;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView coverImageAudioBook;

  @NonNull
  public final ConstraintLayout errorLayout;

  @NonNull
  public final TextView errorSubTitle;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final TextView followBtnPlayer;

  @NonNull
  public final TextView followCount;

  @NonNull
  public final FrameLayout frameAdView;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final TextView reloading;

  @NonNull
  public final CardView squareCardView;

  @NonNull
  public final TextView titlePlayer;

  @NonNull
  public final TextView txtChannelPlayer;

  @NonNull
  public final TextView txtCurrent;

  @NonNull
  public final StyledPlayerView videoPlayerView;

  @NonNull
  public final ImageView vipBadge;

  /**
   * Stores its arguments without checking them. bind calls it only after every lookup has returned
   * a non-null view.
   */
  public FragmentPlayerDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout audioBookLayout, @NonNull FlexboxLayout channelInfoLayout,
      @NonNull ImageView coverBackgroundImage, @NonNull ImageView coverImage,
      @NonNull ImageView coverImageAudioBook, @NonNull ConstraintLayout errorLayout,
      @NonNull TextView errorSubTitle, @NonNull TextView errorTitle,
      @NonNull TextView followBtnPlayer, @NonNull TextView followCount,
      @NonNull FrameLayout frameAdView, @NonNull ProgressBar loader, @NonNull TextView reloading,
      @NonNull CardView squareCardView, @NonNull TextView titlePlayer,
      @NonNull TextView txtChannelPlayer, @NonNull TextView txtCurrent,
      @NonNull StyledPlayerView videoPlayerView, @NonNull ImageView vipBadge) {
    this.root = rootView;
    this.audioBookLayout = audioBookLayout;
    this.channelInfoLayout = channelInfoLayout;
    this.coverBackgroundImage = coverBackgroundImage;
    this.coverImage = coverImage;
    this.coverImageAudioBook = coverImageAudioBook;
    this.errorLayout = errorLayout;
    this.errorSubTitle = errorSubTitle;
    this.errorTitle = errorTitle;
    this.followBtnPlayer = followBtnPlayer;
    this.followCount = followCount;
    this.frameAdView = frameAdView;
    this.loader = loader;
    this.reloading = reloading;
    this.squareCardView = squareCardView;
    this.titlePlayer = titlePlayer;
    this.txtChannelPlayer = txtChannelPlayer;
    this.txtCurrent = txtCurrent;
    this.videoPlayerView = videoPlayerView;
    this.vipBadge = vipBadge;
  }

  /**
   * Returns the inflated root itself, not the parent it may have been added to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentPlayerDetailBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the
    // parent, but it returns the inflated root rather than the parent. That root is what bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_player_detail, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerDetailBinding bind(@NonNull View rootView) {
    // Always holds the ID of the most recent lookup, so after a break it names the view that was
    // missing.
    int id;
    // Any break from this labeled block skips the constructor call and falls through to the error
    // path below the block.
    missingId: {
      id = R.id.audioBookLayout;
      // Searches below rootView for the ID and returns null when it is not found. A null return
      // stops the remaining lookups at once.
      ConstraintLayout audioBookLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioBookLayout == null) {
        break missingId;
      }

      id = R.id.channelInfoLayout;
      FlexboxLayout channelInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (channelInfoLayout == null) {
        break missingId;
      }

      id = R.id.coverBackgroundImage;
      ImageView coverBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (coverBackgroundImage == null) {
        break missingId;
      }

      // Because lookups run in this order, a layout missing both coverImage and loader reports
      // only coverImage.
      id = R.id.coverImage;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.coverImageAudioBook;
      ImageView coverImageAudioBook = ViewBindings.findChildViewById(rootView, id);
      if (coverImageAudioBook == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      ConstraintLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.errorSubTitle;
      TextView errorSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorSubTitle == null) {
        break missingId;
      }

      id = R.id.errorTitle;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.followBtnPlayer;
      TextView followBtnPlayer = ViewBindings.findChildViewById(rootView, id);
      if (followBtnPlayer == null) {
        break missingId;
      }

      id = R.id.followCount;
      TextView followCount = ViewBindings.findChildViewById(rootView, id);
      if (followCount == null) {
        break missingId;
      }

      id = R.id.frameAdView;
      FrameLayout frameAdView = ViewBindings.findChildViewById(rootView, id);
      if (frameAdView == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.reloading;
      TextView reloading = ViewBindings.findChildViewById(rootView, id);
      if (reloading == null) {
        break missingId;
      }

      id = R.id.squareCardView;
      CardView squareCardView = ViewBindings.findChildViewById(rootView, id);
      if (squareCardView == null) {
        break missingId;
      }

      id = R.id.titlePlayer;
      TextView titlePlayer = ViewBindings.findChildViewById(rootView, id);
      if (titlePlayer == null) {
        break missingId;
      }

      id = R.id.txtChannelPlayer;
      TextView txtChannelPlayer = ViewBindings.findChildViewById(rootView, id);
      if (txtChannelPlayer == null) {
        break missingId;
      }

      id = R.id.txtCurrent;
      TextView txtCurrent = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrent == null) {
        break missingId;
      }

      // The player view is held as an ExoPlayer StyledPlayerView, so the layout's view with this
      // ID must be that type or a subclass.
      id = R.id.videoPlayerView;
      StyledPlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      id = R.id.vipBadge;
      ImageView vipBadge = ViewBindings.findChildViewById(rootView, id);
      if (vipBadge == null) {
        break missingId;
      }

      // Reached only when all nineteen child lookups succeeded. The cast throws ClassCastException
      // if the layout's root is not a ConstraintLayout.
      return new FragmentPlayerDetailBinding((ConstraintLayout) rootView, audioBookLayout,
          channelInfoLayout, coverBackgroundImage, coverImage, coverImageAudioBook, errorLayout,
          errorSubTitle, errorTitle, followBtnPlayer, followCount, frameAdView, loader, reloading,
          squareCardView, titlePlayer, txtChannelPlayer, txtCurrent, videoPlayerView, vipBadge);
    }
    // getResourceName turns the numeric ID into a package:type/entry string, for example one
    // ending in id/coverImage, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException carrying the ID name, not as a null
    // binding, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
