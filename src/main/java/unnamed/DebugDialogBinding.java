/*
 * Holds typed references to the debug dialog's title and its eleven action rows, each a TextView,
 * so the dialog code can attach handlers without looking views up. inflate builds
 * R.layout.debug_dialog and hands it to bind, which finds the twelve views in a fixed order and
 * stops at the first missing one with its resource name in the error. Instances exist only after
 * every lookup has succeeded.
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

/** Typed holder for the views of R.layout.debug_dialog, written the way the build would generate it. */
public final class DebugDialogBinding implements ViewBinding {
  /**
   * Reached through getRoot; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;
  @NonNull
  public final android.widget.TextView title;
  @NonNull
  public final android.widget.TextView sendLogcat;
  @NonNull
  public final android.widget.TextView sendAgoraLog;
  @NonNull
  public final android.widget.TextView shareSessionId;
  @NonNull
  public final android.widget.TextView shareInstallId;
  @NonNull
  public final android.widget.TextView addToken;
  @NonNull
  public final android.widget.TextView shareAudience;
  @NonNull
  public final android.widget.TextView shareUserId;
  @NonNull
  public final android.widget.TextView checkQueue;
  @NonNull
  public final android.widget.TextView reportStreamState;
  @NonNull
  public final android.widget.TextView resetQueue;
  @NonNull
  public final android.widget.TextView exitReasons;

  /**
   * Private and called only from bind, so every field is non-null as annotated.
   */
  private DebugDialogBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView title, @NonNull android.widget.TextView sendLogcat, @NonNull android.widget.TextView sendAgoraLog, @NonNull android.widget.TextView shareSessionId, @NonNull android.widget.TextView shareInstallId, @NonNull android.widget.TextView addToken, @NonNull android.widget.TextView shareAudience, @NonNull android.widget.TextView shareUserId, @NonNull android.widget.TextView checkQueue, @NonNull android.widget.TextView reportStreamState, @NonNull android.widget.TextView resetQueue, @NonNull android.widget.TextView exitReasons) {
    this.rootView = rootView;
    this.title = title;
    this.sendLogcat = sendLogcat;
    this.sendAgoraLog = sendAgoraLog;
    this.shareSessionId = shareSessionId;
    this.shareInstallId = shareInstallId;
    this.addToken = addToken;
    this.shareAudience = shareAudience;
    this.shareUserId = shareUserId;
    this.checkQueue = checkQueue;
    this.reportStreamState = reportStreamState;
    this.resetQueue = resetQueue;
    this.exitReasons = exitReasons;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the result is detached and the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflating so the returned root is the layout's own view; inflating
    // with attach set would return the parent instead and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.debug_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and each sets id first, so when one returns null the break leaves
    // id pointing at that view; e.g. a missing resetQueue reaches the throw with id =
    // R.id.resetQueue even though the ten before it were found.
    missingId: {
      id = R.id.title;
      android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.sendLogcat;
      android.widget.TextView sendLogcat = ViewBindings.findChildViewById(rootView, id);
      if (sendLogcat == null) {
        break missingId;
      }
      id = R.id.sendAgoraLog;
      android.widget.TextView sendAgoraLog = ViewBindings.findChildViewById(rootView, id);
      if (sendAgoraLog == null) {
        break missingId;
      }
      id = R.id.shareSessionId;
      android.widget.TextView shareSessionId = ViewBindings.findChildViewById(rootView, id);
      if (shareSessionId == null) {
        break missingId;
      }
      id = R.id.shareInstallId;
      android.widget.TextView shareInstallId = ViewBindings.findChildViewById(rootView, id);
      if (shareInstallId == null) {
        break missingId;
      }
      id = R.id.addToken;
      android.widget.TextView addToken = ViewBindings.findChildViewById(rootView, id);
      if (addToken == null) {
        break missingId;
      }
      id = R.id.shareAudience;
      android.widget.TextView shareAudience = ViewBindings.findChildViewById(rootView, id);
      if (shareAudience == null) {
        break missingId;
      }
      id = R.id.shareUserId;
      android.widget.TextView shareUserId = ViewBindings.findChildViewById(rootView, id);
      if (shareUserId == null) {
        break missingId;
      }
      id = R.id.checkQueue;
      android.widget.TextView checkQueue = ViewBindings.findChildViewById(rootView, id);
      if (checkQueue == null) {
        break missingId;
      }
      id = R.id.reportStreamState;
      android.widget.TextView reportStreamState = ViewBindings.findChildViewById(rootView, id);
      if (reportStreamState == null) {
        break missingId;
      }
      id = R.id.resetQueue;
      android.widget.TextView resetQueue = ViewBindings.findChildViewById(rootView, id);
      if (resetQueue == null) {
        break missingId;
      }
      id = R.id.exitReasons;
      android.widget.TextView exitReasons = ViewBindings.findChildViewById(rootView, id);
      if (exitReasons == null) {
        break missingId;
      }
      // Reached only when all twelve lookups returned views; the cast fails with
      // ClassCastException if the root is not a LinearLayout.
      return new DebugDialogBinding((android.widget.LinearLayout) rootView, title, sendLogcat, sendAgoraLog, shareSessionId, shareInstallId, addToken, shareAudience, shareUserId, checkQueue, reportStreamState, resetQueue, exitReasons);
    }
    // getResourceName gives the "package:type/entry" form, so the message names the absent view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
