/*
 * Binds a live stream sheet layout by tracking which inputs changed in the dirtyFlags bit set and,
 * in executeBindings, reapplying only the affected views. Setters and observable callbacks set
 * bits and request a rebind. executeBindings snapshots and clears the bits under the lock, reads
 * the view model's view state, re-registers the observables it reads so later changes arrive
 * through onFieldChange, and pushes gift slides, the cover image, the video view and video
 * visibility to the views.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.TextureView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import noice.app.BR;
import noice.app.R;
import noice.app.modules.live.model.gift.slide.GiftSlide;
import noice.app.modules.live.stream.common.StreamViewState;
import noice.app.modules.live.stream.player.LiveStreamViewModel;

public class LiveStreamSheetBinding extends LiveStreamBindingBase {

    /**
     * There are no included layouts; VIEW_IDS places the views that have ids but no binding
     * expressions into slots 4 to 7 of the 8-slot bindings array.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    public static final SparseIntArray VIEW_IDS;

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.compose_view, 4);
        VIEW_IDS.put(R.id.viewpager, 5);
        VIEW_IDS.put(R.id.view_mock_regular_content, 6);
        VIEW_IDS.put(R.id.layout_gift_lottie_viewStub, 7);
    }

    /**
     * Bit map: 0x1 video view, 0x2 video state, 0x4 cover photo, 0x8 gift slides, 0x20 view model,
     * 0x40 everything; 0x80 and 0x100 are only set inside executeBindings. The field starts at -1
     * until the constructor's invalidateAll replaces it with 0x40.
     */
    public long dirtyFlags = -1L;

    public LiveStreamSheetBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 8 views, and the second constructor casts each slot to its view
        // type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_IDS));
    }

    public LiveStreamSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable slots, matching the four localFieldId cases in
        // onFieldChange.
        super(bindingComponent, root, 4
                , (ComposeView) bindings[4]
                , (RecyclerView) bindings[3]
                , (AppCompatImageView) bindings[1]
                , new androidx.databinding.ViewStubProxy((ViewStub) bindings[7])
                , (ConstraintLayout) bindings[0]
                , (FrameLayout) bindings[2]
                , (View) bindings[6]
                , (ViewPager) bindings[5]
        );

        // Clearing the tags removes the binding markers from the views once they have been mapped.
        this.giftList.setTag(null);
        this.backgroundImage.setTag(null);
        // Links the lazily inflated gift animation stub to this binding so its own binding can be
        // found after inflation.
        this.giftLottieStub.setContainingBinding(this);
        this.rootLayout.setTag(null);
        this.videoContainer.setTag(null);

        this.setRootTag(root);
        // Forces a first full bind.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x40 alone already matches every mask in executeBindings.
            this.dirtyFlags = 0x40L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for an unknown id so the caller knows the variable does not belong to this
        // layout; ids 11 and 21 are compared as raw values.
        boolean viewPropertyKey = true;

        if (11 == variableId) {
            this.setTitle((String) variable);
        }
        else if (21 == variableId)  {
            this.setGiftSlides((androidx.databinding.ObservableArrayList<GiftSlide>) variable);
        }
        else if (BR.viewModel == variableId) {
            this.setStreamViewModel((LiveStreamViewModel) variable);
        }
        else {
            viewPropertyKey = false;
        }

        return viewPropertyKey;
    }

    /**
     * Only stores the value; no dirty bit is set and no rebind is requested.
     */
    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    public void setGiftSlides(androidx.databinding.ObservableArrayList<GiftSlide> giftSlides) {
        // Moves the observable registration in slot 3 to the new list so its changes come back
        // through onFieldChange.
        this.updateRegistration(3, giftSlides);
        this.giftSlides = giftSlides;
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void setStreamViewModel(LiveStreamViewModel streamViewModel) {
        this.streamViewModel = streamViewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls: 0 texture view, 1 video state, 2 cover
        // photo, 3 gift slides.
        switch (localFieldId) {
            case 0:
                return this.onChangeVideoView((androidx.databinding.ObservableField<TextureView>) object, fieldId);
            case 1:
                return this.onChangeState((androidx.databinding.ObservableField<VideoSource>) object, fieldId);
            case 2:
                return this.onChangeTitle((androidx.databinding.ObservableField<String>) object, fieldId);
            case 3:
                return this.onChangeGiftSlides((androidx.databinding.ObservableArrayList<GiftSlide>) object, fieldId);
        }
        return false;
    }

    public final boolean onChangeVideoView(androidx.databinding.ObservableField<TextureView> videoView, int fieldId) {
        // Only field id 0 marks the flag and reports the change as handled; other ids return
        // false.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    public final boolean onChangeState(androidx.databinding.ObservableField<VideoSource> state, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    public final boolean onChangeTitle(androidx.databinding.ObservableField<String> title, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    public final boolean onChangeGiftSlides(androidx.databinding.ObservableArrayList<GiftSlide> giftSlides, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a change arriving mid-bind sets fresh bits and
        // triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        androidx.databinding.ObservableArrayList<GiftSlide> giftSlides = this.giftSlides;
        LiveStreamViewModel streamViewModel = this.streamViewModel;

        boolean shouldShowVideo = false;
        String title = null;
        TextureView videoViewObservableGet;
        VideoSource stateGet;
        boolean stateFrozen;

        // 0x67 covers every bit that depends on the view model's view state; the nested masks
        // 0x63, 0x61, 0x62 and 0x64 narrow it to the video parts, texture view, state and cover
        // photo.
        if ((dirtyFlags & 0x67L) != 0) {
            StreamViewState streamViewState;
            if (streamViewModel != null) {
                streamViewState = streamViewModel.getViewState();
            } else {
                streamViewState = null;
            }

            if ((dirtyFlags & 0x63L) != 0) {
                StreamViewState.Video videoStreamViewState;
                if (streamViewState != null) {
                    videoStreamViewState = streamViewState.getVideo();
                } else {
                    videoStreamViewState = null;
                }

                if ((dirtyFlags & 0x61L) != 0) {
                    androidx.databinding.ObservableField<TextureView> videoViewObservable;
                    if (videoStreamViewState != null) {
                        videoViewObservable = videoStreamViewState.getTextureView();
                    } else {
                        videoViewObservable = null;
                    }
                    // Re-registering on each pass follows the view model to a new observable, and
                    // passing null drops the old listener.
                    this.updateRegistration(0, videoViewObservable);
                    if (videoViewObservable != null) {
                        videoViewObservableGet = videoViewObservable.get();
                    } else {
                        videoViewObservableGet = null;
                    }
                } else {
                    videoViewObservableGet = null;
                }

                if ((dirtyFlags & 0x62L) != 0) {
                    androidx.databinding.ObservableField<VideoSource> stateObservable;
                    if (videoStreamViewState != null) {
                        stateObservable = videoStreamViewState.getState();
                    } else {
                        stateObservable = null;
                    }
                    this.updateRegistration(1, stateObservable);
                    if (stateObservable != null) {
                        stateGet = stateObservable.get();
                    } else {
                        stateGet = null;
                    }
                    stateFrozen = stateGet == VideoSource.FROZEN;
                    // 0x100 marks a frozen stream, 0x80 means the streaming check is still needed
                    if (stateFrozen) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                } else {
                    stateFrozen = false;
                    stateGet = null;
                }
            } else {
                stateFrozen = false;
                stateGet = null;
                videoViewObservableGet = null;
            }

            if ((dirtyFlags & 0x64L) != 0) {
                androidx.databinding.ObservableField<String> titleObservable;
                if (streamViewState != null) {
                    // the background image is the room's cover photo
                    titleObservable = streamViewState.getCoverPhotoUrl();
                } else {
                    titleObservable = null;
                }
                this.updateRegistration(2, titleObservable);
                if (titleObservable != null) {
                    title = titleObservable.get();
                }
            }
        } else {
            // With no view-state bit set, these defaults reach no view, because each view update
            // below is guarded by the same masks.
            stateFrozen = false;
            title = null;
            stateGet = null;
            videoViewObservableGet = null;
        }

        // Example: a STREAMING state sets 0x80 and makes stateStreaming true, so the video shows;
        // FROZEN sets 0x100 and shows through stateFrozen; any other or null state hides the
        // container.
        boolean stateStreaming = (dirtyFlags & 0x80L) != 0 && stateGet == VideoSource.STREAMING;

        if ((dirtyFlags & 0x62L) != 0) {
            shouldShowVideo = stateFrozen ? true : stateStreaming;
        }

        // 0x48 means the gift list updates on its own bit or on a full invalidation, independent
        // of the view model.
        if ((0x48L & dirtyFlags) != 0) {
            GiftSlideBindings.setGiftSlides(this.giftList, giftSlides);
        }

        if ((0x64L & dirtyFlags) != 0) {
            // The cover photo string goes to ImageLoader together with
            // R.drawable.gradient_overlay; a null URL still triggers the call when the bit is set.
            ImageLoader.INSTANCE.loadImage(this.backgroundImage, title, R.drawable.gradient_overlay, null);
        }

        if ((dirtyFlags & 0x61L) != 0) {
            // Only the texture view bit, a view model change or a full rebind reattaches the video
            // view.
            LiveViewBindingsKtKt.setVideoView(this.videoContainer, videoViewObservableGet);
        }

        if ((dirtyFlags & 0x62L) != 0) {
            SetVisibleOrGoneKtKt.setVisibleOrGone(this.videoContainer, shouldShowVideo);
        }

        // Runs on every pass regardless of flags; the stub's binding is null until the stub is
        // inflated.
        if (this.giftLottieStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.giftLottieStub.getBinding());
        }
    }
}
