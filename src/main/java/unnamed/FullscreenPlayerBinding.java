/*
 * Binds fullscreen_player: a LinearLayout root holding one StyledPlayerView from ExoPlayer's UI
 * library. bind requires the player view and throws with its resource name if it is absent.
 * inflate inflates the layout detached and optionally adds the root to parent.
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

/** View binding of layout/fullscreen_player.xml: its root and the views with ids. */
public final class FullscreenPlayerBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final com.google.android.exoplayer2.ui.StyledPlayerView playerView;

    private FullscreenPlayerBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.google.android.exoplayer2.ui.StyledPlayerView playerView) {
        this.rootView = rootView;
        this.playerView = playerView;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FullscreenPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FullscreenPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToParent false lets the parent's layout parameters apply
        // without attaching. A true flag with a null parent throws from addView.
        View root = inflater.inflate(R.layout.fullscreen_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FullscreenPlayerBinding bind(@NonNull View rootView) {
        int id;
        // With a single required view the block has one exit: either the binding is returned, or
        // id is left at R.id.playerView for the error message.
        missingId: {
            id = R.id.playerView;
            com.google.android.exoplayer2.ui.StyledPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }
            return new FullscreenPlayerBinding((android.widget.LinearLayout) rootView, playerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
