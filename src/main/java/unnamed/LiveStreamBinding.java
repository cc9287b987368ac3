/*
 * Abstract data-binding class for a live stream layout. It keeps final references to the layout's
 * button, containers, error view, images, gift list and text views, plus the presenter and view
 * model variables bound by a subclass. The constructor only forwards the binding component, root
 * view and observable-field count to ViewDataBinding and stores the views it receives.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import noice.app.modules.live.viewmodel.LiveViewModel;
import noice.app.views.ErrorView;

public abstract class LiveStreamBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton followButton;

    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final ConstraintLayout overlayLayout;

    @NonNull
    public final ErrorView errorView;

    @NonNull
    public final AppCompatImageView closeImage;

    @NonNull
    public final AppCompatImageView thumbnailImage;

    @NonNull
    public final AppCompatImageView shareImage;

    @NonNull
    public final ShapeableImageView avatarImage;

    @NonNull
    public final RecyclerView giftList;

    @NonNull
    public final MaterialTextView titleText;

    @NonNull
    public final MaterialTextView subtitleText;

    /**
     * Binding variables; they stay null until assigned, and the abstract setters below are left
     * for a subclass to implement.
     */
    public LivePresenter presenter;

    public LiveViewModel liveViewModel;

    public LiveStreamBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              MaterialButton followButton, ConstraintLayout containerLayout,
                              ConstraintLayout overlayLayout, ErrorView errorView,
                              AppCompatImageView closeImage, AppCompatImageView thumbnailImage,
                              AppCompatImageView shareImage, ShapeableImageView avatarImage,
                              RecyclerView giftList, MaterialTextView titleText, MaterialTextView subtitleText) {
        // _localFieldCount tells ViewDataBinding how many observable slots to track for this
        // layout's expressions.
        super(_bindingComponent, _root, _localFieldCount);
        this.followButton = followButton;
        this.containerLayout = containerLayout;
        this.overlayLayout = overlayLayout;
        this.errorView = errorView;
        this.closeImage = closeImage;
        this.thumbnailImage = thumbnailImage;
        this.shareImage = shareImage;
        this.avatarImage = avatarImage;
        this.giftList = giftList;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setViewModel(LiveViewModel viewModel);
    public abstract void setPresenter(LivePresenter presenter);
}
