/*
 * Gives typed access to the views of the bottom sheet layout: inflate builds the layout, and bind
 * looks up each required child by id. bind checks the ids in a fixed order and stops at the first
 * one it cannot find, turning that id into a resource name for the exception message. The binding
 * is built only when all eight views are found, with the root cast to CoordinatorLayout. Because
 * the fields are final and non-null, every binding that exists holds every view.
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

/** View binding of layout/bottom_sheet.xml: its root and the views with ids. */
public final class BottomSheetBinding implements ViewBinding {
    /**
     * The root of the layout; bind's cast fails with ClassCastException if the root is of another
     * type.
     */
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootView;

    @NonNull
    public final noice.app.views.CustomToolbarView toolbarPlayer;

    @NonNull
    public final android.widget.FrameLayout bottomSheetPlayer;

    @NonNull
    public final com.google.android.exoplayer2.ui.PlayerControlView playerControlView;

    @NonNull
    public final com.google.android.exoplayer2.ui.PlayerControlView radioPlayerControlView;

    /** The player's ad view (the ads loader's view provider); hidden, as its ads are audio. */
    @NonNull
    public final noice.app.exoplayer.AdControlView adControlView;

    @NonNull
    public final androidx.core.widget.NestedScrollView playerScrollView;

    @NonNull
    public final noice.app.views.ErrorView errorViewPlayer;

    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 playerPager;

    /**
     * Private, so instances come only from bind, after every view has been found.
     */
    private BottomSheetBinding(@NonNull androidx.coordinatorlayout.widget.CoordinatorLayout rootView, @NonNull noice.app.views.CustomToolbarView toolbarPlayer, @NonNull android.widget.FrameLayout bottomSheetPlayer, @NonNull com.google.android.exoplayer2.ui.PlayerControlView playerControlView, @NonNull com.google.android.exoplayer2.ui.PlayerControlView radioPlayerControlView, @NonNull noice.app.exoplayer.AdControlView adControlView, @NonNull androidx.core.widget.NestedScrollView playerScrollView, @NonNull noice.app.views.ErrorView errorViewPlayer, @NonNull androidx.viewpager2.widget.ViewPager2 playerPager) {
        this.rootView = rootView;
        this.toolbarPlayer = toolbarPlayer;
        this.bottomSheetPlayer = bottomSheetPlayer;
        this.playerControlView = playerControlView;
        this.radioPlayerControlView = radioPlayerControlView;
        this.adControlView = adControlView;
        this.playerScrollView = playerScrollView;
        this.errorViewPlayer = errorViewPlayer;
        this.playerPager = playerPager;
    }

    @Override
    @NonNull
    public androidx.coordinatorlayout.widget.CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching.
     */
    @NonNull
    public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated with attachToParent false and added afterwards, so the parent only
        // supplies layout params. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs the id checks on the newly inflated root.
        return bind(root);
    }

    @NonNull
    public static BottomSheetBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up, so after a break it names the missing view.
        int id;
        // A labeled block: each break missingId skips the return below and jumps straight to the
        // error path.
        missingId: {
            id = R.id.toolbarPlayer;
            // Looks the id up among rootView's child views; the result is null when no child has
            // it.
            noice.app.views.CustomToolbarView toolbarPlayer = ViewBindings.findChildViewById(rootView, id);
            if (toolbarPlayer == null) {
                break missingId;
            }
            id = R.id.bottomSheetPlayer;
            android.widget.FrameLayout bottomSheetPlayer = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheetPlayer == null) {
                break missingId;
            }
            id = R.id.playerControlView;
            com.google.android.exoplayer2.ui.PlayerControlView playerControlView = ViewBindings.findChildViewById(rootView, id);
            if (playerControlView == null) {
                break missingId;
            }
            id = R.id.radioPlayerControlView;
            com.google.android.exoplayer2.ui.PlayerControlView radioPlayerControlView = ViewBindings.findChildViewById(rootView, id);
            if (radioPlayerControlView == null) {
                break missingId;
            }
            id = R.id.adControlView;
            noice.app.exoplayer.AdControlView adControlView = ViewBindings.findChildViewById(rootView, id);
            if (adControlView == null) {
                break missingId;
            }
            id = R.id.playerScrollView;
            androidx.core.widget.NestedScrollView playerScrollView = ViewBindings.findChildViewById(rootView, id);
            if (playerScrollView == null) {
                break missingId;
            }
            id = R.id.errorViewPlayer;
            noice.app.views.ErrorView errorViewPlayer = ViewBindings.findChildViewById(rootView, id);
            if (errorViewPlayer == null) {
                break missingId;
            }
            id = R.id.playerPager;
            androidx.viewpager2.widget.ViewPager2 playerPager = ViewBindings.findChildViewById(rootView, id);
            if (playerPager == null) {
                break missingId;
            }
            // Reached only when all eight lookups have succeeded.
            return new BottomSheetBinding((androidx.coordinatorlayout.widget.CoordinatorLayout) rootView, toolbarPlayer, bottomSheetPlayer, playerControlView, radioPlayerControlView, adControlView, playerScrollView, errorViewPlayer, playerPager);
        }
        // Turns the integer id into its resource name, so the message names the view instead of
        // showing a number.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as a NullPointerException whose message names the first missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
