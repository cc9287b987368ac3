/*
 * Binds a wallet view model and a host flag to the views of a dialog layout that shows diamond
 * balances. Setters and field-change callbacks only OR bits into mDirtyFlags under the object lock
 * and then request a rebind. Later, executeBindings takes a snapshot of those bits and clears
 * them, reads the wallet balances, and writes only the views whose bits are set. The host flag
 * decides which balance fills txtBalance, which label string txtValueLabel shows, and whether
 * layoutHost and txtLiveRoomBalance are visible.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import noice.app.BR;
import noice.app.modules.coins.model.Wallet;

public class DialogDiamondBinding extends ViewBindingBase {
    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 5 through 23 of the bindings array. The static block fills it once,
     * when the class loads.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ConstraintLayout mRootView;

    /**
     * Bit set of pending work: 0x1 means the view model was replaced, 0x2 the host flag changed,
     * 0x4 a wallet field changed, and 0x8 a full invalidation. executeBindings adds higher bits
     * while it picks branches. It starts as all ones, and the constructor then replaces that with
     * 0x8.
     */
    public long mDirtyFlags = -1L;


    static {
        sViewsWithIds.put(noice.app.R.id.cardToolTip, 5);
        sViewsWithIds.put(noice.app.R.id.card_view_tooltip, 6);
        sViewsWithIds.put(noice.app.R.id.innerLayout, 7);
        sViewsWithIds.put(noice.app.R.id.txtMessage, 8);
        sViewsWithIds.put(noice.app.R.id.positiveBtn, 9);
        sViewsWithIds.put(noice.app.R.id.constraintLayout2, 10);
        sViewsWithIds.put(noice.app.R.id.shadow_tooltip, 11);
        sViewsWithIds.put(noice.app.R.id.line, 12);
        sViewsWithIds.put(noice.app.R.id.txtTitle, 13);
        sViewsWithIds.put(noice.app.R.id.imgInfo, 14);
        sViewsWithIds.put(noice.app.R.id.constraintLayout, 15);
        sViewsWithIds.put(noice.app.R.id.shapeableImageView, 16);
        sViewsWithIds.put(noice.app.R.id.consCard, 17);
        sViewsWithIds.put(noice.app.R.id.imgDiamond, 18);
        sViewsWithIds.put(noice.app.R.id.txtBottomPre, 19);
        sViewsWithIds.put(noice.app.R.id.imgLogo, 20);
        sViewsWithIds.put(noice.app.R.id.txtBottomPost, 21);
        sViewsWithIds.put(noice.app.R.id.imgArrowForward, 22);
        sViewsWithIds.put(noice.app.R.id.viewCardTop, 23);
    }

    public DialogDiamondBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills an array of 24 slots, with index 0 holding the
        // root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    public DialogDiamondBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.google.android.material.card.MaterialCardView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.view.View) bindings[12]
            , (com.google.android.material.chip.Chip) bindings[9]
            , (android.widget.FrameLayout) bindings[11]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[16]
            , (com.google.android.material.textview.MaterialTextView) bindings[21]
            , (com.google.android.material.textview.MaterialTextView) bindings[19]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (com.google.android.material.textview.MaterialTextView) bindings[13]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            , (android.view.View) bindings[23]
        );
        // Clears the tags that mapBindings used to find these views.
        this.layoutHost.setTag(null);
        this.mRootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        this.txtBalance.setTag(null);
        this.txtLiveRoomBalance.setTag(null);
        this.txtValueLabel.setTag(null);
        setRootTag(root);
        // Schedules a first full pass, so every bound view is written once.
        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for ids that this layout has no variable for, so the caller can tell the
        // value was ignored.
        boolean variableSet = true;
        if (61 == variableId) {
            setWalletViewModel((WalletViewModel) variable);
        }
        else if (27 == variableId) {
            setHostEnabled((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHostEnabled(Boolean HostEnabled) {
        // The host flag is not observed. Only this setter marks it dirty.
        this.mHostEnabled = HostEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setWalletViewModel(WalletViewModel walletViewModel) {
        // Registers the model as observable slot 0, so its property changes arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, walletViewModel);
        this.mWalletViewModel = walletViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs. Bit 0x8 alone passes every mask in executeBindings
            // (0xd, 0xf and 0xa), so all views are rewritten.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the wallet view model, is observed.
        if (localFieldId != 0) {
            return false;
        }
        return onWalletViewModelChanged((WalletViewModel) object, fieldId);
    }
    public final boolean onWalletViewModelChanged(WalletViewModel object, int fieldId) {
        // BR._all means any property may have changed, so it is handled the same way as a new
        // model.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 38) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking the snapshot and clearing under the lock means a setter that runs during the pass
        // sets fresh bits and schedules another rebind, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WalletViewModel walletViewModel = mWalletViewModel;
        Boolean hostEnabled = mHostEnabled;

        Wallet wallet;
        Integer liveRoomDiamondBalance;
        String liveRoomDiamondBalanceString;
        String liveRoomDiamondBalanceText;

        // 0xd is 0x1, 0x4 or 0x8, so the live room balance is read only when the model or its
        // wallet changed, or on a full pass. A change to the host flag alone (0x2) skips this
        // block.
        if ((dirtyFlags & 0xdL) != 0) {
            // read walletViewModel.wallet
            if (walletViewModel != null) {
                wallet = walletViewModel.getWallet();
            } else {
                wallet = null;
            }
            // read walletViewModel.wallet.liveRoomDiamondBalance
            if (wallet != null) {
                liveRoomDiamondBalance = wallet.getLiveRoomDiamondBalance();
            } else {
                liveRoomDiamondBalance = null;
            }
            if (liveRoomDiamondBalance != null) {
                liveRoomDiamondBalanceString = liveRoomDiamondBalance.toString();
            } else {
                liveRoomDiamondBalanceString = null;
            }
            // txtLiveRoomBalance takes its text from this value. A null balance passes null to
            // format.
            liveRoomDiamondBalanceText = TextUtil.INSTANCE.format(liveRoomDiamondBalanceString);
        } else {
            wallet = null;
            liveRoomDiamondBalance = null;
            liveRoomDiamondBalanceString = null;
            liveRoomDiamondBalanceText = null;
        }

        // 0xf adds the host bit, so any pending change reaches the host decision.
        long bindingFlags = dirtyFlags & 0xfL;
        boolean hiddenByDefault = false;
        boolean safeHostEnabled;
        String diamondsLabel;
        if (bindingFlags != 0) {
            // A null host flag unboxes to false.
            safeHostEnabled = ViewDataBinding.safeUnbox(hostEnabled);
            // the host flag decides which balance is read below
            if (bindingFlags != 0) {
                if (safeHostEnabled) {
                    // These bits record the chosen branch: 0x20 and 0x200 mean the diamond balance
                    // is used when hosting, and 0x10 and 0x100 mean the live room balance is used
                    // otherwise.
                    dirtyFlags = dirtyFlags | 0x20L | 0x200L;
                } else {
                    dirtyFlags = dirtyFlags | 0x10L | 0x100L;
                }
            }
            // 0xa is 0x2 or 0x8, so the label and layoutHost change only with the host flag or on
            // a full pass.
            if ((dirtyFlags & 0xaL) != 0) {
                dirtyFlags |= safeHostEnabled ? 128L : 64L;
            }
            if ((dirtyFlags & 0xaL) != 0) {
                // With the host flag on, the label is number_of_diamonds; with it off, the label
                // is host_diamonds.
                diamondsLabel = safeHostEnabled ? this.txtValueLabel.getResources().getString(noice.app.R.string.number_of_diamonds)
                        : this.txtValueLabel.getResources().getString(noice.app.R.string.host_diamonds);
            } else {
                diamondsLabel = null;
            }
        } else {
            safeHostEnabled = false;
            diamondsLabel = null;
        }

        String diamondBalanceString;
        boolean hasDiamondBalance;
        // 0x230 covers both branches marked above, so whenever bindingFlags is non-zero this block
        // runs.
        if ((dirtyFlags & 0x230L) != 0) {
            // The wallet is read again because the first block leaves it null when only the host
            // bit was set.
            if (walletViewModel != null) {
                // read walletViewModel.wallet
                wallet = walletViewModel.getWallet();
            }
            // 0x20 and 0x200 are set only when hosting, so with the host flag off the string stays
            // null and the flag stays false.
            if ((dirtyFlags & 0x220L) != 0) {
                Integer diamondBalance;
                if (wallet != null) {
                    // read walletViewModel.wallet.diamondBalance
                    diamondBalance = wallet.getDiamondBalance();
                } else {
                    diamondBalance = null;
                }
                diamondBalanceString = (dirtyFlags & 0x20L) != 0 && diamondBalance != null ? diamondBalance.toString() : null;
                // safeUnbox turns a null balance into 0, so a missing balance counts as none. For
                // example, a balance of 3 gives true, while 0 or null gives false.
                hasDiamondBalance = (dirtyFlags & 0x200L) != 0 && ViewDataBinding.safeUnbox(diamondBalance) > 0;
            } else {
                hasDiamondBalance = false;
                diamondBalanceString = null;
            }
            // With the host flag off, the live room balance is read again. If it is null here, any
            // value from the first block is kept.
            if ((dirtyFlags & 0x10L) != 0) {
                if (wallet != null) {
                    // read walletViewModel.wallet.liveRoomDiamondBalance
                    liveRoomDiamondBalance = wallet.getLiveRoomDiamondBalance();
                }
                if (liveRoomDiamondBalance != null) {
                    liveRoomDiamondBalanceString = liveRoomDiamondBalance.toString();
                }
            }
        } else {
            hasDiamondBalance = false;
            diamondBalanceString = null;
        }

        long textFlags = dirtyFlags & 0xfL;
        String balanceText;
        boolean showLiveRoomBalance;
        if (textFlags != 0) {
            // txtLiveRoomBalance is visible only when hosting with a diamond balance above zero.
            // With the host flag off, it is always hidden.
            showLiveRoomBalance = safeHostEnabled ? hasDiamondBalance : hiddenByDefault;
            // For example, host on with diamondBalance 5 shows TextUtil.INSTANCE.format("5"). Host off
            // shows the live room balance instead.
            balanceText = TextUtil.INSTANCE.format(!safeHostEnabled ? liveRoomDiamondBalanceString : diamondBalanceString);
        } else {
            showLiveRoomBalance = false;
            balanceText = null;
        }

        if ((dirtyFlags & 0xaL) != 0) {
            // layoutHost is shown exactly when the host flag is true.
            VisibilityAdapter.setShown(this.layoutHost, safeHostEnabled);
            TextAdapter.setText(this.txtValueLabel, diamondsLabel);
        }
        if (textFlags != 0) {
            TextAdapter.setText(this.txtBalance, balanceText);
            VisibilityAdapter.setShown(this.txtLiveRoomBalance, showLiveRoomBalance);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // This runs only under 0xd, so a change to the host flag alone leaves this text as it
            // was last written.
            TextAdapter.setText(this.txtLiveRoomBalance, liveRoomDiamondBalanceText);
        }
    }
}
