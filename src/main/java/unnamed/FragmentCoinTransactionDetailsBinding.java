/*
 * Binds a coin transaction held in TransactionDetailsViewModel's observable field to a fixed
 * detail screen. setViewModel, invalidateAll and changes to the observed field each set a bit in
 * mDirtyFlags and get a rebind scheduled. executeBindings then snapshots and clears the bits,
 * reads the transaction, derives text, colors and visibilities from its type, status and top-up,
 * purchase and refund parts, and writes them to the views. Every access to mDirtyFlags is under
 * synchronized(this), so a change that lands during a pass is kept for the next one.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import noice.app.BR;
import noice.app.enums.MonthFormat;
import noice.app.enums.PurchaseSubTypes;
import noice.app.enums.TransactionStatus;
import noice.app.enums.TransactionType;
import noice.app.modules.coins.model.CoinTransaction;
import noice.app.modules.coins.viewmodel.TransactionDetailsViewModel;
import noice.app.views.ErrorView;

public class FragmentCoinTransactionDetailsBinding extends FragmentCoinDetailBinding {

    /**
     * No included layouts, so mapBindings resolves views only from the layout itself and
     * sViewsWithIds.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view IDs to slots 38 to 70 of the bindings array; mapBindings fills the lower slots
     * from the layout, with slot 0 being the root.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(noice.app.R.id.line, 38);
        sViewsWithIds.put(noice.app.R.id.textTutup, 39);
        sViewsWithIds.put(noice.app.R.id.actionLayout, 40);
        sViewsWithIds.put(noice.app.R.id.line1, 41);
        sViewsWithIds.put(noice.app.R.id.transactionDBId, 42);
        sViewsWithIds.put(noice.app.R.id.copyTransactionDBId, 43);
        sViewsWithIds.put(noice.app.R.id.refundTxnDBId, 44);
        sViewsWithIds.put(noice.app.R.id.copyRefundTxnDBId, 45);
        sViewsWithIds.put(noice.app.R.id.transactionDate, 46);
        sViewsWithIds.put(noice.app.R.id.paymentMethod, 47);
        sViewsWithIds.put(noice.app.R.id.totalPrice, 48);
        sViewsWithIds.put(noice.app.R.id.totalCoins, 49);
        sViewsWithIds.put(noice.app.R.id.bonusCoins, 50);
        sViewsWithIds.put(noice.app.R.id.giftPurchase, 51);
        sViewsWithIds.put(noice.app.R.id.coinUsed, 52);
        sViewsWithIds.put(noice.app.R.id.coinReward, 53);
        sViewsWithIds.put(noice.app.R.id.totalContentPrice, 54);
        sViewsWithIds.put(noice.app.R.id.deductedCoins, 55);
        sViewsWithIds.put(noice.app.R.id.packageName, 56);
        sViewsWithIds.put(noice.app.R.id.packagePrice, 57);
        sViewsWithIds.put(noice.app.R.id.purchaseDate, 58);
        sViewsWithIds.put(noice.app.R.id.expiryDate, 59);
        sViewsWithIds.put(noice.app.R.id.liveCoinUsed, 60);
        sViewsWithIds.put(noice.app.R.id.defaultCoin, 61);
        sViewsWithIds.put(noice.app.R.id.line2, 62);
        sViewsWithIds.put(noice.app.R.id.needHelp, 63);
        sViewsWithIds.put(noice.app.R.id.helpStr, 64);
        sViewsWithIds.put(noice.app.R.id.defaultHelpSection, 65);
        sViewsWithIds.put(noice.app.R.id.dot1, 66);
        sViewsWithIds.put(noice.app.R.id.helpStr1, 67);
        sViewsWithIds.put(noice.app.R.id.dot2, 68);
        sViewsWithIds.put(noice.app.R.id.helpStr2, 69);
        sViewsWithIds.put(noice.app.R.id.errorView, 70);
    }

    /**
     * Bit 1 means the observed transaction field changed, bit 2 a new view model, and bit 4
     * invalidateAll. After construction only these bits, mask 7, are stored here; higher bits
     * appear only in the local copy inside executeBindings.
     */
    public long mDirtyFlags;

    @NonNull
    public final ConstraintLayout mboundView0;

    /**
     * Builds the 71-slot bindings array from view, one slot per index 0 to 70, and hands it to the
     * main constructor.
     */
    public FragmentCoinTransactionDetailsBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 71, sIncludes, sViewsWithIds));
    }

    /**
     * Each slot is cast to the type the superclass expects, so a view of another type at a slot
     * fails here with ClassCastException.
     */
    public FragmentCoinTransactionDetailsBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 1, (FrameLayout) bindings[40], (TextView) bindings[50], (TextView) bindings[18], (TextView) bindings[8], (TextView) bindings[53], (TextView) bindings[23], (TextView) bindings[52], (TextView) bindings[21], (TextView) bindings[45], (TextView) bindings[43], (ConstraintLayout) bindings[12], (TextView) bindings[55], (TextView) bindings[27], (TextView) bindings[61], (TextView) bindings[36], (ConstraintLayout) bindings[65], (ConstraintLayout) bindings[35], (TextView) bindings[1], (TextView) bindings[66], (TextView) bindings[68], (ErrorView) bindings[70], (TextView) bindings[59], (TextView) bindings[32], (TextView) bindings[51], (TextView) bindings[20], (TextView) bindings[64], (TextView) bindings[67], (TextView) bindings[69], (View) bindings[38], (View) bindings[41], (View) bindings[62], (TextView) bindings[60], (TextView) bindings[34], (ConstraintLayout) bindings[33], (TextView) bindings[63], (MaterialButton) bindings[37], (TextView) bindings[7], (TextView) bindings[56], (TextView) bindings[29], (TextView) bindings[57], (TextView) bindings[30], (TextView) bindings[47], (TextView) bindings[15], (ConstraintLayout) bindings[24], (TextView) bindings[58], (TextView) bindings[31], (ConstraintLayout) bindings[26], (TextView) bindings[44], (ConstraintLayout) bindings[10], (TextView) bindings[11], (TextView) bindings[6], (ConstraintLayout) bindings[22], (ConstraintLayout) bindings[28], (TextView) bindings[39], (ConstraintLayout) bindings[14], (TextView) bindings[49], (TextView) bindings[17], (TextView) bindings[54], (TextView) bindings[25], (TextView) bindings[48], (TextView) bindings[16], (TextView) bindings[2], (TextView) bindings[42], (TextView) bindings[9], (TextView) bindings[46], (TextView) bindings[13], (TextView) bindings[5], (ImageView) bindings[3], (TextView) bindings[4], (ConstraintLayout) bindings[19]);
        // -1 marks every bit dirty until invalidateAll below replaces it with 4.
        this.mDirtyFlags = -1L;
        // Clears the tag of each view that later receives values in executeBindings, and of the
        // root below.
        this.mBonusCoinsValue.setTag(null);
        this.mCoinPurchaseValue.setTag(null);
        this.mCoinRewardValue.setTag(null);
        this.mCoinUsedValue.setTag(null);
        this.mDeductedCoinsLayout.setTag(null);
        this.mDeductedCoinsValue.setTag(null);
        this.mDefaultCoinValue.setTag(null);
        this.mDetailsLayout.setTag(null);
        this.mDetailsTitle.setTag(null);
        this.mExpiryDateValue.setTag(null);
        this.mGiftPurchaseValue.setTag(null);
        this.mLiveCoinUsedValue.setTag(null);
        this.mLiveStreamLayout.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mNeedHelpButton.setTag(null);
        this.mContentLabel.setTag(null);
        this.mPackageNameValue.setTag(null);
        this.mPackagePriceValue.setTag(null);
        this.mPaymentMethodValue.setTag(null);
        this.mPurchaseContentLayout.setTag(null);
        this.mPurchaseDateValue.setTag(null);
        this.mRefundLayout.setTag(null);
        this.mRefundTxnLayout.setTag(null);
        this.mRefundTxnDBIdValue.setTag(null);
        this.mPendingLabel.setTag(null);
        this.mRewardLayout.setTag(null);
        this.mSubscriptionLayout.setTag(null);
        this.mTopUpLayout.setTag(null);
        this.mTotalCoinsValue.setTag(null);
        this.mTotalContentPriceValue.setTag(null);
        this.mTotalPriceValue.setTag(null);
        this.mTransactionAmount.setTag(null);
        this.mTransactionDBIdValue.setTag(null);
        this.mTransactionDateValue.setTag(null);
        this.mTransactionStatusText.setTag(null);
        this.mTransactionStatusIcon.setTag(null);
        this.mTransactionTitle.setTag(null);
        this.mGiftLayout.setTag(null);

        // Invalidating last guarantees the first executeBindings pass fills every view.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts, including one written by a setter on another thread, since reads and
        // writes share this lock.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: bit 4 alone is enough because every derived value is
            // recomputed whenever any bit in mask 7 is set.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is registered, by updateRegistration in executeBindings, so any other
        // id is ignored.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModelData((ObservableField) object, fieldId);
    }

    public final boolean onChangeViewModelData(ObservableField<CoinTransaction> observableField, int fieldId) {
        // Only a whole-object change (BR._all) marks bit 1; a change reported for a single
        // property id returns false and leaves the flags alone.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false tells the caller this layout has no such variable; a value that isn't a
        // TransactionDetailsViewModel throws ClassCastException.
        if (BR.viewModel != variableId) {
            return false;
        }
        setViewModel((TransactionDetailsViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(TransactionDetailsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // notifyPropertyChanged lets observers of this binding see the new view model, and
        // requestRebind schedules the pass that reads it.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and zeroed in one locked step, so a bit set during this pass
            // survives for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        TransactionDetailsViewModel viewModel = this.mViewModel;
        // Any of bits 1, 2 or 4 recomputes everything; e.g. a new view model alone gives
        // dirtyFlags 2 and changed 2.
        long changed = dirtyFlags & 7L;
        String noSubType = null;
        CoinTransaction.Purchase purchase;
        boolean isPurchase;
        int detailsVisibility;
        String expiryDate;
        String statusText;
        int giftVisibility;
        String transactionId;
        String createdAt;
        boolean showDeductedCoins;
        String title;
        String totalCoins;
        String storePrice;
        int topUpVisibility;
        String paymentMethod;
        String rewardCoins;
        String coinPurchaseText;
        String refundTransactionId;
        String detailsTitle;
        int rewardVisibility;
        String amount;
        String purchaseDate;
        int amountColor;
        String packagePrice;
        String packageName;
        String buttonText;
        String giftText;
        int refundVisibility;
        int pendingVisibility;
        if (changed != 0L) {
            // Type and status are matched by enum constant name, so type must equal a name such as
            // "REFUND" exactly, case included.
            String refundType = TransactionType.REFUND.name();
            String purchaseType = TransactionType.PURCHASE.name();
            String giftType = TransactionType.GIFT.name();
            String pendingStatus = TransactionStatus.PENDING.name();
            String rewardType = TransactionType.REWARD.name();
            String topUpType = TransactionType.TOP_UP.name();
            ObservableField<CoinTransaction> transactionData;
            if (viewModel != null) {
                transactionData = viewModel.getTransaction();
            } else {
                transactionData = null;
            }
            // Registers the field as local field 0, the only id onFieldChange accepts, so later
            // changes to it come back as bit 1; with no view model, null is registered.
            updateRegistration(0, transactionData);
            CoinTransaction transaction;
            if (transactionData != null) {
                transaction = transactionData.get();
            } else {
                transaction = null;
            }
            CoinTransaction.TopUp topUp;
            boolean validType;
            CoinTransaction.Refund refund;
            String type;
            String status;
            // With no transaction every part is null and validType is false, so the details layout
            // is shown and every type-specific layout is hidden.
            if (transaction != null) {
                topUp = transaction.getTopup();
                type = transaction.getType();
                status = transaction.getTransactionStatus();
                transactionId = transaction.getTransactionId();
                validType = transaction.isValidType();
                createdAt = transaction.getCreatedAt();
                purchase = transaction.getPurchase();
                refund = transaction.getRefund();
            } else {
                validType = false;
                topUp = null;
                type = null;
                transactionId = null;
                createdAt = null;
                purchase = null;
                refund = null;
                status = null;
            }
            if (changed != 0L) {
                dirtyFlags |= validType ? 16384L : 8192L;
            }
            String coinPrice;
            // The view model getters receive transaction even when it is null. With no view model
            // every text is null, amountColor is 0 and showDeductedCoins is false.
            if (viewModel != null) {
                statusText = viewModel.getDescription(transaction);
                buttonText = viewModel.getActionLabel(transaction);
                coinPrice = viewModel.getAbsoluteAmountText(transaction);
                rewardCoins = viewModel.getSignedBonusText(transaction);
                amount = viewModel.getSignedCoinsText(transaction);
                showDeductedCoins = viewModel.isNotSubscription(transaction);
                coinPurchaseText = viewModel.getSubtitle(transaction);
                detailsTitle = viewModel.getCoinDetails(transaction);
                title = viewModel.getTitle(transaction);
                amountColor = viewModel.getAmountColor(transaction);
                giftText = viewModel.getGiftDescription(transaction);
                totalCoins = viewModel.getSignedPaidCoinsText(transaction);
            } else {
                totalCoins = null;
                coinPrice = null;
                statusText = null;
                buttonText = null;
                rewardCoins = null;
                amount = null;
                coinPurchaseText = null;
                detailsTitle = null;
                title = null;
                giftText = null;
                showDeductedCoins = false;
                amountColor = 0;
            }
            if (topUp != null) {
                paymentMethod = topUp.getPaymentMethod();
                storePrice = topUp.getStorePriceFormat();
            } else {
                storePrice = null;
                paymentMethod = null;
            }
            boolean isRefund;
            boolean isGift;
            boolean isReward;
            boolean isTopUp;
            // At most one of the five type flags is true, since type is compared against five
            // distinct constant names of one enum.
            if (type != null) {
                isPurchase = type.equals(purchaseType);
                isRefund = type.equals(refundType);
                isGift = type.equals(giftType);
                isReward = type.equals(rewardType);
                isTopUp = type.equals(topUpType);
            } else {
                isGift = false;
                isReward = false;
                isTopUp = false;
                isRefund = false;
                isPurchase = false;
            }
            // Flag bits select which purchase sub-type expressions are evaluated below
            if ((dirtyFlags & 7L) != 0L) {
                if (isPurchase) {
                    // These are the four bits that gate the live stream, "content" label, content
                    // and subscription checks further down.
                    dirtyFlags = dirtyFlags | 0x40L | 0x400L | 0x100000L | 0x400000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x20L | 0x200L | 0x80000L | 0x200000L;
                }
            }
            if ((dirtyFlags & 7L) != 0L) {
                dirtyFlags |= isRefund ? 16L : 8L;
            }
            if ((dirtyFlags & 7L) != 0L) {
                dirtyFlags |= isGift ? 256L : 128L;
            }
            if ((dirtyFlags & 7L) != 0L) {
                dirtyFlags |= isReward ? 4096L : 2048L;
            }
            if ((dirtyFlags & 7L) != 0L) {
                dirtyFlags |= isTopUp ? 65536L : 32768L;
            }
            boolean isPending;
            // A status counts as pending only when it equals the PENDING name; a null status is
            // not pending.
            if (status != null) {
                isPending = status.equals(pendingStatus);
            } else {
                isPending = false;
            }
            if ((dirtyFlags & 7L) != 0L) {
                dirtyFlags |= isPending ? 16777216L : 8388608L;
            }
            // Valid types hide the details layout. Only invalid ones show it.
            detailsVisibility = validType ? View.GONE : View.VISIBLE;
            // e.g. a coinPrice of "150" gives "150 Coins".
            packagePrice = coinPrice + " Coins";
            if (purchase != null) {
                expiryDate = purchase.getExpiryTime();
                purchaseDate = purchase.getCreatedAt();
                packageName = purchase.getEntityTitle();
            } else {
                expiryDate = null;
                purchaseDate = null;
                packageName = null;
            }
            refundTransactionId = refund != null ? refund.getForTransactionId() : null;
            // Each flag picks VISIBLE or GONE for its own layout; e.g. type "GIFT" with status
            // "PENDING" shows the gift layout, pending label and status icon, and hides the
            // refund, reward and top-up layouts.
            refundVisibility = isRefund ? View.VISIBLE : View.GONE;
            rewardVisibility = isReward ? View.VISIBLE : View.GONE;
            giftVisibility = isGift ? View.VISIBLE : View.GONE;
            pendingVisibility = isPending ? View.VISIBLE : View.GONE;
            topUpVisibility = isTopUp ? View.VISIBLE : View.GONE;
        } else {
            // These defaults are never written to views, because the view updates at the end also
            // require a bit in mask 7.
            giftText = null;
            packagePrice = null;
            coinPurchaseText = null;
            expiryDate = null;
            packageName = null;
            buttonText = null;
            amount = null;
            rewardCoins = null;
            detailsTitle = null;
            statusText = null;
            transactionId = null;
            storePrice = null;
            totalCoins = null;
            purchase = null;
            refundTransactionId = null;
            purchaseDate = null;
            paymentMethod = null;
            createdAt = null;
            title = null;
            amountColor = 0;
            showDeductedCoins = false;
            isPurchase = false;
            detailsVisibility = 0;
            giftVisibility = 0;
            topUpVisibility = 0;
            rewardVisibility = 0;
            pendingVisibility = 0;
            refundVisibility = 0;
        }
        // The sub-type constants are read only when the purchase branch set their bits, so for
        // other types they stay null.
        long subscriptionFlag = dirtyFlags & 0x400000L;
        String subscriptionSubType;
        if (subscriptionFlag != 0L) {
            subscriptionSubType = PurchaseSubTypes.SUBSCRIPTION.getValue();
        } else {
            subscriptionSubType = null;
        }
        long contentFlag = dirtyFlags & 0x100000L;
        String contentSubType;
        if (contentFlag != 0L) {
            contentSubType = PurchaseSubTypes.CONTENT.getValue();
        } else {
            contentSubType = null;
        }
        String subType;
        boolean isSubscription;
        boolean isContentLabel;
        boolean isContent;
        // 0x500440 is the union of the four purchase bits, so the entity type is read only for
        // purchases; with no purchase part subType is null and every sub-type check is false.
        if ((dirtyFlags & 0x500440L) != 0L) {
            subType = purchase != null ? purchase.getEntityType() : noSubType;
            if ((dirtyFlags & 0x400L) != 0L && subType != null) {
                // The label checks the literal "content", while isContent checks
                // PurchaseSubTypes.CONTENT.getValue(); mContentLabel and mPurchaseContentLayout
                // follow these two results separately.
                isContentLabel = subType.equals("content");
            } else {
                isContentLabel = false;
            }
            isContent = contentFlag != 0L && subType != null ? subType.equals(contentSubType) : false;
            if (subscriptionFlag != 0L && subType != null) {
                isSubscription = subType.equals(subscriptionSubType);
            } else {
                isSubscription = false;
            }
        } else {
            subType = null;
            isContentLabel = false;
            isSubscription = false;
            isContent = false;
        }
        boolean isLiveStream;
        if ((dirtyFlags & 0x40L) != 0L) {
            String liveStreamSubType = PurchaseSubTypes.LIVE_STREAM.getValue();
            if (subType != null) {
                isLiveStream = subType.equals(liveStreamSubType);
            } else {
                isLiveStream = false;
            }
        } else {
            isLiveStream = false;
        }
        long changedFlags = dirtyFlags & 7L;
        int contentVisibility;
        if (changedFlags != 0L) {
            // A non-purchase transaction shows none of the purchase sub-type views, whatever its
            // entity type.
            if (!isPurchase) {
                isLiveStream = false;
            }
            if (!isPurchase) {
                isContentLabel = false;
            }
            if (!isPurchase) {
                isContent = false;
            }
            if (!isPurchase) {
                isSubscription = false;
            }
            if (changedFlags != 0L) {
                dirtyFlags |= isContentLabel ? 262144L : 131072L;
            }
            // e.g. a purchase with entity type "content" gives contentVisibility VISIBLE.
            contentVisibility = isContentLabel ? View.VISIBLE : View.GONE;
        } else {
            isLiveStream = false;
            isSubscription = false;
            contentVisibility = 0;
            isContent = false;
        }
        // Uses the same mask 7 test as the recompute, so views are written only with freshly
        // derived values.
        if ((dirtyFlags & 7L) != 0L) {
            TextAdapter.setText(this.mBonusCoinsValue, rewardCoins);
            // isSubscription drives both mCoinPurchaseValue, through setHidden, and
            // mSubscriptionLayout, through setShown.
            ViewExtensionsKt.setHidden(this.mCoinPurchaseValue, isSubscription);
            TextAdapter.setText(this.mCoinPurchaseValue, coinPurchaseText);
            TextAdapter.setText(this.mCoinRewardValue, rewardCoins);
            // amount feeds six views and rewardCoins two, while amountColor colors both
            // mDefaultCoinValue and mTransactionAmount.
            TextAdapter.setText(this.mCoinUsedValue, amount);
            ViewExtensionsKt.setShown(this.mDeductedCoinsLayout, showDeductedCoins);
            TextAdapter.setText(this.mDeductedCoinsValue, amount);
            TextAdapter.setText(this.mDefaultCoinValue, amount);
            this.mDefaultCoinValue.setTextColor(amountColor);
            this.mDetailsLayout.setVisibility(detailsVisibility);
            TextAdapter.setText(this.mDetailsTitle, detailsTitle);
            // The expiry, purchase and creation dates all pass through
            // DateFormatter.formatDayMonthTime with MonthFormat.THREE_LETTER.
            MonthFormat format = MonthFormat.THREE_LETTER;
            TextAdapter.setText(this.mExpiryDateValue, DateFormatter.INSTANCE.formatDayMonthTime(expiryDate, format));
            TextAdapter.setText(this.mGiftPurchaseValue, giftText);
            TextAdapter.setText(this.mLiveCoinUsedValue, amount);
            ViewExtensionsKt.setShown(this.mLiveStreamLayout, isLiveStream);
            TextAdapter.setText(this.mNeedHelpButton, buttonText);
            this.mContentLabel.setVisibility(contentVisibility);
            TextAdapter.setText(this.mPackageNameValue, packageName);
            TextAdapter.setText(this.mPackagePriceValue, packagePrice);
            TextAdapter.setText(this.mPaymentMethodValue, paymentMethod);
            ViewExtensionsKt.setShown(this.mPurchaseContentLayout, isContent);
            TextAdapter.setText(this.mPurchaseDateValue, DateFormatter.INSTANCE.formatDayMonthTime(purchaseDate, format));
            // refundVisibility drives both refund layouts, and pendingVisibility drives both the
            // pending label and the status icon.
            this.mRefundLayout.setVisibility(refundVisibility);
            this.mRefundTxnLayout.setVisibility(refundVisibility);
            TextAdapter.setText(this.mRefundTxnDBIdValue, refundTransactionId);
            this.mPendingLabel.setVisibility(pendingVisibility);
            this.mRewardLayout.setVisibility(rewardVisibility);
            ViewExtensionsKt.setShown(this.mSubscriptionLayout, isSubscription);
            this.mTopUpLayout.setVisibility(topUpVisibility);
            TextAdapter.setText(this.mTotalCoinsValue, totalCoins);
            TextAdapter.setText(this.mTotalContentPriceValue, amount);
            TextAdapter.setText(this.mTotalPriceValue, storePrice);
            TextAdapter.setText(this.mTransactionAmount, amount);
            this.mTransactionAmount.setTextColor(amountColor);
            TextAdapter.setText(this.mTransactionDBIdValue, transactionId);
            TextAdapter.setText(this.mTransactionDateValue, DateFormatter.INSTANCE.formatDayMonthTime(createdAt, format));
            TextAdapter.setText(this.mTransactionStatusText, statusText);
            this.mTransactionStatusIcon.setVisibility(pendingVisibility);
            TextAdapter.setText(this.mTransactionTitle, title);
            this.mGiftLayout.setVisibility(giftVisibility);
        }
    }
}
