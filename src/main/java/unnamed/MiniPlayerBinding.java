/*
 * Binds the ten id-bearing views of R.layout.mini_player (playback controls, texts, artwork and an
 * ad slot) to public final fields over a LinearLayout root. Every inflate passes through bind,
 * which looks the views up in a fixed order and throws on the first one absent. Callers can
 * therefore use every field without null checks. The order of lookups in bind only decides which
 * missing id the exception names.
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

/** View binding of layout/mini_player.xml: its root and the views with ids. */
public final class MiniPlayerBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    /**
     * Typed as the app's own CompanionAdView, so the layout's view with this id must be that class
     * or a subclass.
     */
    @NonNull
    public final noice.app.exoplayer.CompanionAdView miniCompanionAdSlot;

    /**
     * One of two ProgressBar fields; it and loader are separate views found under separate ids.
     */
    @NonNull
    public final android.widget.ProgressBar progressBar;

    @NonNull
    public final android.widget.TextView subtitle;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final android.widget.ImageView sleepButton;

    @NonNull
    public final android.widget.ImageView artwork;

    @NonNull
    public final androidx.cardview.widget.CardView artworkCard;

    /**
     * A second ProgressBar, distinct from progressBar; each is looked up by its own id.
     */
    @NonNull
    public final android.widget.ProgressBar loader;

    @NonNull
    public final android.widget.ImageView playPauseButton;

    @NonNull
    public final com.google.android.material.button.MaterialButton expandButton;

    /**
     * Private; its only caller is bind, which passes the views in field order once all ten are
     * non-null.
     */
    private MiniPlayerBinding(@NonNull android.widget.LinearLayout rootView, @NonNull noice.app.exoplayer.CompanionAdView miniCompanionAdSlot, @NonNull android.widget.ProgressBar progressBar, @NonNull android.widget.TextView subtitle, @NonNull android.widget.TextView title, @NonNull android.widget.ImageView sleepButton, @NonNull android.widget.ImageView artwork, @NonNull androidx.cardview.widget.CardView artworkCard, @NonNull android.widget.ProgressBar loader, @NonNull android.widget.ImageView playPauseButton, @NonNull com.google.android.material.button.MaterialButton expandButton) {
        this.rootView = rootView;
        this.miniCompanionAdSlot = miniCompanionAdSlot;
        this.progressBar = progressBar;
        this.subtitle = subtitle;
        this.title = title;
        this.sleepButton = sleepButton;
        this.artwork = artwork;
        this.artworkCard = artworkCard;
        this.loader = loader;
        this.playPauseButton = playPauseButton;
        this.expandButton = expandButton;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MiniPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MiniPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; attaching is done below, so attachToParent with
        // a null parent throws in addView.
        View root = inflater.inflate(R.layout.mini_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MiniPlayerBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id of the lookup in progress, so a break reports exactly that view.
        // With miniCompanionAdSlot through title found but sleepButton absent, id stays
        // R.id.sleepButton and the views already found are dropped. A view present but of another
        // class than its field throws ClassCastException at its assignment instead.
        missingId: {
            id = R.id.miniCompanionAdSlot;
            noice.app.exoplayer.CompanionAdView miniCompanionAdSlot = ViewBindings.findChildViewById(rootView, id);
            if (miniCompanionAdSlot == null) {
                break missingId;
            }
            id = R.id.progressBar;
            android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.subtitle;
            android.widget.TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }
            id = R.id.title;
            android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.sleepButton;
            android.widget.ImageView sleepButton = ViewBindings.findChildViewById(rootView, id);
            if (sleepButton == null) {
                break missingId;
            }
            id = R.id.artwork;
            android.widget.ImageView artwork = ViewBindings.findChildViewById(rootView, id);
            if (artwork == null) {
                break missingId;
            }
            id = R.id.artworkCard;
            androidx.cardview.widget.CardView artworkCard = ViewBindings.findChildViewById(rootView, id);
            if (artworkCard == null) {
                break missingId;
            }
            id = R.id.loader;
            android.widget.ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
            if (loader == null) {
                break missingId;
            }
            id = R.id.playPauseButton;
            android.widget.ImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
            if (playPauseButton == null) {
                break missingId;
            }
            id = R.id.expandButton;
            com.google.android.material.button.MaterialButton expandButton = ViewBindings.findChildViewById(rootView, id);
            if (expandButton == null) {
                break missingId;
            }
            // The cast requires a LinearLayout root; any other root class throws
            // ClassCastException here.
            return new MiniPlayerBinding((android.widget.LinearLayout) rootView, miniCompanionAdSlot, progressBar, subtitle, title, sleepButton, artwork, artworkCard, loader, playPauseButton, expandButton);
        }
        // getResourceName turns the kept id into its package:id/name form, which ends the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
