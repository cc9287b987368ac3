/*
 * Holds typed references to the views of the room settings layout, so callers reach them as fields
 * instead of searching by id. Either inflate overload inflates R.layout.room_settings and passes
 * the root to bind. bind is also the entry point for a tree inflated elsewhere. It looks up each
 * child id in a fixed order and calls the private constructor only once every lookup has
 * succeeded. The fields are final and set once, so a binding always points at the views of the
 * tree it was built from, and a new tree needs a new binding.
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

/** Typed holder for the views of R.layout.room_settings, written the way the build would generate it. */
public final class RoomSettingsBinding implements ScreenBinding {
  /**
   * The inflated root, kept private and handed out through getRoot.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;
  /**
   * Each public field below is bound from the R.id of the same name and is set once by the
   * constructor.
   */
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBar;
  @NonNull
  public final noice.app.views.ToolbarView toolbar;
  @NonNull
  public final android.widget.TextView reminder;
  @NonNull
  public final android.widget.TextView pinChat;
  @NonNull
  public final android.widget.TextView txtToolbarTitle;
  @NonNull
  public final android.widget.TextView share;
  /**
   * Typed as a plain View, so whatever view class the layout puts at R.id.communityGuidelines
   * binds here.
   */
  @NonNull
  public final android.view.View communityGuidelines;
  @NonNull
  public final android.widget.TextView roomMenu;
  @NonNull
  public final android.widget.TextView participants;
  @NonNull
  public final android.widget.TextView title;
  @NonNull
  public final android.widget.TextView textDescription;
  @NonNull
  public final android.widget.ImageView badge;
  @NonNull
  public final android.widget.TextView recordingAvailable;
  @NonNull
  public final android.widget.TextView recordingIndicator;
  @NonNull
  public final android.widget.TextView liveStatus;
  /**
   * liveLayout and headerLayout are LinearLayouts inside the tree, not the root, which is held
   * only in rootView.
   */
  @NonNull
  public final android.widget.LinearLayout liveLayout;
  @NonNull
  public final android.widget.TextView liveIndicator;
  @NonNull
  public final android.widget.TextView recordingDot;
  @NonNull
  public final noice.app.views.EqualizerView equalizer;
  @NonNull
  public final android.widget.ImageView cover;
  @NonNull
  public final android.widget.ImageView hostAvatar;
  @NonNull
  public final android.widget.TextView hostName;
  @NonNull
  public final android.widget.TextView scheduleTime;
  @NonNull
  public final android.widget.TextView deleteRoom;
  @NonNull
  public final android.widget.LinearLayout headerLayout;
  @NonNull
  public final android.widget.TextView editRoom;
  @NonNull
  public final android.widget.TextView demote;
  @NonNull
  public final android.widget.TextView leave;
  @NonNull
  public final android.widget.TextView report;
  @NonNull
  public final android.widget.TextView leaveRoom;
  @NonNull
  public final android.widget.TextView endRoom;
  @NonNull
  public final noice.app.views.ErrorView errorView;

  /**
   * Private: bind is its caller, and it calls it only after every lookup returned a view, so no
   * field is null.
   */
  private RoomSettingsBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.google.android.material.appbar.AppBarLayout appBar, @NonNull noice.app.views.ToolbarView toolbar, @NonNull android.widget.TextView reminder, @NonNull android.widget.TextView pinChat, @NonNull android.widget.TextView txtToolbarTitle, @NonNull android.widget.TextView share, @NonNull android.view.View communityGuidelines, @NonNull android.widget.TextView roomMenu, @NonNull android.widget.TextView participants, @NonNull android.widget.TextView title, @NonNull android.widget.TextView textDescription, @NonNull android.widget.ImageView badge, @NonNull android.widget.TextView recordingAvailable, @NonNull android.widget.TextView recordingIndicator, @NonNull android.widget.TextView liveStatus, @NonNull android.widget.LinearLayout liveLayout, @NonNull android.widget.TextView liveIndicator, @NonNull android.widget.TextView recordingDot, @NonNull noice.app.views.EqualizerView equalizer, @NonNull android.widget.ImageView cover, @NonNull android.widget.ImageView hostAvatar, @NonNull android.widget.TextView hostName, @NonNull android.widget.TextView scheduleTime, @NonNull android.widget.TextView deleteRoom, @NonNull android.widget.LinearLayout headerLayout, @NonNull android.widget.TextView editRoom, @NonNull android.widget.TextView demote, @NonNull android.widget.TextView leave, @NonNull android.widget.TextView report, @NonNull android.widget.TextView leaveRoom, @NonNull android.widget.TextView endRoom, @NonNull noice.app.views.ErrorView errorView) {
    // The assignments only copy references, and the views stay in the tree under rootView.
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolbar = toolbar;
    this.reminder = reminder;
    this.pinChat = pinChat;
    this.txtToolbarTitle = txtToolbarTitle;
    this.share = share;
    this.communityGuidelines = communityGuidelines;
    this.roomMenu = roomMenu;
    this.participants = participants;
    this.title = title;
    this.textDescription = textDescription;
    this.badge = badge;
    this.recordingAvailable = recordingAvailable;
    this.recordingIndicator = recordingIndicator;
    this.liveStatus = liveStatus;
    this.liveLayout = liveLayout;
    this.liveIndicator = liveIndicator;
    this.recordingDot = recordingDot;
    this.equalizer = equalizer;
    this.cover = cover;
    this.hostAvatar = hostAvatar;
    this.hostName = hostName;
    this.scheduleTime = scheduleTime;
    this.deleteRoom = deleteRoom;
    this.headerLayout = headerLayout;
    this.editRoom = editRoom;
    this.demote = demote;
    this.leave = leave;
    this.report = report;
    this.leaveRoom = leaveRoom;
    this.endRoom = endRoom;
    this.errorView = errorView;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, matching the cast bind applies to the
   * root.
   */
  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    // Returns the same root instance on every call, since the field is final.
    return rootView;
  }

  /**
   * With a null parent the inflater generates no layout params for the root, so its layout_width
   * and layout_height attributes are not applied, and the caller adds the root to a container
   * itself.
   */
  @NonNull
  public static RoomSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Passing parent still lets the inflater build layout
    // params for the root from the parent's type, and attaching happens only in the explicit
    // addView below.
    View root = inflater.inflate(R.layout.room_settings, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so an inflated tree missing a required id fails the same way
    // as a tree bound directly.
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first absent id. Ids after it are not checked, so
   * one call reports one missing view.
   */
  @NonNull
  public static RoomSettingsBinding bind(@NonNull View rootView) {
    // Set before each lookup, so that after a break it still names the view that was not found.
    int id;
    // Every break in this block skips the return and lands on the throw after it.
    missingId: {
      id = R.id.appBar;
      // findChildViewById searches rootView's descendants and returns null when none has the id.
      // Its generic result is cast to the variable's type, so a view of another class at that id
      // throws ClassCastException here instead of taking the missingId path.
      com.google.android.material.appbar.AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      id = R.id.toolbar;
      noice.app.views.ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.reminder;
      android.widget.TextView reminder = ViewBindings.findChildViewById(rootView, id);
      if (reminder == null) {
        break missingId;
      }
      id = R.id.pinChat;
      android.widget.TextView pinChat = ViewBindings.findChildViewById(rootView, id);
      if (pinChat == null) {
        break missingId;
      }
      id = R.id.txtToolbarTitle;
      android.widget.TextView txtToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtToolbarTitle == null) {
        break missingId;
      }
      id = R.id.share;
      android.widget.TextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }
      id = R.id.communityGuidelines;
      android.view.View communityGuidelines = ViewBindings.findChildViewById(rootView, id);
      if (communityGuidelines == null) {
        break missingId;
      }
      id = R.id.roomMenu;
      android.widget.TextView roomMenu = ViewBindings.findChildViewById(rootView, id);
      if (roomMenu == null) {
        break missingId;
      }
      id = R.id.participants;
      android.widget.TextView participants = ViewBindings.findChildViewById(rootView, id);
      if (participants == null) {
        break missingId;
      }
      id = R.id.title;
      android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.textDescription;
      android.widget.TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }
      id = R.id.badge;
      android.widget.ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }
      id = R.id.recordingAvailable;
      android.widget.TextView recordingAvailable = ViewBindings.findChildViewById(rootView, id);
      if (recordingAvailable == null) {
        break missingId;
      }
      id = R.id.recordingIndicator;
      android.widget.TextView recordingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (recordingIndicator == null) {
        break missingId;
      }
      id = R.id.liveStatus;
      android.widget.TextView liveStatus = ViewBindings.findChildViewById(rootView, id);
      if (liveStatus == null) {
        break missingId;
      }
      id = R.id.liveLayout;
      android.widget.LinearLayout liveLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveLayout == null) {
        break missingId;
      }
      id = R.id.liveIndicator;
      android.widget.TextView liveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (liveIndicator == null) {
        break missingId;
      }
      id = R.id.recordingDot;
      android.widget.TextView recordingDot = ViewBindings.findChildViewById(rootView, id);
      if (recordingDot == null) {
        break missingId;
      }
      id = R.id.equalizer;
      // App view types are checked by the same cast: the layout must hold EqualizerView or a
      // subclass of it at this id.
      noice.app.views.EqualizerView equalizer = ViewBindings.findChildViewById(rootView, id);
      if (equalizer == null) {
        break missingId;
      }
      id = R.id.cover;
      android.widget.ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }
      id = R.id.hostAvatar;
      android.widget.ImageView hostAvatar = ViewBindings.findChildViewById(rootView, id);
      if (hostAvatar == null) {
        break missingId;
      }
      id = R.id.hostName;
      android.widget.TextView hostName = ViewBindings.findChildViewById(rootView, id);
      if (hostName == null) {
        break missingId;
      }
      id = R.id.scheduleTime;
      android.widget.TextView scheduleTime = ViewBindings.findChildViewById(rootView, id);
      if (scheduleTime == null) {
        break missingId;
      }
      id = R.id.deleteRoom;
      android.widget.TextView deleteRoom = ViewBindings.findChildViewById(rootView, id);
      if (deleteRoom == null) {
        break missingId;
      }
      id = R.id.headerLayout;
      android.widget.LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      id = R.id.editRoom;
      android.widget.TextView editRoom = ViewBindings.findChildViewById(rootView, id);
      if (editRoom == null) {
        break missingId;
      }
      id = R.id.demote;
      android.widget.TextView demote = ViewBindings.findChildViewById(rootView, id);
      if (demote == null) {
        break missingId;
      }
      id = R.id.leave;
      android.widget.TextView leave = ViewBindings.findChildViewById(rootView, id);
      if (leave == null) {
        break missingId;
      }
      id = R.id.report;
      android.widget.TextView report = ViewBindings.findChildViewById(rootView, id);
      if (report == null) {
        break missingId;
      }
      id = R.id.leaveRoom;
      android.widget.TextView leaveRoom = ViewBindings.findChildViewById(rootView, id);
      if (leaveRoom == null) {
        break missingId;
      }
      id = R.id.endRoom;
      android.widget.TextView endRoom = ViewBindings.findChildViewById(rootView, id);
      if (endRoom == null) {
        break missingId;
      }
      // Last lookup, so reaching the return below means every field has a view.
      id = R.id.errorView;
      noice.app.views.ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // The root is cast to LinearLayout only after all child lookups. A layout with another root
      // type fails with ClassCastException, not with the missing-id message.
      return new RoomSettingsBinding((android.widget.LinearLayout) rootView, appBar, toolbar, reminder, pinChat, txtToolbarTitle, share, communityGuidelines, roomMenu, participants, title, textDescription, badge, recordingAvailable, recordingIndicator, liveStatus, liveLayout, liveIndicator, recordingDot, equalizer, cover, hostAvatar, hostName, scheduleTime, deleteRoom, headerLayout, editRoom, demote, leave, report, leaveRoom, endRoom, errorView);
    }
    // getResourceName turns the int id into package:type/entry form. If the toolbar lookup failed,
    // id is still R.id.toolbar and the message ends in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so bind never hands back a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
