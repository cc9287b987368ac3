/*
 * Inflates or binds the home layout and checks that each of its five required children exists
 * before building the holder. The player sheet is not kept as a bare View: bind wraps it with
 * BottomSheetBinding.bind, so that nested layout's own requirements apply too. The first missing
 * id, in lookup order, is thrown as a NullPointerException carrying its resource name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import noice.app.R;
import noice.app.views.ErrorView;
import noice.app.views.MiniPlayerView;

/**
 * Typed holder for the views of R.layout.activity_home: the tab container, the mini player, the
 * tab bar, the player sheet and the overlay shown while a live room is being joined.
 */
public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;
  @NonNull
  public final BottomNavigationView bottomNavigation;
  @NonNull
  public final FrameLayout homeContainer;
  @NonNull
  public final ErrorView liveRoomView;
  @NonNull
  public final MiniPlayerView miniPlayer;
  /**
   * A nested binding rather than a View; its views are reached through this object.
   */
  @NonNull
  public final BottomSheetBinding playerSheet;

  private ActivityHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull FrameLayout homeContainer,
      @NonNull ErrorView liveRoomView, @NonNull MiniPlayerView miniPlayer,
      @NonNull BottomSheetBinding playerSheet) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.homeContainer = homeContainer;
    this.liveRoomView = liveRoomView;
    this.miniPlayer = miniPlayer;
    this.playerSheet = playerSheet;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break leaves the missing id for the message after the
    // block.
    missingId: {
      id = R.id.bottomNavigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.homeContainer;
      FrameLayout homeContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeContainer == null) {
        break missingId;
      }

      id = R.id.liveRoomView;
      // Typed as ErrorView; a view with this id but of another class fails with ClassCastException
      // at this assignment.
      ErrorView liveRoomView = ViewBindings.findChildViewById(rootView, id);
      if (liveRoomView == null) {
        break missingId;
      }

      id = R.id.miniPlayer;
      MiniPlayerView miniPlayer = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayer == null) {
        break missingId;
      }

      id = R.id.playerSheet;
      // Looked up as a plain View because it is only passed on to BottomSheetBinding.bind, not
      // stored.
      View playerSheet = ViewBindings.findChildViewById(rootView, id);
      if (playerSheet == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates out of this method unchanged, since nothing
      // here catches it.
      BottomSheetBinding binding_playerSheet = BottomSheetBinding.bind(playerSheet);

      // The root is cast only after every lookup, so a root that is not a CoordinatorLayout fails
      // with ClassCastException at this point.
      return new ActivityHomeBinding((CoordinatorLayout) rootView, bottomNavigation,
          homeContainer, liveRoomView, miniPlayer, binding_playerSheet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
