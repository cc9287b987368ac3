/*
 * Looks up the live chat screen's views once and exposes them as final fields typed by their view
 * class, for the code that drives the chat. bind checks the ids one after another and fails with
 * the first missing id's resource name. Both inflate overloads end in bind. The private
 * constructor runs only after every lookup has succeeded, so no public field is ever null. The
 * root must be a LinearLayout, and getRoot returns it with that type.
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

/** Typed holder for the views of R.layout.live_chat, written the way the build would generate it. */
public final class LiveChatBinding implements ViewBinding {
  /**
   * Private; getRoot exposes it with the narrower LinearLayout type.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;
  /**
   * createCommentView and createComment are two separate ids of the same CreateCommentView class,
   * and each is looked up on its own.
   */
  @NonNull
  public final noice.app.views.CreateCommentView createCommentView;
  @NonNull
  public final noice.app.views.ErrorView errorView;
  @NonNull
  public final noice.app.views.ChatView parentMessage;
  /**
   * rvUser and rvChat are two RecyclerViews under separate ids; neither gets an adapter from this
   * class.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvUser;
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
  @NonNull
  public final android.widget.LinearLayout loginLayout;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvChat;
  @NonNull
  public final com.google.android.material.button.MaterialButton loginButton;
  /**
   * emptyView and emptyLayout are both LinearLayouts with distinct ids, so either can be shown or
   * hidden independently.
   */
  @NonNull
  public final android.widget.LinearLayout emptyView;
  @NonNull
  public final com.google.android.material.button.MaterialButton closeButton;
  @NonNull
  public final noice.app.views.CreateCommentView createComment;
  @NonNull
  public final android.widget.FrameLayout userListPlaceholder;
  @NonNull
  public final android.widget.TextView loginTitle;
  @NonNull
  public final android.widget.TextView loginSubtitle;
  /**
   * Declared as a LinearLayout; a view with this id of another class makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final android.widget.LinearLayout emptyLayout;
  @NonNull
  public final com.google.android.material.button.MaterialButton retryButton;
  @NonNull
  public final android.widget.TextView emptyText;
  @NonNull
  public final android.widget.TextView retryText;
  @NonNull
  public final android.widget.TextView titleText;
  @NonNull
  public final com.google.android.material.button.MaterialButton optionButton;

  /**
   * Private, so only bind builds it. The arguments must arrive in the same order bind passes them,
   * since several share a type and would swap without a compile error.
   */
  private LiveChatBinding(@NonNull android.widget.LinearLayout rootView, @NonNull noice.app.views.CreateCommentView createCommentView, @NonNull noice.app.views.ErrorView errorView, @NonNull noice.app.views.ChatView parentMessage, @NonNull androidx.recyclerview.widget.RecyclerView rvUser, @NonNull androidx.constraintlayout.widget.ConstraintLayout contentLayout, @NonNull android.widget.LinearLayout loginLayout, @NonNull androidx.recyclerview.widget.RecyclerView rvChat, @NonNull com.google.android.material.button.MaterialButton loginButton, @NonNull android.widget.LinearLayout emptyView, @NonNull com.google.android.material.button.MaterialButton closeButton, @NonNull noice.app.views.CreateCommentView createComment, @NonNull android.widget.FrameLayout userListPlaceholder, @NonNull android.widget.TextView loginTitle, @NonNull android.widget.TextView loginSubtitle, @NonNull android.widget.LinearLayout emptyLayout, @NonNull com.google.android.material.button.MaterialButton retryButton, @NonNull android.widget.TextView emptyText, @NonNull android.widget.TextView retryText, @NonNull android.widget.TextView titleText, @NonNull com.google.android.material.button.MaterialButton optionButton) {
    this.rootView = rootView;
    this.createCommentView = createCommentView;
    this.errorView = errorView;
    this.parentMessage = parentMessage;
    this.rvUser = rvUser;
    this.contentLayout = contentLayout;
    this.loginLayout = loginLayout;
    this.rvChat = rvChat;
    this.loginButton = loginButton;
    this.emptyView = emptyView;
    this.closeButton = closeButton;
    this.createComment = createComment;
    this.userListPlaceholder = userListPlaceholder;
    this.loginTitle = loginTitle;
    this.loginSubtitle = loginSubtitle;
    this.emptyLayout = emptyLayout;
    this.retryButton = retryButton;
    this.emptyText = emptyText;
    this.retryText = retryText;
    this.titleText = titleText;
    this.optionButton = optionButton;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    // This is the same object bind received, so getRoot().findViewById reaches the same views as
    // the fields.
    return rootView;
  }

  @NonNull
  public static LiveChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params and the view
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attaching waits for the next step. That step calls
    // addView on the parent, which must therefore be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.live_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups happen in bind, which throws if any view is missing.
    return bind(root);
  }

  @NonNull
  public static LiveChatBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the view that was not
    // found.
    int id;
    // Any break in this labeled block skips the return and goes to the throw below.
    missingId: {
      id = R.id.createCommentView;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when none has this id.
      noice.app.views.CreateCommentView createCommentView = ViewBindings.findChildViewById(rootView, id);
      if (createCommentView == null) {
        // Breaking here leaves id at R.id.createCommentView, so the exception names that view.
        break missingId;
      }
      id = R.id.errorView;
      noice.app.views.ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      id = R.id.parentMessage;
      noice.app.views.ChatView parentMessage = ViewBindings.findChildViewById(rootView, id);
      if (parentMessage == null) {
        break missingId;
      }
      id = R.id.rvUser;
      androidx.recyclerview.widget.RecyclerView rvUser = ViewBindings.findChildViewById(rootView, id);
      if (rvUser == null) {
        break missingId;
      }
      // The lookups run in declaration order, so when several views are missing the exception
      // reports only the earliest one.
      id = R.id.contentLayout;
      androidx.constraintlayout.widget.ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      id = R.id.loginLayout;
      android.widget.LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }
      id = R.id.rvChat;
      androidx.recyclerview.widget.RecyclerView rvChat = ViewBindings.findChildViewById(rootView, id);
      if (rvChat == null) {
        break missingId;
      }
      id = R.id.loginButton;
      com.google.android.material.button.MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }
      id = R.id.emptyView;
      android.widget.LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      id = R.id.closeButton;
      com.google.android.material.button.MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.createComment;
      noice.app.views.CreateCommentView createComment = ViewBindings.findChildViewById(rootView, id);
      if (createComment == null) {
        break missingId;
      }
      id = R.id.userListPlaceholder;
      android.widget.FrameLayout userListPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (userListPlaceholder == null) {
        break missingId;
      }
      id = R.id.loginTitle;
      android.widget.TextView loginTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginTitle == null) {
        break missingId;
      }
      id = R.id.loginSubtitle;
      android.widget.TextView loginSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (loginSubtitle == null) {
        break missingId;
      }
      id = R.id.emptyLayout;
      android.widget.LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      id = R.id.retryButton;
      com.google.android.material.button.MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }
      id = R.id.emptyText;
      android.widget.TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }
      id = R.id.retryText;
      android.widget.TextView retryText = ViewBindings.findChildViewById(rootView, id);
      if (retryText == null) {
        break missingId;
      }
      id = R.id.titleText;
      android.widget.TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      // This is the twentieth and last lookup; reaching the return below means every view was
      // found.
      id = R.id.optionButton;
      com.google.android.material.button.MaterialButton optionButton = ViewBindings.findChildViewById(rootView, id);
      if (optionButton == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the root is not a LinearLayout; only the children
      // were checked above.
      return new LiveChatBinding((android.widget.LinearLayout) rootView, createCommentView, errorView, parentMessage, rvUser, contentLayout, loginLayout, rvChat, loginButton, emptyView, closeButton, createComment, userListPlaceholder, loginTitle, loginSubtitle, emptyLayout, retryButton, emptyText, retryText, titleText, optionButton);
    }
    // Example: if the rvChat lookup failed, id is R.id.rvChat and getResourceName gives the full
    // name in the form package:id/rvChat.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so a caller receives either a complete binding or an
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
