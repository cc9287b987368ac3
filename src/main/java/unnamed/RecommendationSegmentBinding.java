/*
 * Maps the recommendation_segment layout onto typed fields covering a title block, live,
 * audiobook, host and speaker areas, a thumbnail and a loader. bind walks 23 child IDs in a fixed
 * order and builds the binding only when every one is found. The root is handled apart from the
 * children: it is both rootView and the recommendationSegment field. inflate always ends in bind,
 * so a binding from either path has the same guarantees.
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

/** Typed holder for the views of R.layout.recommendation_segment, written the way the build would generate it. */
public final class RecommendationSegmentBinding implements ViewBinding {
  /**
   * Whatever view bind received, cast to LinearLayout; a root of another type fails in bind with a
   * ClassCastException before any field is set.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;
  /**
   * The same object as rootView; the root carries this ID itself, and a search among the root's
   * children would not include the root, so it is taken from the root directly instead.
   */
  @NonNull
  public final android.widget.LinearLayout recommendationSegment;
  @NonNull
  public final android.widget.TextView title;
  @NonNull
  public final android.widget.TextView subTitle;
  @NonNull
  public final android.widget.TextView category;
  @NonNull
  public final android.widget.TextView tag;
  @NonNull
  public final android.widget.ImageView exclusiveBadge;
  @NonNull
  public final android.widget.ImageView playButton;
  @NonNull
  public final android.widget.LinearLayout liveLayout;
  /**
   * Like every field here, it is set only after its lookup succeeded, so code reading these fields
   * needs no null checks.
   */
  @NonNull
  public final android.widget.ImageView thumbnail;
  @NonNull
  public final android.widget.ImageView audiobookBackground;
  @NonNull
  public final android.widget.ImageView audiobookImage;
  @NonNull
  public final android.widget.LinearLayout audiobookLayout;
  @NonNull
  public final android.widget.TextView participantCount;
  @NonNull
  public final android.widget.ImageView liveIcon;
  @NonNull
  public final android.widget.TextView scheduleTime;
  @NonNull
  public final android.widget.ImageView hostCoverImage;
  @NonNull
  public final android.widget.ImageView hostProfileImage;
  @NonNull
  public final android.widget.TextView hostName;
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
  @NonNull
  public final android.widget.ImageView speakerImageOne;
  @NonNull
  public final android.widget.ImageView speakerImageTwo;
  @NonNull
  public final android.widget.TextView speakerName;
  @NonNull
  public final android.widget.ImageView speakerImage;
  /**
   * The last view bind looks up; the loader being missing is reported only when all 22 earlier
   * lookups succeeded.
   */
  @NonNull
  public final android.widget.ProgressBar loader;

  private RecommendationSegmentBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView title, @NonNull android.widget.TextView subTitle, @NonNull android.widget.TextView category, @NonNull android.widget.TextView tag, @NonNull android.widget.ImageView exclusiveBadge, @NonNull android.widget.ImageView playButton, @NonNull android.widget.LinearLayout liveLayout, @NonNull android.widget.ImageView thumbnail, @NonNull android.widget.ImageView audiobookBackground, @NonNull android.widget.ImageView audiobookImage, @NonNull android.widget.LinearLayout audiobookLayout, @NonNull android.widget.TextView participantCount, @NonNull android.widget.ImageView liveIcon, @NonNull android.widget.TextView scheduleTime, @NonNull android.widget.ImageView hostCoverImage, @NonNull android.widget.ImageView hostProfileImage, @NonNull android.widget.TextView hostName, @NonNull androidx.constraintlayout.widget.ConstraintLayout contentLayout, @NonNull android.widget.ImageView speakerImageOne, @NonNull android.widget.ImageView speakerImageTwo, @NonNull android.widget.TextView speakerName, @NonNull android.widget.ImageView speakerImage, @NonNull android.widget.ProgressBar loader) {
    this.rootView = rootView;
    // Assigning the root here rather than taking it as a parameter keeps the constructor at 24
    // arguments, the root followed by the 23 looked-up children in lookup order.
    this.recommendationSegment = rootView;
    this.title = title;
    this.subTitle = subTitle;
    this.category = category;
    this.tag = tag;
    this.exclusiveBadge = exclusiveBadge;
    this.playButton = playButton;
    this.liveLayout = liveLayout;
    this.thumbnail = thumbnail;
    this.audiobookBackground = audiobookBackground;
    this.audiobookImage = audiobookImage;
    this.audiobookLayout = audiobookLayout;
    this.participantCount = participantCount;
    this.liveIcon = liveIcon;
    this.scheduleTime = scheduleTime;
    this.hostCoverImage = hostCoverImage;
    this.hostProfileImage = hostProfileImage;
    this.hostName = hostName;
    this.contentLayout = contentLayout;
    this.speakerImageOne = speakerImageOne;
    this.speakerImageTwo = speakerImageTwo;
    this.speakerName = speakerName;
    this.speakerImage = speakerImage;
    this.loader = loader;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendationSegmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no layout params from a container until something
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendationSegmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and attachment is done by hand below; with
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.recommendation_segment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendationSegmentBinding bind(@NonNull View rootView) {
    int id;
    // Before each search, id is set to that view's ID, so a break out of this block always carries
    // the ID that failed.
    missingId: {
      // Lookups run in the order of the fields below. If tag and loader are both absent, the
      // search stops at tag, the fourth check, and never reaches loader.
      id = R.id.title;
      android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.subTitle;
      android.widget.TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }
      // Each search returns the view cast to the declared type, so a view under this ID of an
      // unrelated class fails with a ClassCastException rather than taking the missing-view path.
      id = R.id.category;
      android.widget.TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }
      id = R.id.tag;
      android.widget.TextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }
      id = R.id.exclusiveBadge;
      android.widget.ImageView exclusiveBadge = ViewBindings.findChildViewById(rootView, id);
      if (exclusiveBadge == null) {
        break missingId;
      }
      id = R.id.playButton;
      android.widget.ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }
      // liveLayout and audiobookLayout are looked up like any other child; the layout must contain
      // every one of these views, whether or not a given row shows it.
      id = R.id.liveLayout;
      android.widget.LinearLayout liveLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveLayout == null) {
        break missingId;
      }
      id = R.id.thumbnail;
      android.widget.ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }
      id = R.id.audiobookBackground;
      android.widget.ImageView audiobookBackground = ViewBindings.findChildViewById(rootView, id);
      if (audiobookBackground == null) {
        break missingId;
      }
      id = R.id.audiobookImage;
      android.widget.ImageView audiobookImage = ViewBindings.findChildViewById(rootView, id);
      if (audiobookImage == null) {
        break missingId;
      }
      id = R.id.audiobookLayout;
      android.widget.LinearLayout audiobookLayout = ViewBindings.findChildViewById(rootView, id);
      if (audiobookLayout == null) {
        break missingId;
      }
      id = R.id.participantCount;
      android.widget.TextView participantCount = ViewBindings.findChildViewById(rootView, id);
      if (participantCount == null) {
        break missingId;
      }
      id = R.id.liveIcon;
      android.widget.ImageView liveIcon = ViewBindings.findChildViewById(rootView, id);
      if (liveIcon == null) {
        break missingId;
      }
      id = R.id.scheduleTime;
      android.widget.TextView scheduleTime = ViewBindings.findChildViewById(rootView, id);
      if (scheduleTime == null) {
        break missingId;
      }
      id = R.id.hostCoverImage;
      android.widget.ImageView hostCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (hostCoverImage == null) {
        break missingId;
      }
      id = R.id.hostProfileImage;
      android.widget.ImageView hostProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (hostProfileImage == null) {
        break missingId;
      }
      id = R.id.hostName;
      android.widget.TextView hostName = ViewBindings.findChildViewById(rootView, id);
      if (hostName == null) {
        break missingId;
      }
      // contentLayout is the only ConstraintLayout among the children; its type comes from the
      // declared field, not from the lookup.
      id = R.id.contentLayout;
      androidx.constraintlayout.widget.ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      id = R.id.speakerImageOne;
      android.widget.ImageView speakerImageOne = ViewBindings.findChildViewById(rootView, id);
      if (speakerImageOne == null) {
        break missingId;
      }
      id = R.id.speakerImageTwo;
      android.widget.ImageView speakerImageTwo = ViewBindings.findChildViewById(rootView, id);
      if (speakerImageTwo == null) {
        break missingId;
      }
      id = R.id.speakerName;
      android.widget.TextView speakerName = ViewBindings.findChildViewById(rootView, id);
      if (speakerName == null) {
        break missingId;
      }
      id = R.id.speakerImage;
      android.widget.ImageView speakerImage = ViewBindings.findChildViewById(rootView, id);
      if (speakerImage == null) {
        break missingId;
      }
      // After this check all 23 lookups have succeeded, which is the one condition under which the
      // constructor below runs.
      id = R.id.loader;
      android.widget.ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // The arguments follow the constructor's order exactly; swapping two of the same type, for
      // example two TextViews, would compile and bind the wrong views.
      return new RecommendationSegmentBinding((android.widget.LinearLayout) rootView, title, subTitle, category, tag, exclusiveBadge, playButton, liveLayout, thumbnail, audiobookBackground, audiobookImage, audiobookLayout, participantCount, liveIcon, scheduleTime, hostCoverImage, hostProfileImage, hostName, contentLayout, speakerImageOne, speakerImageTwo, speakerName, speakerImage, loader);
    }
    // Only the first missing ID is named; fixing it and binding again may report the next absent
    // view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
