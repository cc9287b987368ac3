/*
 * Binds one live-segment row. A LiveData of LiveSegment.UIState and two included info layouts
 * drive the row's thumbnail, VIP badge, title, subtitle with a video or audio icon, and two info
 * rows. Setters and change callbacks only OR bits into dirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits under the object lock, and it updates this
 * row's views only when the uiState bit 0x2 or the full-invalidate bit 0x8 is set. Bits 0x1 and
 * 0x4 mark changes inside the included bindings, which are re-executed as children at the end of
 * every pass.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import androidx.databinding.DataBindingComponent;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import noice.app.BR;
import noice.app.R;
import noice.app.views.LiveSegment;

public class LiveSegmentBinding2 extends LiveSegmentBinding
{
    /**
     * Twelve binding slots, numbered 0 to 11, cover every view the row touches.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(12);
    public static final SparseIntArray VIEWS_WITH_IDS;
    /**
     * Pending-work bits: 0x1, 0x2 and 0x4 follow local fields 0, 1 and 2, and 0x8 means
     * everything. The field starts at -1, with all bits set, so hasPendingBindings reports work
     * before the first pass. It is read and written only inside synchronized(this).
     */
    public long dirtyFlags = -1L;
    
    static {
        // Slot 0, the root, includes layout_linear_info twice, and those two bindings land in
        // slots 5 and 6.
        INCLUDES.setIncludes(0, new String[] { "layout_linear_info", "layout_linear_info" }, new int[] { 5, 6 }, new int[] { R.layout.layout_linear_info, R.layout.layout_linear_info });
        // Views found by id rather than by tag go into slots 7 to 11. For example, img_overlay
        // lands in slot 7 and reaches the superclass as a ShapeableImageView.
        VIEWS_WITH_IDS = new SparseIntArray();
        LiveSegmentBinding2.VIEWS_WITH_IDS.put(R.id.img_overlay, 7);
        LiveSegmentBinding2.VIEWS_WITH_IDS.put(R.id.imgVerified, 8);
        LiveSegmentBinding2.VIEWS_WITH_IDS.put(R.id.imgNplus, 9);
        LiveSegmentBinding2.VIEWS_WITH_IDS.put(R.id.imgCreator, 10);
        LiveSegmentBinding2.VIEWS_WITH_IDS.put(R.id.imgVip, 11);
    }
    
    public LiveSegmentBinding2(final DataBindingComponent bindingComponent, @NonNull final View container) {
        // Finds all 12 views under the container in one pass and hands the slot array to the other
        // constructor.
        this(bindingComponent, container, ViewDataBinding.mapBindings(bindingComponent, container, 12, LiveSegmentBinding2.INCLUDES, LiveSegmentBinding2.VIEWS_WITH_IDS));
    }
    
    public LiveSegmentBinding2(final DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        // The 3 is the number of observed local fields, matching ids 0 to 2 in onFieldChange. Each
        // slot is cast to the type the superclass expects, so the layout has to keep these slot
        // positions or the casts fail.
        super(bindingComponent, view, 3, (ShapeableImageView)bindings[1], (AppCompatImageView)bindings[10], (AppCompatImageView)bindings[9], (ShapeableImageView)bindings[7], (AppCompatImageView)bindings[8], (AppCompatImageView)bindings[11], (AppCompatImageView)bindings[2], (LayoutLinearInfoBinding)bindings[5], (LayoutLinearInfoBinding)bindings[6], (ConstraintLayout)bindings[0], (MaterialTextView)bindings[4], (MaterialTextView)bindings[3]);
        // Clears the tags that marked these bound views in the layout.
        this.thumbnail.setTag(null);
        this.imgVip.setTag(null);
        // Both included bindings become children of this binding.
        this.setContainedBinding(this.titleBinding);
        this.setContainedBinding(this.infoBinding);
        this.container.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        // Ties this binding to its root view.
        this.setRootTag(view);
        // Marks everything dirty so the first pass fills every view.
        this.invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        // This binding's own bits are checked under the lock; the child checks run after the lock
        // is released.
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.titleBinding.hasPendingBindings()) {
            return true;
        }
        if (this.infoBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x8 alone already passes the 0xA mask in
            // executeBindings and selects every view update.
            this.dirtyFlags = 8L;
        }
        // The children are invalidated too, so they also rebind in full on the next pass.
        this.titleBinding.invalidateAll();
        this.infoBinding.invalidateAll();
        this.requestRebind();
    }
    
    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Routes a change from an observed local field to its handler. Each handler reacts only to
        // BR._all and returns whether it marked anything dirty, and an unknown id returns false.
        switch (localFieldId) {
            case 2: {
                return this.onChangeInfoTwo((LayoutLinearInfoBinding)object, fieldId);
            }
            case 1: {
                return this.onChangeUiState((MutableLiveData)object, fieldId);
            }
            case 0: {
                return this.onChangeInfoOne((LayoutLinearInfoBinding)object, fieldId);
            }
            default: {
                return false;
            }
        }
    }
    
    @Override
    public void setUiState(final MutableLiveData<LiveSegment.UIState> uiState) {
        // Moves the observer at local field 1 to the new LiveData, so later value changes arrive
        // through onFieldChange case 1 and set bit 0x2.
        this.updateLiveDataRegistration(1, uiState);
        this.uiState = uiState;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        // Announces the change under variable id 48, the same id that setVariable routes here.
        this.notifyPropertyChanged(48);
        super.requestRebind();
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Only id 48 is accepted; any other id returns false, telling the caller that this binding
        // does not own the variable.
        if (48 == variableId) {
            this.setUiState((MutableLiveData)variable);
            return true;
        }
        return false;
    }
    
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking a snapshot and clearing it in one locked step means a change made while the
            // views update sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final LiveData uiStateData = this.uiState;
        // The 0xA mask keeps the uiState bit 0x2 and the invalidate bit 0x8. A pass caused only by
        // child changes (0x1 or 0x4) skips this row's view updates.
        final long stateDirty = dirtyFlags & 0xAL;
        LiveSegment.UIState.InfoState info = null;
        boolean hasInfo;
        boolean hasTitleInfo;
        Drawable drawable;
        String subtitle;
        String title;
        String thumbnailUrl;
        LiveSegment.UIState.InfoState titleInfo;
        boolean shareVisible;
        if (stateDirty != 0L) {
            LiveSegment.UIState state = null;
            // A missing LiveData or an unset value leaves state null. The else branch then hands
            // nulls and false to every view, and both info states stay null.
            if (uiStateData != null) {
                state = (LiveSegment.UIState)uiStateData.getValue();
            }
            String type;
            if (state != null) {
                subtitle = state.getUserName();
                title = state.getTitle();
                thumbnailUrl = state.getCoverUrl();
                info = state.getInfoStateLeft();
                titleInfo = state.getInfoStateRight();
                shareVisible = state.isVipBadge();
                type = state.getContentType();
            }
            else {
                type = null;
                subtitle = null;
                title = null;
                thumbnailUrl = null;
                titleInfo = null;
                shareVisible = false;
            }
            hasInfo = info != null;
            hasTitleInfo = titleInfo != null;
            // Bits 0x10 to 0x200 are set only on the local copy. They record which branch this
            // pass took, and the visibility checks below read them.
            if (stateDirty != 0L) {
                if (hasInfo) {
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0xAL) != 0x0L) {
                if (hasTitleInfo) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }
            // The match is exact and case-sensitive, so a null type or any other string gets the
            // audio icon.
            final boolean isVideo = type != null && type.equals("video");
            if ((dirtyFlags & 0xAL) != 0x0L) {
                if (isVideo) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }
            Context context;
            int iconRes;
            if (isVideo) {
                context = this.subtitleText.getContext();
                iconRes = R.drawable.ic_video_live;
            }
            else {
                context = this.subtitleText.getContext();
                iconRes = R.drawable.ic_audio_live;
            }
            // The icon is loaded through AppCompatResources using the subtitle view's context.
            drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, iconRes);
        }
        else {
            // These defaults never reach any view, because the update block below is skipped when
            // bindDirty is zero.
            titleInfo = null;
            subtitle = null;
            thumbnailUrl = null;
            title = null;
            drawable = null;
            hasInfo = false;
            hasTitleInfo = false;
            shareVisible = false;
        }
        // An info layout is shown only when its state exists and is not marked gone
        boolean showInfo = (dirtyFlags & 0x200L) != 0x0L ? !(info != null ? info.isGone() : false) : false;
        // The title info row is likewise shown only when present and not gone.
        boolean showTitleInfo = (dirtyFlags & 0x80L) != 0x0L ? !(titleInfo != null ? titleInfo.isGone() : false) : false;
        // Example: a left info state that is present and not gone gives hasInfo true, bit 0x200
        // and showInfo true. A null left state gives bit 0x100 and showInfo false, and the same
        // rule applies to the right state and the title row.
        final long bindDirty = dirtyFlags & 0xAL;
        if (bindDirty != 0x0L) {
            if (!hasTitleInfo) {
                showTitleInfo = false;
            }
            if (!hasInfo) {
                showInfo = false;
            }
        }
        else {
            showTitleInfo = (showInfo = false);
        }
        if (bindDirty != 0x0L) {
            final ImageView imageView = this.thumbnail;
            // Loads the cover URL into the thumbnail, with ic_thumb_default as the fallback
            // drawable; a null URL is passed on unchanged.
            ViewExtensionsKt.loadImage(imageView, thumbnailUrl, false, androidx.appcompat.content.res.AppCompatResources.getDrawable(imageView.getContext(), R.drawable.ic_thumb_default));
            ViewExtensionsKt.setShown(this.imgVip, shareVisible);
            // The right-hand info state feeds titleBinding and the left-hand one feeds
            // infoBinding. Each row's root is shown only when its state exists and is not gone.
            this.titleBinding.setInfoState(titleInfo);
            ViewExtensionsKt.setShown(this.titleBinding.getRoot(), showTitleInfo);
            this.infoBinding.setInfoState(info);
            ViewExtensionsKt.setShown(this.infoBinding.getRoot(), showInfo);
            TextAdapter.setText(this.titleText, title);
            // The live icon is set on the subtitle before its text, and both come from the same
            // state.
            TextAdapter.setDrawable(this.subtitleText, drawable);
            TextAdapter.setText(this.subtitleText, subtitle);
        }
        // The children run their own pending bindings on every pass, even when this row's views
        // were left alone.
        ViewDataBinding.executeBindingsOn(this.titleBinding);
        ViewDataBinding.executeBindingsOn(this.infoBinding);
    }
    
    /**
     * Handles local field 0 by setting bit 0x1; any field id other than BR._all is ignored.
     */
    public final boolean onChangeInfoOne(final LayoutLinearInfoBinding layoutLinearInfoBinding, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Handles local field 2 by setting bit 0x4; any other field id is ignored.
     */
    public final boolean onChangeInfoTwo(final LayoutLinearInfoBinding layoutLinearInfoBinding, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Handles local field 1 by setting 0x2, the same bit that setUiState sets, so a new value in
     * the LiveData takes the same rebind path as replacing the LiveData itself.
     */
    public final boolean onChangeUiState(final MutableLiveData<LiveSegment.UIState> liveData, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
}
