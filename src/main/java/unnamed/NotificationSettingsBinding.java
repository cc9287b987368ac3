/*
 * Holds typed references to the views of the notification settings layout, so callers do not
 * repeat lookups. inflate builds R.layout.fragment_notification_settings, optionally attaches it
 * to a parent, and passes the root to bind. bind finds each of the 36 child views by ID, casts
 * each one to its expected class, and passes them all to the constructor. If any lookup returns
 * null, bind throws instead of returning, so every binding it returns has all of its fields set.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;

import noice.app.R;
import noice.app.views.ErrorView;
import noice.app.views.ToolbarView;

public final class NotificationSettingsBinding implements ScreenBinding {

  /**
   * Set by bind, which casts the given view to ConstraintLayout, so a root of any other class
   * fails there with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Section headings (contentLabel, creatorCommentLabel, noiceApplicationLabel, socialLabel) are
   * plain TextViews with no paired switch, yet bind requires them just as strictly.
   */
  @NonNull
  public final TextView contentLabel;
  /**
   * Switch fields are looked up by IDs without the Switch suffix; for example,
   * contentSuggestedSwitch comes from R.id.contentSuggested.
   */
  @NonNull
  public final SwitchMaterial contentSuggestedSwitch;
  @NonNull
  public final TextView contentSuggestedDesc;
  /**
   * The Switch, Desc and Layout triple repeats for contentToBeFollowed, friendActivity,
   * generalInformation, latestApplicationVersion, radioFavLive, updateFromNoiceLive,
   * updateFromPlaylist and yourAccountActivity.
   */
  @NonNull
  public final LinearLayout contentSuggestedLayout;
  @NonNull
  public final SwitchMaterial contentToBeFollowedSwitch;
  @NonNull
  public final TextView contentToBeFollowedDesc;
  @NonNull
  public final LinearLayout contentToBeFollowedLayout;
  @NonNull
  public final TextView creatorCommentLabel;
  /**
   * Bound from R.id.creatorNotificationLayout; the creator comment switch and its description live
   * in separately named fields, and there is no matching Layout field for them.
   */
  @NonNull
  public final LinearLayout creatorNotificationLayout;
  /**
   * ErrorView comes from the app's own views package and is required like every other view, so a
   * layout without it makes bind throw.
   */
  @NonNull
  public final ErrorView errorView;
  @NonNull
  public final SwitchMaterial friendActivitySwitch;
  @NonNull
  public final TextView friendActivityDesc;
  @NonNull
  public final LinearLayout friendActivityLayout;
  @NonNull
  public final SwitchMaterial generalInformationSwitch;
  @NonNull
  public final TextView generalInformationDesc;
  @NonNull
  public final LinearLayout generalInformationLayout;
  @NonNull
  public final SwitchMaterial latestApplicationVersionSwitch;
  @NonNull
  public final TextView latestApplicationVersionDesc;
  @NonNull
  public final LinearLayout latestApplicationVersionLayout;
  @NonNull
  public final TextView noiceApplicationLabel;
  @NonNull
  public final SwitchMaterial radioFavLiveSwitch;
  @NonNull
  public final TextView radioFavLiveDesc;
  @NonNull
  public final LinearLayout radioFavLiveLayout;
  @NonNull
  public final TextView socialLabel;
  /**
   * Unlike the other switches, this field's name matches its ID, R.id.switchUpdateCreatorComment,
   * exactly.
   */
  @NonNull
  public final SwitchMaterial switchUpdateCreatorComment;
  @NonNull
  public final ToolbarView toolbar;
  @NonNull
  public final TextView updateCreatorCommentDesc;
  @NonNull
  public final SwitchMaterial updateFromNoiceLiveSwitch;
  @NonNull
  public final TextView updateFromNoiceLiveDesc;
  @NonNull
  public final LinearLayout updateFromNoiceLiveLayout;
  @NonNull
  public final SwitchMaterial updateFromPlaylistSwitch;
  @NonNull
  public final TextView updateFromPlaylistDesc;
  @NonNull
  public final LinearLayout updateFromPlaylistLayout;
  @NonNull
  public final SwitchMaterial yourAccountActivitySwitch;
  @NonNull
  public final TextView yourAccountActivityDesc;
  @NonNull
  public final LinearLayout yourAccountActivityLayout;

  /**
   * Parameters follow the fields, sorted alphabetically by view ID, and bind passes them by
   * position. Many share a type, so swapping two still compiles but binds the wrong view; when
   * adding a view, update the field, this signature, the assignment and the bind call together.
   */
  public NotificationSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentLabel, @NonNull SwitchMaterial contentSuggestedSwitch,
      @NonNull TextView contentSuggestedDesc, @NonNull LinearLayout contentSuggestedLayout,
      @NonNull SwitchMaterial contentToBeFollowedSwitch,
      @NonNull TextView contentToBeFollowedDesc,
      @NonNull LinearLayout contentToBeFollowedLayout, @NonNull TextView creatorCommentLabel,
      @NonNull LinearLayout creatorNotificationLayout, @NonNull ErrorView errorView,
      @NonNull SwitchMaterial friendActivitySwitch, @NonNull TextView friendActivityDesc,
      @NonNull LinearLayout friendActivityLayout,
      @NonNull SwitchMaterial generalInformationSwitch,
      @NonNull TextView generalInformationDesc, @NonNull LinearLayout generalInformationLayout,
      @NonNull SwitchMaterial latestApplicationVersionSwitch,
      @NonNull TextView latestApplicationVersionDesc,
      @NonNull LinearLayout latestApplicationVersionLayout,
      @NonNull TextView noiceApplicationLabel, @NonNull SwitchMaterial radioFavLiveSwitch,
      @NonNull TextView radioFavLiveDesc, @NonNull LinearLayout radioFavLiveLayout,
      @NonNull TextView socialLabel, @NonNull SwitchMaterial switchUpdateCreatorComment,
      @NonNull ToolbarView toolbar, @NonNull TextView updateCreatorCommentDesc,
      @NonNull SwitchMaterial updateFromNoiceLiveSwitch,
      @NonNull TextView updateFromNoiceLiveDesc,
      @NonNull LinearLayout updateFromNoiceLiveLayout,
      @NonNull SwitchMaterial updateFromPlaylistSwitch,
      @NonNull TextView updateFromPlaylistDesc, @NonNull LinearLayout updateFromPlaylistLayout,
      @NonNull SwitchMaterial yourAccountActivitySwitch,
      @NonNull TextView yourAccountActivityDesc,
      @NonNull LinearLayout yourAccountActivityLayout) {
    this.rootView = rootView;
    this.contentLabel = contentLabel;
    this.contentSuggestedSwitch = contentSuggestedSwitch;
    this.contentSuggestedDesc = contentSuggestedDesc;
    this.contentSuggestedLayout = contentSuggestedLayout;
    this.contentToBeFollowedSwitch = contentToBeFollowedSwitch;
    this.contentToBeFollowedDesc = contentToBeFollowedDesc;
    this.contentToBeFollowedLayout = contentToBeFollowedLayout;
    this.creatorCommentLabel = creatorCommentLabel;
    this.creatorNotificationLayout = creatorNotificationLayout;
    this.errorView = errorView;
    this.friendActivitySwitch = friendActivitySwitch;
    this.friendActivityDesc = friendActivityDesc;
    this.friendActivityLayout = friendActivityLayout;
    this.generalInformationSwitch = generalInformationSwitch;
    this.generalInformationDesc = generalInformationDesc;
    this.generalInformationLayout = generalInformationLayout;
    this.latestApplicationVersionSwitch = latestApplicationVersionSwitch;
    this.latestApplicationVersionDesc = latestApplicationVersionDesc;
    this.latestApplicationVersionLayout = latestApplicationVersionLayout;
    this.noiceApplicationLabel = noiceApplicationLabel;
    this.radioFavLiveSwitch = radioFavLiveSwitch;
    this.radioFavLiveDesc = radioFavLiveDesc;
    this.radioFavLiveLayout = radioFavLiveLayout;
    this.socialLabel = socialLabel;
    this.switchUpdateCreatorComment = switchUpdateCreatorComment;
    this.toolbar = toolbar;
    this.updateCreatorCommentDesc = updateCreatorCommentDesc;
    this.updateFromNoiceLiveSwitch = updateFromNoiceLiveSwitch;
    this.updateFromNoiceLiveDesc = updateFromNoiceLiveDesc;
    this.updateFromNoiceLiveLayout = updateFromNoiceLiveLayout;
    this.updateFromPlaylistSwitch = updateFromPlaylistSwitch;
    this.updateFromPlaylistDesc = updateFromPlaylistDesc;
    this.updateFromPlaylistLayout = updateFromPlaylistLayout;
    this.yourAccountActivitySwitch = yourAccountActivitySwitch;
    this.yourAccountActivityDesc = yourAccountActivityDesc;
    this.yourAccountActivityLayout = yourAccountActivityLayout;
  }

  /**
   * Returns the ConstraintLayout given to bind, with no new lookup.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false; otherwise parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static NotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout's own root rather than parent,
    // which bind needs. parent is still passed so the root's layout params are generated from it.
    View root = inflater.inflate(R.layout.fragment_notification_settings, parent, false);
    if (attachToParent) {
      // The view is added at the end of parent's children.
      parent.addView(root);
    }
    // Binding happens after attaching, so if bind throws, the inflated view has already been added
    // to parent.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout that contains all 36 required child IDs.
   */
  @NonNull
  public static NotificationSettingsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // The labeled block ends either in the return below or in a break. The code after the block
    // therefore runs only on a miss. The label and the later String are both called missingId
    // without clashing, because labels have their own namespace.
    missingId: {
      // Lookups stop at the first missing ID, so only that one is reported even when several views
      // are absent.
      id = R.id.contentLabel;
      // A view with the right ID but a different class fails this cast with ClassCastException
      // rather than the missing-view error.
      TextView contentLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contentLabel == null) {
        break missingId;
      }

      id = R.id.contentSuggested;
      SwitchMaterial contentSuggestedSwitch =
          (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (contentSuggestedSwitch == null) {
        break missingId;
      }

      id = R.id.contentSuggestedDesc;
      TextView contentSuggestedDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contentSuggestedDesc == null) {
        break missingId;
      }

      id = R.id.contentSuggestedLayout;
      LinearLayout contentSuggestedLayout =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentSuggestedLayout == null) {
        break missingId;
      }

      id = R.id.contentToBeFollowed;
      SwitchMaterial contentToBeFollowedSwitch =
          (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (contentToBeFollowedSwitch == null) {
        break missingId;
      }

      id = R.id.contentToBeFollowedDesc;
      TextView contentToBeFollowedDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contentToBeFollowedDesc == null) {
        break missingId;
      }

      id = R.id.contentToBeFollowedLayout;
      LinearLayout contentToBeFollowedLayout =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentToBeFollowedLayout == null) {
        break missingId;
      }

      id = R.id.creatorCommentLabel;
      TextView creatorCommentLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (creatorCommentLabel == null) {
        break missingId;
      }

      id = R.id.creatorNotificationLayout;
      LinearLayout creatorNotificationLayout =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (creatorNotificationLayout == null) {
        break missingId;
      }

      id = R.id.errorView;
      ErrorView errorView = (ErrorView) ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.friendActivity;
      SwitchMaterial friendActivitySwitch =
          (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (friendActivitySwitch == null) {
        break missingId;
      }

      id = R.id.friendActivityDesc;
      TextView friendActivityDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (friendActivityDesc == null) {
        break missingId;
      }

      id = R.id.friendActivityLayout;
      LinearLayout friendActivityLayout =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (friendActivityLayout == null) {
        break missingId;
      }

      id = R.id.generalInformation;
      SwitchMaterial generalInformationSwitch =
          (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (generalInformationSwitch == null) {
        break missingId;
      }

      id = R.id.generalInformationDesc;
      TextView generalInformationDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (generalInformationDesc == null) {
        break missingId;
      }

      id = R.id.generalInformationLayout;
      LinearLayout generalInformationLayout =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (generalInformationLayout == null) {
        break missingId;
      }

      id = R.id.latestApplicationVersion;
      SwitchMaterial latestApplicationVersionSwitch =
          (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (latestApplicationVersionSwitch == null) {
        break missingId;
      }

      id = R.id.latestApplicationVersionDesc;
      TextView latestApplicationVersionDesc =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (latestApplicationVersionDesc == null) {
        break missingId;
      }

      id = R.id.latestApplicationVersionLayout;
      LinearLayout latestApplicationVersionLayout =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (latestApplicationVersionLayout == null) {
        break missingId;
      }

      // A TextView lookup under R.id.noiceApplication, even though the field name adds a Label
      // suffix.
      id = R.id.noiceApplication;
      TextView noiceApplicationLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noiceApplicationLabel == null) {
        break missingId;
      }

      id = R.id.radioFavLive;
      SwitchMaterial radioFavLiveSwitch =
          (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (radioFavLiveSwitch == null) {
        break missingId;
      }

      id = R.id.radioFavLiveDesc;
      TextView radioFavLiveDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (radioFavLiveDesc == null) {
        break missingId;
      }

      id = R.id.radioFavLiveLayout;
      LinearLayout radioFavLiveLayout =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (radioFavLiveLayout == null) {
        break missingId;
      }

      id = R.id.socialLabel;
      TextView socialLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (socialLabel == null) {
        break missingId;
      }

      id = R.id.switchUpdateCreatorComment;
      SwitchMaterial switchUpdateCreatorComment =
          (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (switchUpdateCreatorComment == null) {
        break missingId;
      }

      // R.id.toolbar must resolve to a ToolbarView; any other view class under this ID fails the
      // cast.
      id = R.id.toolbar;
      ToolbarView toolbar = (ToolbarView) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.updateCreatorCommentDesc;
      TextView updateCreatorCommentDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (updateCreatorCommentDesc == null) {
        break missingId;
      }

      id = R.id.updateFromNoiceLive;
      SwitchMaterial updateFromNoiceLiveSwitch =
          (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (updateFromNoiceLiveSwitch == null) {
        break missingId;
      }

      id = R.id.updateFromNoiceLiveDesc;
      TextView updateFromNoiceLiveDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (updateFromNoiceLiveDesc == null) {
        break missingId;
      }

      id = R.id.updateFromNoiceLiveLayout;
      LinearLayout updateFromNoiceLiveLayout =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (updateFromNoiceLiveLayout == null) {
        break missingId;
      }

      id = R.id.updateFromPlaylist;
      SwitchMaterial updateFromPlaylistSwitch =
          (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (updateFromPlaylistSwitch == null) {
        break missingId;
      }

      id = R.id.updateFromPlaylistDesc;
      TextView updateFromPlaylistDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (updateFromPlaylistDesc == null) {
        break missingId;
      }

      id = R.id.updateFromPlaylistLayout;
      LinearLayout updateFromPlaylistLayout =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (updateFromPlaylistLayout == null) {
        break missingId;
      }

      id = R.id.yourAccountActivity;
      SwitchMaterial yourAccountActivitySwitch =
          (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (yourAccountActivitySwitch == null) {
        break missingId;
      }

      id = R.id.yourAccountActivityDesc;
      TextView yourAccountActivityDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (yourAccountActivityDesc == null) {
        break missingId;
      }

      id = R.id.yourAccountActivityLayout;
      LinearLayout yourAccountActivityLayout =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (yourAccountActivityLayout == null) {
        break missingId;
      }

      // Reached only when all 36 lookups returned non-null, so no argument here is null.
      return new NotificationSettingsBinding((ConstraintLayout) rootView, contentLabel,
          contentSuggestedSwitch, contentSuggestedDesc, contentSuggestedLayout,
          contentToBeFollowedSwitch, contentToBeFollowedDesc, contentToBeFollowedLayout,
          creatorCommentLabel, creatorNotificationLayout, errorView, friendActivitySwitch,
          friendActivityDesc, friendActivityLayout, generalInformationSwitch,
          generalInformationDesc, generalInformationLayout, latestApplicationVersionSwitch,
          latestApplicationVersionDesc, latestApplicationVersionLayout, noiceApplicationLabel,
          radioFavLiveSwitch, radioFavLiveDesc, radioFavLiveLayout, socialLabel,
          switchUpdateCreatorComment, toolbar, updateCreatorCommentDesc, updateFromNoiceLiveSwitch,
          updateFromNoiceLiveDesc, updateFromNoiceLiveLayout, updateFromPlaylistSwitch,
          updateFromPlaylistDesc, updateFromPlaylistLayout, yourAccountActivitySwitch,
          yourAccountActivityDesc, yourAccountActivityLayout);
    }
    // getResources().getResourceName turns the numeric ID into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a caller gets either a fully populated binding or an
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
