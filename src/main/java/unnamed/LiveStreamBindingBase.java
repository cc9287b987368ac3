/*
 * Declares the views and variables of the live stream sheet's data binding and leaves the setters
 * to a subclass. The constructor takes views the subclass has already resolved and stores them in
 * final fields. inflate goes through ViewDataBinding.inflateInternal, which picks the concrete
 * binding class from the data binding library's layout mapper rather than constructing one here.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import noice.app.modules.live.model.gift.slide.GiftSlide;
import noice.app.modules.live.stream.player.LiveStreamViewModel;

/**
 * Data binding base of R.layout.live_stream_sheet (the live stream sheet), written the way the
 * data-binding compiler generates it: the views with ids and the variables.
 * [LiveStreamSheetBinding] is its implementation.
 */
public abstract class LiveStreamBindingBase extends ViewDataBinding {
    @NonNull
    public final ComposeView composeView;
    @NonNull
    public final RecyclerView giftList;
    @NonNull
    public final AppCompatImageView backgroundImage;
    /**
     * A ViewStubProxy, not a view: the gift animation view exists only once the stub has been
     * inflated.
     */
    @NonNull
    public final ViewStubProxy giftLottieStub;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout videoContainer;
    @NonNull
    public final View viewMockRegularContent;
    @NonNull
    public final ViewPager viewpager;

    /**
     * Protected and written by the subclass's setters; of the three variables, only
     * streamViewModel has a getter here.
     */
    @Nullable
    protected String title;
    @Nullable
    protected ObservableArrayList<GiftSlide> giftSlides;
    @Nullable
    protected LiveStreamViewModel streamViewModel;

    protected LiveStreamBindingBase(Object component, View root, int localFieldCount,
                                    ComposeView composeView, RecyclerView giftList, AppCompatImageView backgroundImage,
                                    ViewStubProxy giftLottieStub, ConstraintLayout rootLayout, FrameLayout videoContainer,
                                    View viewMockRegularContent, ViewPager viewpager) {
        // localFieldCount sizes ViewDataBinding's table of observed fields, so it must match how
        // many observables the subclass listens to.
        super(component, root, localFieldCount);
        this.composeView = composeView;
        this.giftList = giftList;
        this.backgroundImage = backgroundImage;
        this.giftLottieStub = giftLottieStub;
        this.rootLayout = rootLayout;
        this.videoContainer = videoContainer;
        this.viewMockRegularContent = viewMockRegularContent;
        this.viewpager = viewpager;
    }

    public abstract void setTitle(@Nullable String title);

    public abstract void setGiftSlides(@Nullable ObservableArrayList<GiftSlide> giftSlides);

    public abstract void setStreamViewModel(@Nullable LiveStreamViewModel streamViewModel);

    @Nullable
    public LiveStreamViewModel getStreamViewModel() {
        return streamViewModel;
    }

    @NonNull
    public static LiveStreamBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // A null component selects the default binding component; the mapper must yield a subclass
        // of this type for the return to hold.
        return ViewDataBinding.inflateInternal(inflater, noice.app.R.layout.live_stream_sheet, root, attachToRoot, null);
    }
}
