/*
 * Binds a live-stream player screen to a LiveStreamViewModel and its StreamViewState, and sends
 * taps back to that view model. Setters and the per-observable onChange handlers OR bits into
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits, re-reads
 * only the observables whose bits are set, and re-registers listeners on them. It also derives
 * extra bits from the values it reads and pushes the results into the views. Sixteen ClickHandler
 * objects, each built with a source id, call onClick, which turns the id into a view-model call.
 * The constructor must end with invalidateAll so the first pass binds every view and attaches
 * every handler.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

import noice.app.BR;
import noice.app.modules.live.model.PinChat;
import noice.app.modules.live.model.RaiseHand;
import noice.app.modules.live.model.campaign.Campaign;
import noice.app.modules.live.stream.common.StreamViewState;
import noice.app.modules.live.stream.player.LiveStreamEvent;
import noice.app.modules.live.stream.player.LiveStreamViewModel;
import noice.app.modules.live.stream.player.components.sub.PlayerChatViewItem;
import noice.app.utils.livereaction.LiveReactionView;
import noice.app.views.FadingEdgeTopRecyclerView;
import noice.app.views.LiveCampaignView;

/**
 * Most view fields and the mViewModel and mReactionCount variables live in the base binding and
 * are reached through this. As a ClickHandler.Listener, this class receives every tap through
 * onClick with the source id of the handler that fired.
 */
public class LiveStreamPlayerBinding extends LiveStreamModeRegularBinding implements ClickHandler.Listener {

    /**
     * There are no included sub-layouts, so mapBindings gets null here and fills the bindings
     * array only from views of this layout.
     */
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps the view ids of views that have an id but no binding expression to their slot in the
     * bindings array. The static block below fills it once, before any binding is built.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Pending-change bits, always read and written under synchronized(this). Bits 0 to 30 match
     * the observable local ids in onFieldChange, bit 31 is the reactionCount variable, bit 32 the
     * view model and bit 33 a full rebind. Apart from the constructor's -1, higher bits are set
     * only on the local copy inside executeBindings.
     */
    public long mDirtyFlags;
    /**
     * Taken from slot 11 of the bindings array. It is used for its own visibility and as the host
     * view handed to updateVideoState.
     */
    @NonNull
    public final LinearLayoutCompat contentLayout;
    /**
     * Taken from slot 30. It is shown or hidden from the speaker-proposed action loading flag
     * registered under local id 24.
     */
    @NonNull
    public final LinearProgressIndicator loadingIndicator;
    /**
     * Each click listener is built once in the constructor with the source id in its name, and
     * onClick switches on that id. They are attached to views only during a full rebind.
     */
    public final View.OnClickListener clickHandlerId15;
    public final View.OnClickListener clickHandlerId2;
    public final View.OnClickListener clickHandlerId16;
    public final View.OnClickListener clickHandlerId9;
    public final View.OnClickListener clickHandlerId1;
    public final View.OnClickListener clickHandlerId13;
    public final View.OnClickListener clickHandlerId8;
    public final View.OnClickListener clickHandlerId14;
    public final View.OnClickListener clickHandlerId7;
    public final View.OnClickListener clickHandlerId11;
    public final View.OnClickListener clickHandlerId6;
    public final View.OnClickListener clickHandlerId12;
    public final View.OnClickListener clickHandlerId5;
    public final View.OnClickListener clickHandlerId4;
    public final View.OnClickListener clickHandlerId10;
    public final View.OnClickListener clickHandlerId3;

    static {
        // Slots 34 to 49 follow the slots 0 to 33 used by views that carry binding tags. A new
        // id-only view needs the next free slot and a larger view count in the constructor.
        viewIdMap.put(noice.app.R.id.consScroll, 34);
        viewIdMap.put(noice.app.R.id.imgHeader, 35);
        viewIdMap.put(noice.app.R.id.headingLayout, 36);
        viewIdMap.put(noice.app.R.id.txtNoVideo, 37);
        viewIdMap.put(noice.app.R.id.txtNoVideoDesc, 38);
        viewIdMap.put(noice.app.R.id.composeRegular, 39);
        viewIdMap.put(noice.app.R.id.notificationSeeAll, 40);
        viewIdMap.put(noice.app.R.id.progressBar, 41);
        viewIdMap.put(noice.app.R.id.player_chats, 42);
        viewIdMap.put(noice.app.R.id.recyclerview, 43);
        viewIdMap.put(noice.app.R.id.inputLayout, 44);
        viewIdMap.put(noice.app.R.id.imgChat, 45);
        viewIdMap.put(noice.app.R.id.btnLayout, 46);
        viewIdMap.put(noice.app.R.id.liveReactionView, 47);
        viewIdMap.put(noice.app.R.id.bgView, 48);
        viewIdMap.put(noice.app.R.id.addedAsSpeaker, 49);
    }

    public LiveStreamPlayerBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // 50 is the total number of views the layout holds, covering bound and id-only views.
        // Every bindings index used below must stay under it.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 50, includes, viewIdMap));
    }

    /**
     * Receives the array filled by mapBindings. Each slot is cast to the type the base binding
     * expects, so a slot and its cast must agree or construction fails with a ClassCastException.
     */
    public LiveStreamPlayerBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // 31 is the number of observable local ids (0 to 30) this binding can register. It must
        // cover every case in onFieldChange and every updateRegistration call in executeBindings.
        super(bindingComponent, view, 31, (TextView) bindings[49], (View) bindings[48],
                (LinearLayoutCompat) bindings[46], (View) bindings[17], (LiveCampaignView) bindings[33], (CardView) bindings[27], (ProgressBar) bindings[15],
                (ComposeView) bindings[39], (ConstraintLayout) bindings[34], (TextView) bindings[31], (ImageView) bindings[1], (TextView) bindings[23],
                (ImageView) bindings[6], (ConstraintLayout) bindings[36], (ImageView) bindings[4], (AppCompatImageView) bindings[45],
                (AppCompatImageView) bindings[35], (ImageView) bindings[26], (LinearLayoutCompat) bindings[3], (ConstraintLayout) bindings[44],
                (ConstraintLayout) bindings[24], (ConstraintLayout) bindings[0], (LiveReactionView) bindings[47], (ShapeableImageView) bindings[7],
                (TextView) bindings[21], (TextView) bindings[40], (TextView) bindings[13], (ProgressBar) bindings[19], (PlayerChatViewItem) bindings[16],
                (ConstraintLayout) bindings[42], (ProgressBar) bindings[41], (LinearLayout) bindings[12], (FadingEdgeTopRecyclerView) bindings[43],
                (TextView) bindings[2], (TextView) bindings[20], (ConstraintLayout) bindings[29], (TextView) bindings[18], (MaterialTextView) bindings[10],
                (TextView) bindings[25], (TextView) bindings[28], (MaterialTextView) bindings[9], (TextView) bindings[37], (TextView) bindings[38], (MaterialTextView) bindings[8],
                (TextView) bindings[22], (LinearLayout) bindings[5], (LinearLayout) bindings[14], (TextView) bindings[32]);
        // This all-ones value lasts only until invalidateAll, at the end of the constructor,
        // replaces it with the full-rebind bit.
        this.mDirtyFlags = -1;
        // Clears the binding tags that mapBindings used to find these views, so the views no
        // longer hold those markers once the binding owns them.
        this.chatDivider.setTag(null);
        this.campaignView.setTag(null);
        this.cardContainer.setTag(null);
        this.chatProgress.setTag(null);
        this.countText.setTag(null);
        this.closeIcon.setTag(null);
        this.descriptionText.setTag(null);
        this.giftIcon.setTag(null);
        this.hostAvatar.setTag(null);
        this.infoIcon.setTag(null);
        this.inputContainer.setTag(null);
        this.chatLayout.setTag(null);
        this.reactionLayout.setTag(null);
        // contentLayout and loadingIndicator are final fields declared here, so they must be
        // assigned in this constructor. Slots 11 and 30 are not passed to the base binding.
        this.contentLayout = (LinearLayoutCompat) bindings[11];
        this.contentLayout.setTag(null);
        this.loadingIndicator = (LinearProgressIndicator) bindings[30];
        this.loadingIndicator.setTag(null);
        this.liveThumbnail.setTag(null);
        this.liveTitleText.setTag(null);
        this.liveStatusText.setTag(null);
        this.loadingProgress.setTag(null);
        this.playerChatView.setTag(null);
        this.recentChatContainer.setTag(null);
        this.scheduleText.setTag(null);
        this.speakerNameText.setTag(null);
        this.speakerLayout.setTag(null);
        this.statusText.setTag(null);
        this.subtitleText.setTag(null);
        this.timerText.setTag(null);
        this.titleText.setTag(null);
        this.topicText.setTag(null);
        this.warningText.setTag(null);
        this.welcomeText.setTag(null);
        this.widgetContainer.setTag(null);
        this.wrapperLayout.setTag(null);
        this.unreadCountText.setTag(null);
        // Links the root view to this binding so the binding can be found from the view later.
        setRootTag(view);
        // Each handler keeps this listener and its source id. The id must match a case in onClick,
        // or the tap reaches the default branch and is ignored.
        clickHandlerId15 = new ClickHandler(this, 15);
        clickHandlerId2 = new ClickHandler(this, 2);
        clickHandlerId16 = new ClickHandler(this, 16);
        clickHandlerId9 = new ClickHandler(this, 9);
        clickHandlerId1 = new ClickHandler(this, 1);
        clickHandlerId13 = new ClickHandler(this, 13);
        clickHandlerId8 = new ClickHandler(this, 8);
        clickHandlerId14 = new ClickHandler(this, 14);
        clickHandlerId7 = new ClickHandler(this, 7);
        clickHandlerId11 = new ClickHandler(this, 11);
        clickHandlerId6 = new ClickHandler(this, 6);
        clickHandlerId12 = new ClickHandler(this, 12);
        clickHandlerId5 = new ClickHandler(this, 5);
        clickHandlerId4 = new ClickHandler(this, 4);
        clickHandlerId10 = new ClickHandler(this, 10);
        clickHandlerId3 = new ClickHandler(this, 3);
        // Must run last. It sets the full-rebind bit and requests the first executeBindings, which
        // attaches the click handlers and reads every observable once the view model is set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Called by the listeners registered through updateRegistration. A true result tells the
     * caller that a rebind is needed; false means the change is ignored.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the local field id given to updateRegistration in executeBindings. Each case must
        // cast to the same observable type that was registered under that id.
        switch (localFieldId) {
            // Local id 0 is the participant count registered in executeBindings. Its bit rebuilds
            // the text of topicText.
            case 0:
                return onChangeViewerCountText((ObservableInt) object, fieldId);
            case 1:
                return onChangeLiveIndicator((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeViewerCount((ObservableInt) object, fieldId);
            case 3:
                return onChangeJoinVisible((ObservableBoolean) object, fieldId);
            case 4:
                return onChangeStatusVisible((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeHeaderBadge((ObservableBoolean) object, fieldId);
            case 6:
                return onChangeElapsedText((ObservableInt) object, fieldId);
            case 7:
                return onChangeReactionVisible((ObservableBoolean) object, fieldId);
            case 8:
                return onChangeReactionCount((ObservableInt) object, fieldId);
            case 9:
                return onChangeTitle((ObservableField) object, fieldId);
            case 10:
                return onChangePinnedChat((ObservableField) object, fieldId);
            case 11:
                return onChangeChatInputText((ObservableField) object, fieldId);
            case 12:
                return onChangeNotAvailable((ObservableBoolean) object, fieldId);
            case 13:
                return onChangeCampaigns((ObservableArrayList) object, fieldId);
            case 14:
                return onChangeMicVisible((ObservableBoolean) object, fieldId);
            case 15:
                return onChangeHideCount((ObservableBoolean) object, fieldId);
            case 16:
                return onChangeEmpty((ObservableBoolean) object, fieldId);
            case 17:
                return onChangeUnseenChatsVisible((ObservableBoolean) object, fieldId);
            case 18:
                return onChangeChatInputEnabled((ObservableBoolean) object, fieldId);
            case 19:
                return onChangeJoinAllowed((ObservableBoolean) object, fieldId);
            case 20:
                return onChangeVideoControls((ObservableBoolean) object, fieldId);
            case 21:
                return onChangeFlagsJoin((ObservableBoolean) object, fieldId);
            case 22:
                return onChangeJoinButton((ObservableBoolean) object, fieldId);
            case 23:
                return onChangeRaisedHand((ObservableField) object, fieldId);
            case 24:
                return onChangeVideoTitle((ObservableBoolean) object, fieldId);
            case 25:
                return onChangeVideoOn((ObservableBoolean) object, fieldId);
            case 26:
                return onChangeVideoFrame((ObservableField) object, fieldId);
            case 27:
                return onChangeLeaveVisible((ObservableBoolean) object, fieldId);
            case 28:
                return onChangeChatInputVisible((ObservableBoolean) object, fieldId);
            case 29:
                return onChangeLiveUpdate((ObservableBoolean) object, fieldId);
            case 30:
                return onChangeHostOnly((ObservableBoolean) object, fieldId);
            // An id outside 0 to 30 has no registration here, so it never asks for a rebind.
            default:
                return false;
        }
    }

    /**
     * Only reactionCount and viewModel are accepted. Any other id returns false, so the caller
     * knows this layout does not use that variable.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.reactionCount == variableId) {
            setReactionCount((Integer) variable);
        } else if (BR.viewModel != variableId) {
            return false;
        } else {
            setViewModel((LiveStreamViewModel) variable);
        }
        return true;
    }

    @Override
    public void setViewModel(LiveStreamViewModel liveStreamViewModel) {
        // The field is written before the lock is taken. The bit and requestRebind below ensure
        // that a later pass reads the new value, even if a pass was already running.
        this.mViewModel = liveStreamViewModel;
        synchronized (this) {
            // Bit 32 appears in every mask that reads the view state, so a new view model re-reads
            // every observable and moves each listener onto the new state's observables.
            this.mDirtyFlags |= 4294967296L;
        }
        // Lets observers of this binding's own viewModel property hear about the change, on top of
        // the rebind.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Only stores the value. No dirty bit is set and no rebind is requested.
     */
    @Override
    public void setDisplayMode(Integer displayMode) {
        this.mDisplayMode = displayMode;
    }

    @Override
    public void setReactionCount(Integer num) {
        // Bit 31 is tested only by the 0x280000000 mask. A new count therefore skips every
        // view-state read and only redraws the top icon of liveTitleText.
        this.mReactionCount = num;
        synchronized (this) {
            this.mDirtyFlags |= 2147483648L;
        }
        notifyPropertyChanged(BR.reactionCount);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing into them. Bit 33 alone is enough, because
            // every mask in executeBindings includes it, except those built only from derived
            // bits.
            this.mDirtyFlags = 8589934592L;
        }
        requestRebind();
    }

    /**
     * Every onChange handler has the same shape. It marks its bit only when fieldId is 0, meaning the
     * whole value changed. Other property ids return false, so they trigger no rebind.
     */
    public final boolean onChangeViewerCountText(ObservableInt intObservable, int fieldId) {
        // Bit 0 belongs to the participant count. Through mask 0x300000001 it produces a new
        // viewerCountText for topicText.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 1 is registered with isLiveRoomReactionsEnabled. Its bit recomputes the alpha and
     * clickability of liveTitleText.
     */
    public final boolean onChangeLiveIndicator(ObservableBoolean booleanObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 2 comes from the unseen-chat count. It rebuilds the count-plus-string text of titleText.
     */
    public final boolean onChangeViewerCount(ObservableInt intObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 3 comes from the reaction flag of the join flags. It sits in the mic mask 0x300004008,
     * so a change reruns the mic step and, through the derived bits, the join-flag read.
     */
    public final boolean onChangeJoinVisible(ObservableBoolean booleanObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 4 comes from the show-recording flag and drives the visibility of wrapperLayout.
     */
    public final boolean onChangeStatusVisible(ObservableBoolean booleanObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 5 comes from the chat-paginating flag and drives chatProgress.
     */
    public final boolean onChangeHeaderBadge(ObservableBoolean booleanObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 6 comes from the diamond count, which is formatted into subtitleText.
     */
    public final boolean onChangeElapsedText(ObservableInt intObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 7 comes from the reaction's active flag and decides whether infoIcon is clickable.
     */
    public final boolean onChangeReactionVisible(ObservableBoolean booleanObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 8 comes from the reaction count, which is formatted into timerText.
     */
    public final boolean onChangeReactionCount(ObservableInt intObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 9 comes from the room title, which is set on scheduleText.
     */
    public final boolean onChangeTitle(ObservableField<String> objectObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 10 comes from the pinned comment, which is handed to bindPinnedChat on playerChatView.
     */
    public final boolean onChangePinnedChat(ObservableField<PinChat> objectObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1024;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 11 comes from the chat input box label, which is set as the text of statusText.
     */
    public final boolean onChangeChatInputText(ObservableField<String> objectObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2048;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 12 comes from the waiting-for-host flag and drives speakerLayout.
     */
    public final boolean onChangeNotAvailable(ObservableBoolean booleanObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 4096;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 13 comes from the campaign list itself. Mask 0x300002000 re-reads the list, updates the
     * divider and campaign view visibility, and rebinds campaignView.
     */
    public final boolean onChangeCampaigns(ObservableArrayList<Campaign> observableList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 8192;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 14 comes from the hand-or-mute clickable flag, which feeds both micVisible and
     * micHidden.
     */
    public final boolean onChangeMicVisible(ObservableBoolean booleanObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 16384;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 15 comes from the nav hand-or-mute icon hidden flag. Its inverse drives the visibility
     * of liveTitleText.
     */
    public final boolean onChangeHideCount(ObservableBoolean booleanObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 32768;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 16 comes from the isVipRoom flag and drives inputContainer.
     */
    public final boolean onChangeEmpty(ObservableBoolean booleanObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 65536;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 17 comes from the unseen chats show flag and drives cardContainer.
     */
    public final boolean onChangeUnseenChatsVisible(ObservableBoolean booleanObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 131072;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 18 comes from the chat input enable flag and decides whether statusText is clickable.
     */
    public final boolean onChangeChatInputEnabled(ObservableBoolean booleanObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 262144;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 19 comes from the virtual-gifts-enabled flag. It gates whether the gift join flag is
     * read for chatLayout.
     */
    public final boolean onChangeJoinAllowed(ObservableBoolean booleanObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 524288;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 29 comes from the content-type-video flag. It drives contentLayout and, together with
     * the host flag, the visibility of welcomeText.
     */
    public final boolean onChangeLiveUpdate(ObservableBoolean booleanObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 536870912;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 20 comes from the host-disabled-video flag and picks the top icon of welcomeText.
     */
    public final boolean onChangeVideoControls(ObservableBoolean booleanObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1048576;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 21 comes from the gift flag of the join flags. It shares the join mask 0x300280000 with
     * bit 19.
     */
    public final boolean onChangeFlagsJoin(ObservableBoolean booleanObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2097152;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 22 comes from the show-speaker-proposed flag and drives widgetContainer.
     */
    public final boolean onChangeJoinButton(ObservableBoolean booleanObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 4194304;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 23 comes from the raise-hand value, which is passed to setSpeakerRequestText on
     * liveStatusText.
     */
    public final boolean onChangeRaisedHand(ObservableField<RaiseHand> objectObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 8388608;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 24 comes from the speaker-proposed action loading flag and drives loadingIndicator.
     */
    public final boolean onChangeVideoTitle(ObservableBoolean booleanObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 16777216;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 25 comes from isHost as read for the video state. Together with bit 26 it reruns
     * updateVideoState.
     */
    public final boolean onChangeVideoOn(ObservableBoolean booleanObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 33554432;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 26 comes from the VideoSource held by the video state.
     */
    public final boolean onChangeVideoFrame(ObservableField<VideoSource> objectObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 67108864;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 27 comes from the show-raised-hands-notification flag and drives recentChatContainer.
     */
    public final boolean onChangeLeaveVisible(ObservableBoolean booleanObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 134217728;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 28 comes from the chat input box loading flag and drives loadingProgress.
     */
    public final boolean onChangeChatInputVisible(ObservableBoolean booleanObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 268435456;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 30 comes from isHost registered again under its own local id, for the visibility of
     * welcomeText. Its mask 0x360000000 also covers bit 29.
     */
    public final boolean onChangeHostOnly(ObservableBoolean booleanObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1073741824;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one binding pass. It snapshots the flags, computes values from the view state for each
     * dirty group, ORs derived bits into the local copy, and then writes each view whose mask
     * matches. A local stays false, null or 0 when its group is not dirty, and the view write that
     * uses it is skipped under the same mask.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copy and clear happen under the lock. A change arriving during this pass sets a fresh
        // bit and triggers another pass, instead of being wiped by the clear.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Both variables are read once into locals, so the whole pass works from one view model
        // and one count.
        Integer reactionCount = this.mReactionCount;
        LiveStreamViewModel viewModel = this.mViewModel;
        int reactionCountValue;
        // Bits 31 and 33. safeUnbox turns a null count into 0.
        if ((dirtyFlags & 0x280000000L) != 0L) {
            reactionCountValue = ViewDataBinding.safeUnbox(reactionCount);
        } else {
            reactionCountValue = 0;
        }
        PinChat pinChat;
        int campaignsPresent;
        boolean micVisible;
        boolean micHidden;
        boolean joinAllowed;
        String viewerCountText;
        int videoIcon;
        VideoSource videoFrame;
        boolean chatInputVisible;
        String newChatText;
        String elapsedText;
        boolean statusVisible;
        String chatInputText;
        String title;
        boolean notAvailable;
        boolean chatInputEnabled;
        boolean empty;
        boolean joinButtonVisible;
        boolean leaveVisible;
        boolean unseenChatsVisible;
        StreamViewState state;
        ObservableBoolean liveUpdateObservable;
        boolean reactionVisible;
        boolean videoTitleVisible;
        boolean hostOnly;
        boolean headerBadge;
        ArrayList campaigns;
        String reactionCountText;
        boolean videoOn;
        boolean showCount;
        RaiseHand raisedHand;
        boolean liveUpdate;
        boolean liveIndicator;
        float liveAlpha;
        // 0x37fffffff covers bits 0 to 30, 32 and 33 but not 31. A change to the reactionCount
        // variable alone therefore skips every view-state read and lands in the else branch far
        // below.
        if ((0x37fffffffL & dirtyFlags) != 0L) {
            // A null view model leaves state null, so every observable below is null. Each
            // registration is then cleared and each value falls back to false, null or 0.
            if (viewModel != null) {
                state = viewModel.getViewState();
            } else {
                state = null;
            }
            if ((dirtyFlags & 0x300000001L) != 0L) {
                ObservableInt observable;
                if (state != null) {
                    observable = state.getParticipantCount();
                } else {
                    observable = null;
                }
                // Ties local id 0 to this observable so its later changes reach case 0 of
                // onFieldChange. Passing null removes the listener held under that id.
                updateRegistration(0, observable);
                // A missing observable is formatted as 0 instead of leaving the text null.
                viewerCountText = CountFormatter.INSTANCE.format(observable != null ? observable.get() : 0, true);
            } else {
                viewerCountText = null;
            }
            // Mask 0x300000002 is bit 1 plus the view-model and full-rebind bits. The masked value
            // is kept so the derived bit below is set only when this step ran.
            long liveIndicatorDirty = dirtyFlags & 0x300000002L;
            if (liveIndicatorDirty != 0L) {
                ObservableBoolean observable;
                if (state != null) {
                    observable = state.isLiveRoomReactionsEnabled();
                } else {
                    observable = null;
                }
                updateRegistration(1, observable);
                if (observable != null) {
                    liveIndicator = observable.get();
                } else {
                    liveIndicator = false;
                }
                if (liveIndicatorDirty != 0L) {
                    // Records the outcome in the local copy only: bit 37 when enabled, bit 36
                    // otherwise.
                    dirtyFlags |= liveIndicator ? 137438953472L : 68719476736L;
                }
                // Example: enabled gives full opacity 1.0 and a clickable liveTitleText. Disabled
                // dims it to 0.3 and makes it unclickable.
                if (liveIndicator) {
                    liveAlpha = 1.0F;
                } else {
                    liveAlpha = 0.3F;
                }
            } else {
                liveIndicator = false;
                liveAlpha = 0.0F;
            }
            // The mask covers bits 2 and 17, the two observables under UnseenChats, so the holder
            // is fetched once for both.
            if ((dirtyFlags & 0x300020004L) != 0L) {
                StreamViewState.UnseenChats chats;
                if (state != null) {
                    chats = state.getUnseenChats();
                } else {
                    chats = null;
                }
                if ((dirtyFlags & 0x300000004L) != 0L) {
                    ObservableInt observable;
                    if (chats != null) {
                        observable = chats.getCount();
                    } else {
                        observable = null;
                    }
                    updateRegistration(2, observable);
                    // Example: a count of 3 gives "3 " followed by the app's new-chat string. A
                    // null observable gives "0 " followed by the same string.
                    String countPrefix = (observable != null ? observable.get() : 0) + " ";
                    newChatText = countPrefix + titleText.getResources().getString(noice.app.R.string.new_chat);
                } else {
                    newChatText = null;
                }
                if ((dirtyFlags & 0x300020000L) != 0L) {
                    ObservableBoolean observable;
                    if (chats != null) {
                        observable = chats.getShow();
                    } else {
                        observable = null;
                    }
                    updateRegistration(17, observable);
                    if (observable != null) {
                        unseenChatsVisible = observable.get();
                    } else {
                        unseenChatsVisible = false;
                    }
                } else {
                    unseenChatsVisible = false;
                }
            } else {
                newChatText = null;
                unseenChatsVisible = false;
            }
            // Bit 28 only. The input box is fetched again further down for bits 11 and 18, each
            // step under its own mask.
            if ((dirtyFlags & 0x310000000L) != 0L) {
                StreamViewState.ChatInputBox box;
                if (state != null) {
                    box = state.getChatInputBox();
                } else {
                    box = null;
                }
                ObservableBoolean observable;
                if (box != null) {
                    observable = box.getLoading();
                } else {
                    observable = null;
                }
                updateRegistration(28, observable);
                if (observable != null) {
                    chatInputVisible = observable.get();
                } else {
                    chatInputVisible = false;
                }
            } else {
                chatInputVisible = false;
            }
            // The mask covers bits 20, 25 and 26. The Video holder serves bits 20 and 26, and bit
            // 25 is included because it shares 0x306000000 with bit 26.
            if ((dirtyFlags & 0x306100000L) != 0L) {
                StreamViewState.Video video;
                if (state != null) {
                    video = state.getVideo();
                } else {
                    video = null;
                }
                long controlsDirty = dirtyFlags & 0x300100000L;
                if (controlsDirty != 0L) {
                    ObservableBoolean observable;
                    if (video != null) {
                        observable = video.isHostDisabledVideo();
                    } else {
                        observable = null;
                    }
                    updateRegistration(20, observable);
                    boolean controlsOn;
                    if (observable != null) {
                        controlsOn = observable.get();
                    } else {
                        controlsOn = false;
                    }
                    if (controlsDirty != 0L) {
                        // Bit 41 when the host disabled video, bit 40 otherwise. Only the local
                        // copy changes.
                        dirtyFlags |= controlsOn ? 2199023255552L : 1099511627776L;
                    }
                    // Example: a true flag gives ic_video_off on welcomeText; false or a missing
                    // observable gives ic_video.
                    if (controlsOn) {
                        videoIcon = noice.app.R.drawable.ic_video_off;
                    } else {
                        videoIcon = noice.app.R.drawable.ic_video;
                    }
                } else {
                    videoIcon = 0;
                }
                // The video state is re-read when either bit 25 or bit 26 changes, because
                // updateVideoState needs both values together.
                if ((dirtyFlags & 0x306000000L) != 0L) {
                    ObservableField<VideoSource> observable;
                    if (video != null) {
                        observable = video.getState();
                    } else {
                        observable = null;
                    }
                    updateRegistration(26, observable);
                    if (observable != null) {
                        videoFrame = observable.get();
                    } else {
                        videoFrame = null;
                    }
                } else {
                    videoFrame = null;
                }
            } else {
                videoIcon = 0;
                videoFrame = null;
            }
            // Bit 4. The show-recording flag defaults to false, which hides wrapperLayout.
            if ((dirtyFlags & 0x300000010L) != 0L) {
                ObservableBoolean observable;
                if (state != null) {
                    observable = state.getShowRecording();
                } else {
                    observable = null;
                }
                updateRegistration(4, observable);
                if (observable != null) {
                    statusVisible = observable.get();
                } else {
                    statusVisible = false;
                }
            } else {
                statusVisible = false;
            }
            if ((dirtyFlags & 0x300000020L) != 0L) {
                ObservableBoolean observable;
                if (state != null) {
                    observable = state.getChatPaginating();
                } else {
                    observable = null;
                }
                updateRegistration(5, observable);
                if (observable != null) {
                    headerBadge = observable.get();
                } else {
                    headerBadge = false;
                }
            } else {
                headerBadge = false;
            }
            // Bit 6. The diamond count is formatted like the participant count, with 0 for a
            // missing observable.
            if ((dirtyFlags & 0x300000040L) != 0L) {
                ObservableInt observable;
                if (state != null) {
                    observable = state.getDiamondCount();
                } else {
                    observable = null;
                }
                updateRegistration(6, observable);
                elapsedText = CountFormatter.INSTANCE.format(observable != null ? observable.get() : 0, true);
            } else {
                elapsedText = null;
            }
            // Bits 11 and 18 share the ChatInputBox holder, fetched once here.
            if ((dirtyFlags & 0x300040800L) != 0L) {
                StreamViewState.ChatInputBox box;
                if (state != null) {
                    box = state.getChatInputBox();
                } else {
                    box = null;
                }
                if ((dirtyFlags & 0x300000800L) != 0L) {
                    ObservableField<String> observable;
                    if (box != null) {
                        observable = box.getLabel();
                    } else {
                        observable = null;
                    }
                    updateRegistration(11, observable);
                    if (observable != null) {
                        chatInputText = observable.get();
                    } else {
                        chatInputText = null;
                    }
                } else {
                    chatInputText = null;
                }
                if ((dirtyFlags & 0x300040000L) != 0L) {
                    ObservableBoolean observable;
                    if (box != null) {
                        observable = box.getEnable();
                    } else {
                        observable = null;
                    }
                    updateRegistration(18, observable);
                    if (observable != null) {
                        chatInputEnabled = observable.get();
                    } else {
                        chatInputEnabled = false;
                    }
                } else {
                    chatInputEnabled = false;
                }
            } else {
                chatInputText = null;
                chatInputEnabled = false;
            }
            if ((dirtyFlags & 0x300000200L) != 0L) {
                ObservableField<String> observable;
                if (state != null) {
                    observable = state.getRoomTitle();
                } else {
                    observable = null;
                }
                updateRegistration(9, observable);
                if (observable != null) {
                    title = observable.get();
                } else {
                    title = null;
                }
            } else {
                title = null;
            }
            // Bit 10. pinChat stays null when there is no state or no pinned value.
            if ((dirtyFlags & 0x300000400L) != 0L) {
                ObservableField<PinChat> observable;
                if (state != null) {
                    observable = state.getPinComment();
                } else {
                    observable = null;
                }
                updateRegistration(10, observable);
                if (observable != null) {
                    pinChat = observable.get();
                } else {
                    pinChat = null;
                }
            } else {
                pinChat = null;
            }
            if ((dirtyFlags & 0x300001000L) != 0L) {
                ObservableBoolean observable;
                if (state != null) {
                    observable = state.getWaitingForHost();
                } else {
                    observable = null;
                }
                updateRegistration(12, observable);
                if (observable != null) {
                    notAvailable = observable.get();
                } else {
                    notAvailable = false;
                }
            } else {
                notAvailable = false;
            }
            // Bit 13. The masked value is kept so the presence bit is recorded only when the list
            // was re-read.
            long campaignsDirty = dirtyFlags & 0x300002000L;
            ObservableArrayList<Campaign> campaignList;
            if (campaignsDirty != 0L) {
                if (state != null) {
                    campaignList = state.getCampaigns();
                } else {
                    campaignList = null;
                }
                // The list object itself is registered, not any of its elements.
                updateRegistration(13, campaignList);
                if (campaignList != null) {
                    // campaignsPresent records only that the list is not null. Emptiness is
                    // checked later, after the derived bits are set.
                    campaignsPresent = 1;
                } else {
                    campaignsPresent = 0;
                }
                if (campaignsDirty != 0L) {
                    if (campaignsPresent != 0) {
                        // Bit 35 when the list exists, bit 34 otherwise. Bit 35 gates the size
                        // check that decides visibility.
                        dirtyFlags |= 0x800000000L;
                    } else {
                        dirtyFlags |= 0x400000000L;
                    }
                }
            } else {
                campaignList = null;
                campaignsPresent = 0;
            }
            // Mask 0x300004008 holds bits 3 and 14. micVisible comes from bit 14 here, while the
            // bit 3 value (joinVisible) is read later under the derived bits.
            long micDirty = dirtyFlags & 0x300004008L;
            if (micDirty != 0L) {
                ObservableBoolean observable;
                if (state != null) {
                    observable = state.getHandOrMuteClickable();
                    // campaigns carries the list out of the view-state block in both branches, so
                    // the later visibility and bindCampaigns steps can use it.
                    campaigns = campaignList;
                } else {
                    campaigns = campaignList;
                    observable = null;
                }
                updateRegistration(14, observable);
                if (observable != null) {
                    micVisible = observable.get();
                } else {
                    micVisible = false;
                }
                if (micDirty != 0L) {
                    // Bit 47 when visible, bit 46 when not. Below, bit 45 or 44 records the hidden
                    // flag. Because micHidden is the negation, exactly one of bits 47 and 45 is
                    // set whenever this step runs, so the join-flag reaction value is always read
                    // afterwards.
                    dirtyFlags |= micVisible ? 140737488355328L : 70368744177664L;
                }
                micHidden = !micVisible;
                if ((dirtyFlags & 0x300004008L) != 0L) {
                    dirtyFlags |= micHidden ? 35184372088832L : 17592186044416L;
                }
            } else {
                campaigns = campaignList;
                micVisible = false;
                micHidden = false;
            }
            if ((dirtyFlags & 0x300008000L) != 0L) {
                ObservableBoolean observable;
                if (state != null) {
                    observable = state.getNavHandOrMuteIconHidden();
                } else {
                    observable = null;
                }
                updateRegistration(15, observable);
                // A missing observable reads as not hidden, so showCount is true. Example: with no
                // state, liveTitleText stays visible.
                showCount = !(observable != null ? observable.get() : false);
            } else {
                showCount = false;
            }
            if ((dirtyFlags & 0x300010000L) != 0L) {
                ObservableBoolean observable;
                if (state != null) {
                    observable = state.isVipRoom();
                } else {
                    observable = null;
                }
                updateRegistration(16, observable);
                if (observable != null) {
                    empty = observable.get();
                } else {
                    empty = false;
                }
            } else {
                empty = false;
            }
            // Mask 0x300280000 holds bits 19 and 21, the gifts-enabled flag and the gift join
            // flag.
            long joinDirty = dirtyFlags & 0x300280000L;
            if (joinDirty != 0L) {
                ObservableBoolean observable;
                if (state != null) {
                    observable = state.isVirtualGiftsEnabled();
                } else {
                    observable = null;
                }
                updateRegistration(19, observable);
                if (observable != null) {
                    joinAllowed = observable.get();
                } else {
                    joinAllowed = false;
                }
                if (joinDirty != 0L) {
                    // Bit 43 is set only when gifts are enabled. Only that bit makes the gift flag
                    // be read below, so with gifts disabled flagsJoin stays false.
                    if (joinAllowed) {
                        dirtyFlags |= 0x80000000000L;
                    } else {
                        dirtyFlags |= 0x40000000000L;
                    }
                }
            } else {
                joinAllowed = false;
            }
            // Bits 7 and 8 share the Reaction holder, fetched once.
            if ((dirtyFlags & 0x300000180L) != 0L) {
                StreamViewState.Reaction reaction;
                if (state != null) {
                    reaction = state.getReaction();
                } else {
                    reaction = null;
                }
                if ((dirtyFlags & 0x300000080L) != 0L) {
                    ObservableBoolean observable;
                    if (reaction != null) {
                        observable = reaction.getActive();
                    } else {
                        observable = null;
                    }
                    updateRegistration(7, observable);
                    if (observable != null) {
                        reactionVisible = observable.get();
                    } else {
                        reactionVisible = false;
                    }
                } else {
                    reactionVisible = false;
                }
                if ((dirtyFlags & 0x300000100L) != 0L) {
                    ObservableInt observable;
                    if (reaction != null) {
                        observable = reaction.getCount();
                    } else {
                        observable = null;
                    }
                    updateRegistration(8, observable);
                    reactionCountText = CountFormatter.INSTANCE.format(observable != null ? observable.get() : 0, true);
                } else {
                    reactionCountText = null;
                }
            } else {
                reactionVisible = false;
                reactionCountText = null;
            }
            if ((dirtyFlags & 0x300400000L) != 0L) {
                ObservableBoolean observable;
                if (state != null) {
                    observable = state.getShowSpeakerProposed();
                } else {
                    observable = null;
                }
                updateRegistration(22, observable);
                if (observable != null) {
                    joinButtonVisible = observable.get();
                } else {
                    joinButtonVisible = false;
                }
            } else {
                joinButtonVisible = false;
            }
            if ((dirtyFlags & 0x300800000L) != 0L) {
                ObservableField<RaiseHand> observable;
                if (state != null) {
                    observable = state.getRaiseHand();
                } else {
                    observable = null;
                }
                updateRegistration(23, observable);
                if (observable != null) {
                    raisedHand = observable.get();
                } else {
                    raisedHand = null;
                }
            } else {
                raisedHand = null;
            }
            if ((dirtyFlags & 0x301000000L) != 0L) {
                ObservableBoolean observable;
                if (state != null) {
                    observable = state.getSpeakerProposedActionLoading();
                } else {
                    observable = null;
                }
                updateRegistration(24, observable);
                if (observable != null) {
                    videoTitleVisible = observable.get();
                } else {
                    videoTitleVisible = false;
                }
            } else {
                videoTitleVisible = false;
            }
            // isHost is read for the video state under local id 25. The same getter is registered
            // again under id 30 for the visibility of welcomeText, and each id keeps its own
            // listener and mask.
            if ((dirtyFlags & 0x306000000L) != 0L) {
                ObservableBoolean observable;
                if (state != null) {
                    observable = state.isHost();
                } else {
                    observable = null;
                }
                updateRegistration(25, observable);
                if (observable != null) {
                    videoOn = observable.get();
                } else {
                    videoOn = false;
                }
            } else {
                videoOn = false;
            }
            if ((dirtyFlags & 0x308000000L) != 0L) {
                ObservableBoolean observable;
                if (state != null) {
                    observable = state.getShowRaisedHandsNotification();
                } else {
                    observable = null;
                }
                updateRegistration(27, observable);
                if (observable != null) {
                    leaveVisible = observable.get();
                } else {
                    leaveVisible = false;
                }
            } else {
                leaveVisible = false;
            }
            // Mask 0x320000000 is bit 29. The observable is kept in liveUpdateObservable as the
            // fallback for the later host-only re-read.
            if ((dirtyFlags & 0x320000000L) != 0L) {
                if (state != null) {
                    liveUpdateObservable = state.getContentTypeVideo();
                } else {
                    liveUpdateObservable = null;
                }
                updateRegistration(29, liveUpdateObservable);
                if (liveUpdateObservable != null) {
                    liveUpdate = liveUpdateObservable.get();
                } else {
                    liveUpdate = false;
                }
            } else {
                liveUpdate = false;
                liveUpdateObservable = null;
            }
            // Mask 0x360000000 holds bits 29 and 30, so a change to either the content flag or the
            // host flag recomputes the visibility of welcomeText.
            long hostOnlyDirty = dirtyFlags & 0x360000000L;
            if (hostOnlyDirty != 0L) {
                ObservableBoolean observable;
                if (state != null) {
                    observable = state.isHost();
                } else {
                    observable = null;
                }
                updateRegistration(30, observable);
                if (observable != null) {
                    hostOnly = observable.get();
                } else {
                    hostOnly = false;
                }
                if (hostOnlyDirty != 0L) {
                    if (hostOnly) {
                        // Bit 39 when host, bit 38 otherwise. Bit 39 triggers the re-read of the
                        // content-type-video flag below.
                        dirtyFlags |= 0x8000000000L;
                    } else {
                        dirtyFlags |= 0x4000000000L;
                    }
                }
            } else {
                hostOnly = false;
            }
        } else {
            // No view-state bit is set, so only the reactionCount variable changed. Every value
            // keeps its default, and only the top icon of liveTitleText is written below.
            campaigns = null;
            hostOnly = false;
            reactionVisible = false;
            empty = false;
            videoOn = false;
            videoTitleVisible = false;
            liveAlpha = 0.0F;
            showCount = false;
            raisedHand = null;
            videoFrame = null;
            liveIndicator = false;
            unseenChatsVisible = false;
            headerBadge = false;
            notAvailable = false;
            title = null;
            state = null;
            leaveVisible = false;
            pinChat = null;
            liveUpdateObservable = null;
            campaignsPresent = 0;
            micVisible = false;
            micHidden = false;
            joinAllowed = false;
            liveUpdate = false;
            chatInputText = null;
            elapsedText = null;
            newChatText = null;
            joinButtonVisible = false;
            chatInputEnabled = false;
            reactionCountText = null;
            statusVisible = false;
            viewerCountText = null;
            videoIcon = 0;
            chatInputVisible = false;
        }
        boolean joinVisible;
        boolean flagsJoin;
        // Mask 0xa80000000000 holds bits 47, 45 and 43, which are set only as derived bits above.
        // It lacks bit 33, so these reads happen only after the mic or gift step has run in this
        // pass.
        if ((dirtyFlags & 0xa80000000000L) != 0L) {
            StreamViewState.JoinFlags flags;
            if (state != null) {
                flags = state.getJoinFlags();
            } else {
                flags = null;
            }
            // Bits 47 and 45. The reaction flag of the join flags is registered under local id 3.
            if ((dirtyFlags & 0xa00000000000L) != 0L) {
                ObservableBoolean observable;
                if (flags != null) {
                    observable = flags.getReaction();
                } else {
                    observable = null;
                }
                updateRegistration(3, observable);
                if (observable != null) {
                    joinVisible = observable.get();
                } else {
                    joinVisible = false;
                }
            } else {
                joinVisible = false;
            }
            // Bit 43 only: the gift flag is read only while gifts are enabled.
            if ((dirtyFlags & 0x80000000000L) != 0L) {
                ObservableBoolean observable;
                if (flags != null) {
                    observable = flags.getGift();
                } else {
                    observable = null;
                }
                updateRegistration(21, observable);
                if (observable != null) {
                    flagsJoin = observable.get();
                } else {
                    flagsJoin = false;
                }
            } else {
                flagsJoin = false;
            }
        } else {
            flagsJoin = false;
            joinVisible = false;
        }
        boolean hasCampaignItems;
        // Example: a list of 2 campaigns gives true. An existing but empty list gives false, so
        // the divider and campaign view are hidden, although bindCampaigns below still receives
        // the empty list.
        if ((dirtyFlags & 0x800000000L) != 0L && (campaigns != null ? campaigns.size() : 0) > 0) {
            hasCampaignItems = true;
        } else {
            hasCampaignItems = false;
        }
        // Bit 39 means the host flag is true. If only bit 30 changed, the bit 29 step above was
        // skipped and left liveUpdate false. Re-reading the content flag here gives
        // showVideoToggle its real value and refreshes the registration under 29.
        if ((dirtyFlags & 0x8000000000L) != 0L) {
            ObservableBoolean observable = state != null ? state.getContentTypeVideo() : liveUpdateObservable;
            updateRegistration(29, observable);
            if (observable != null) {
                liveUpdate = observable.get();
            }
        }
        long campaignsMask = dirtyFlags & 0x300002000L;
        boolean showCampaigns;
        if (campaignsMask != 0L) {
            // True only when the list exists and has at least one item. An absent list always
            // hides both views.
            showCampaigns = campaignsPresent == 0 ? false : hasCampaignItems;
        } else {
            showCampaigns = false;
        }
        long hostOnlyMask = dirtyFlags & 0x360000000L;
        boolean showVideoToggle;
        // Example: host true and content-type-video true shows welcomeText. A non-host always
        // hides it, whatever the content flag says.
        if (hostOnlyMask != 0L && hostOnly) {
            showVideoToggle = liveUpdate;
        } else {
            showVideoToggle = false;
        }
        long joinMask = dirtyFlags & 0x300280000L;
        boolean showJoin;
        if (joinMask != 0L) {
            // Example: gifts enabled with the gift flag true shows chatLayout. With gifts disabled
            // it is hidden, whatever the gift flag says.
            showJoin = !joinAllowed ? false : flagsJoin;
        } else {
            showJoin = false;
        }
        long micMask = dirtyFlags & 0x300004008L;
        boolean showMicControls;
        boolean showMicPlaceholder;
        if (micMask != 0L) {
            // Both results need joinVisible, and micVisible picks between them, so at most one of
            // descriptionText and warningText is shown. Example: micVisible false and joinVisible
            // true shows warningText only; joinVisible false hides both.
            showMicControls = micVisible ? joinVisible : false;
            showMicPlaceholder = micHidden ? joinVisible : false;
        } else {
            showMicPlaceholder = false;
            showMicControls = false;
        }
        if (campaignsMask != 0L) {
            SetVisibleOrGoneKtKt.setVisibleOrGone(chatDivider, showCampaigns);
            SetVisibleOrGoneKtKt.setVisibleOrGone(campaignView, showCampaigns);
            // Shares the mask with the visibility lines, so the list and view model reach
            // campaignView even while it is hidden.
            LiveViewBindingsKtKt.bindCampaigns(campaignView, campaigns, viewModel);
        }
        // Bit 33 only. The handlers never change and read mViewModel at tap time, so they are
        // attached once per full rebind, and a new view model needs no reattachment.
        if ((dirtyFlags & 0x200000000L) != 0L) {
            cardContainer.setOnClickListener(clickHandlerId14);
            countText.setOnClickListener(clickHandlerId15);
            closeIcon.setOnClickListener(clickHandlerId1);
            descriptionText.setOnClickListener(clickHandlerId12);
            giftIcon.setOnClickListener(clickHandlerId2);
            // Also runs only on a full rebind. hostAvatar always gets the fixed argument true.
            LiveViewBindingsKtKt.showImage(hostAvatar, true);
            liveThumbnail.setOnClickListener(clickHandlerId3);
            recentChatContainer.setOnClickListener(clickHandlerId7);
            speakerNameText.setOnClickListener(clickHandlerId9);
            subtitleText.setOnClickListener(clickHandlerId6);
            topicText.setOnClickListener(clickHandlerId5);
            warningText.setOnClickListener(clickHandlerId4);
            welcomeText.setOnClickListener(clickHandlerId11);
            unreadCountText.setOnClickListener(clickHandlerId16);
        }
        if ((dirtyFlags & 0x300020000L) != 0L) {
            // Bits 17, 32 or 33. cardContainer follows the unseen-chats show flag.
            SetVisibleOrGoneKtKt.setVisibleOrGone(cardContainer, unseenChatsVisible);
        }
        if ((dirtyFlags & 0x300000020L) != 0L) {
            SetVisibleOrGoneKtKt.setVisibleOrGone(chatProgress, headerBadge);
        }
        if (micMask != 0L) {
            SetVisibleOrGoneKtKt.setVisibleOrGone(descriptionText, showMicControls);
            // Written under the mic mask with the descriptionText line, since the two values come
            // from the same pair of inputs.
            ViewExtensionsKt.setShown(warningText, showMicPlaceholder);
        }
        if ((dirtyFlags & 0x300000080L) != 0L) {
            // Attaches the heart-reaction handler and makes infoIcon clickable only while the
            // reaction is active.
            androidx.databinding.adapters.ViewBindingAdapter.setClickListener(infoIcon, clickHandlerId13, reactionVisible);
        }
        if ((dirtyFlags & 0x300010000L) != 0L) {
            SetVisibleOrGoneKtKt.setVisibleOrGone(inputContainer, empty);
        }
        if (joinMask != 0L) {
            SetVisibleOrGoneKtKt.setVisibleOrGone(chatLayout, showJoin);
        }
        if ((dirtyFlags & 0x320000000L) != 0L) {
            SetVisibleOrGoneKtKt.setVisibleOrGone(contentLayout, liveUpdate);
        }
        if ((dirtyFlags & 0x306000000L) != 0L) {
            // this.userNameText and this.viewerCountText are inherited view fields. The second is
            // not the local String with the same name used for topicText.
            LiveViewBindingsKtKt.updateVideoState(contentLayout, this.userNameText, this.viewerCountText, videoFrame, videoOn);
        }
        if ((dirtyFlags & 0x301000000L) != 0L) {
            SetVisibleOrGoneKtKt.setVisibleOrGone(loadingIndicator, videoTitleVisible);
        }
        if ((dirtyFlags & 0x300000002L) != 0L) {
            // setAlpha is only called from API level 11 onwards, where it exists.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                liveTitleText.setAlpha(liveAlpha);
            }
            // The listener and clickability change together with the alpha, so a dimmed title
            // cannot be tapped.
            androidx.databinding.adapters.ViewBindingAdapter.setClickListener(liveTitleText, clickHandlerId10, liveIndicator);
        }
        if ((dirtyFlags & 0x280000000L) != 0L) {
            // Runs on a new hand or mute icon (the reactionCount variable) or a full rebind. A null icon shows none.
            LiveViewBindingsKtKt.setTopDrawableRes(liveTitleText, reactionCountValue);
        }
        if ((dirtyFlags & 0x300008000L) != 0L) {
            // Written after the alpha and icon steps on the same view. Each step touches only its
            // own property of liveTitleText.
            SetVisibleOrGoneKtKt.setVisibleOrGone(liveTitleText, showCount);
        }
        if ((dirtyFlags & 0x300800000L) != 0L) {
            // raisedHand may be null when the observable or the state is missing.
            LiveViewBindingsKtKt.setSpeakerRequestText(liveStatusText, raisedHand);
        }
        if ((dirtyFlags & 0x310000000L) != 0L) {
            SetVisibleOrGoneKtKt.setVisibleOrGone(loadingProgress, chatInputVisible);
        }
        if ((dirtyFlags & 0x300000400L) != 0L) {
            // pinChat is null when there is no pinned comment or no state.
            LiveViewBindingsKtKt.bindPinnedChat(playerChatView, pinChat);
        }
        if ((dirtyFlags & 0x308000000L) != 0L) {
            SetVisibleOrGoneKtKt.setVisibleOrGone(recentChatContainer, leaveVisible);
        }
        if ((dirtyFlags & 0x300000200L) != 0L) {
            TextAdapter.setText(scheduleText, title);
        }
        if ((dirtyFlags & 0x300001000L) != 0L) {
            SetVisibleOrGoneKtKt.setVisibleOrGone(speakerLayout, notAvailable);
        }
        if ((dirtyFlags & 0x300000800L) != 0L) {
            // statusText shows the input label. Its clickability is set separately under bit 18
            // just below.
            TextAdapter.setText(statusText, chatInputText);
        }
        if ((dirtyFlags & 0x300040000L) != 0L) {
            // statusText fires the ChatClicked handler and is clickable only while the input box
            // is enabled.
            androidx.databinding.adapters.ViewBindingAdapter.setClickListener(statusText, clickHandlerId8, chatInputEnabled);
        }
        if ((dirtyFlags & 0x300000040L) != 0L) {
            TextAdapter.setText(subtitleText, elapsedText);
        }
        if ((dirtyFlags & 0x300000100L) != 0L) {
            TextAdapter.setText(timerText, reactionCountText);
        }
        if ((dirtyFlags & 0x300000004L) != 0L) {
            // newChatText always starts with the count, "0 " when no observable exists.
            TextAdapter.setText(titleText, newChatText);
        }
        if ((dirtyFlags & 0x300000001L) != 0L) {
            TextAdapter.setText(topicText, viewerCountText);
        }
        if ((dirtyFlags & 0x300100000L) != 0L) {
            // Icon and visibility are separate passes on welcomeText. When the icon mask is set
            // without the host-only mask, the visibility is left as it was.
            LiveViewBindingsKtKt.setTopDrawable(welcomeText, videoIcon);
        }
        if (hostOnlyMask != 0L) {
            // Bits 29, 30, 32 or 33. This is the visibility pass that the icon comment above
            // leaves to the host-only mask.
            SetVisibleOrGoneKtKt.setVisibleOrGone(welcomeText, showVideoToggle);
        }
        if ((dirtyFlags & 0x300400000L) != 0L) {
            SetVisibleOrGoneKtKt.setVisibleOrGone(widgetContainer, joinButtonVisible);
        }
        if ((dirtyFlags & 0x300000010L) != 0L) {
            // Bits 4, 32 or 33. wrapperLayout follows the show-recording flag.
            SetVisibleOrGoneKtKt.setVisibleOrGone(wrapperLayout, statusVisible);
        }
    }

    /**
     * Source ids come from the ClickHandler fields. Each case re-reads mViewModel and does nothing
     * while it is null, so taps before setViewModel are dropped.
     */
    @Override
    public final void onClick(int sourceId, View view) {
        switch (sourceId) {
            // Id 1 is attached to closeIcon.
            case 1: {
                LiveStreamViewModel liveStreamViewModel = this.mViewModel;
                if (liveStreamViewModel != null) {
                    liveStreamViewModel.onLiveStreamEvent(LiveStreamEvent.CloseMenuClicked.INSTANCE);
                }
                break;
            }
            // Id 2 is attached to giftIcon.
            case 2: {
                LiveStreamViewModel liveStreamViewModel2 = this.mViewModel;
                if (liveStreamViewModel2 != null) {
                    liveStreamViewModel2.onLiveStreamEvent(LiveStreamEvent.GiftClicked.INSTANCE);
                }
                break;
            }
            // Id 3 is attached to liveThumbnail.
            case 3: {
                LiveStreamViewModel liveStreamViewModel3 = this.mViewModel;
                if (liveStreamViewModel3 != null) {
                    liveStreamViewModel3.onLiveStreamEvent(LiveStreamEvent.RoomDetailClicked.INSTANCE);
                }
                break;
            }
            // Id 4 is attached to warningText, which is shown only as the mic placeholder.
            case 4: {
                LiveStreamViewModel liveStreamViewModel4 = this.mViewModel;
                if (liveStreamViewModel4 != null) {
                    liveStreamViewModel4.onLiveStreamEvent(LiveStreamEvent.JoinStageClicked.INSTANCE);
                }
                break;
            }
            // Id 5 is attached to topicText, which shows the participant count.
            case 5: {
                LiveStreamViewModel liveStreamViewModel5 = this.mViewModel;
                if (liveStreamViewModel5 != null) {
                    liveStreamViewModel5.onLiveStreamEvent(LiveStreamEvent.ParticipantsClicked.INSTANCE);
                }
                break;
            }
            // Id 6 is attached to subtitleText, which shows the diamond count.
            case 6: {
                LiveStreamViewModel liveStreamViewModel6 = this.mViewModel;
                if (liveStreamViewModel6 != null) {
                    liveStreamViewModel6.onLiveStreamEvent(LiveStreamEvent.LeaderboardClicked.INSTANCE);
                }
                break;
            }
            // Id 7 is attached to recentChatContainer.
            case 7: {
                LiveStreamViewModel liveStreamViewModel7 = this.mViewModel;
                if (liveStreamViewModel7 != null) {
                    liveStreamViewModel7.onLiveStreamEvent(LiveStreamEvent.SpeakerRequestClicked.INSTANCE);
                }
                break;
            }
            // Id 8 is attached to statusText only through its enable-gated click binding.
            case 8: {
                LiveStreamViewModel liveStreamViewModel8 = this.mViewModel;
                if (liveStreamViewModel8 != null) {
                    liveStreamViewModel8.onLiveStreamEvent(LiveStreamEvent.ChatClicked.INSTANCE);
                }
                break;
            }
            // Id 9 is attached to speakerNameText.
            case 9: {
                LiveStreamViewModel liveStreamViewModel9 = this.mViewModel;
                if (liveStreamViewModel9 != null) {
                    liveStreamViewModel9.onLiveStreamEvent(LiveStreamEvent.RejectInviteClicked.INSTANCE);
                }
                break;
            }
            // Id 10 is attached to liveTitleText. Unlike the other cases, it calls a view-model
            // method directly instead of posting a LiveStreamEvent.
            case 10: {
                LiveStreamViewModel liveStreamViewModel10 = this.mViewModel;
                if (liveStreamViewModel10 != null) {
                    liveStreamViewModel10.onRaiseHandClicked();
                }
                break;
            }
            // Id 11 is attached to welcomeText.
            case 11: {
                LiveStreamViewModel liveStreamViewModel11 = this.mViewModel;
                if (liveStreamViewModel11 != null) {
                    liveStreamViewModel11.onLiveStreamEvent(LiveStreamEvent.MenuClicked.INSTANCE);
                }
                break;
            }
            // Id 12 is attached to descriptionText, which is shown only as the mic control.
            case 12: {
                LiveStreamViewModel liveStreamViewModel12 = this.mViewModel;
                if (liveStreamViewModel12 != null) {
                    liveStreamViewModel12.onLiveStreamEvent(LiveStreamEvent.LeaveRoomClicked.INSTANCE);
                }
                break;
            }
            // Id 13 is attached to infoIcon while the reaction is active.
            case 13: {
                LiveStreamViewModel liveStreamViewModel13 = this.mViewModel;
                if (liveStreamViewModel13 != null) {
                    liveStreamViewModel13.onLiveStreamEvent(LiveStreamEvent.HeartReactionClicked.INSTANCE);
                }
                break;
            }
            // Id 14 is attached to cardContainer.
            case 14: {
                LiveStreamViewModel liveStreamViewModel14 = this.mViewModel;
                if (liveStreamViewModel14 != null) {
                    liveStreamViewModel14.onLiveStreamEvent(LiveStreamEvent.RoomInfoClicked.INSTANCE);
                }
                break;
            }
            // Id 15 is attached to countText.
            case 15: {
                LiveStreamViewModel liveStreamViewModel15 = this.mViewModel;
                if (liveStreamViewModel15 != null) {
                    liveStreamViewModel15.onLiveStreamEvent(LiveStreamEvent.ReportClicked.INSTANCE);
                }
                break;
            }
            // Id 16 is attached to unreadCountText.
            case 16: {
                LiveStreamViewModel liveStreamViewModel16 = this.mViewModel;
                if (liveStreamViewModel16 != null) {
                    liveStreamViewModel16.onLiveStreamEvent(LiveStreamEvent.EndRoomClicked.INSTANCE);
                }
                break;
            }
            // An id with no case falls through here and does nothing.
            default:
                break;
        }
    }
}
