/*
 * Holds typed references to the views of the coin transaction details layout and the
 * TransactionDetailsViewModel they display, as an abstract ViewDataBinding that a concrete
 * subclass completes. The subclass passes the component, the root, the observable field count and
 * every view to the protected constructor. That constructor hands the first three to
 * ViewDataBinding and stores each view in a final field. The view model lives in the protected
 * mViewModel field: writing it is left to the subclass's setViewModel, and getViewModel only reads
 * it back.
 */
package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import noice.app.modules.coins.viewmodel.TransactionDetailsViewModel;

/**
 * Views and variable of layout/fragment_coin_transaction_details.xml (data binding base of
 * FragmentCoinTransactionDetailsBinding). The constructor takes the views in the order the binding passes them
 * (the layout's ids in alphabetical order); the unnamed bound views are named as the binding reads them.
 */
public abstract class FragmentCoinDetailBinding extends ViewDataBinding {
    /**
     * Every view field below is public and final and is assigned once, from the constructor
     * parameter of the same name, so callers read views straight off the binding and no field can
     * be pointed at another view after construction.
     */
    @NonNull public final android.widget.FrameLayout actionLayout;
    @NonNull public final android.widget.TextView bonusCoins;
    /**
     * Names with an m prefix sit beside plain names of the same stem, such as bonusCoins and
     * mBonusCoinsValue; in this class both kinds are ordinary public final fields, and the prefix
     * makes no difference to access or lifecycle.
     */
    @NonNull public final android.widget.TextView mBonusCoinsValue;
    @NonNull public final android.widget.TextView mCoinPurchaseValue;
    @NonNull public final android.widget.TextView coinReward;
    @NonNull public final android.widget.TextView mCoinRewardValue;
    @NonNull public final android.widget.TextView coinUsed;
    @NonNull public final android.widget.TextView mCoinUsedValue;
    @NonNull public final android.widget.TextView copyRefundTxnDBId;
    @NonNull public final android.widget.TextView copyTransactionDBId;
    /**
     * Field order follows the constructor's parameter order rather than any grouping by container,
     * so this layout field comes before the two TextViews that share its stem; keep both orders in
     * step when adding a view.
     */
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout mDeductedCoinsLayout;
    @NonNull public final android.widget.TextView deductedCoins;
    @NonNull public final android.widget.TextView mDeductedCoinsValue;
    @NonNull public final android.widget.TextView defaultCoin;
    @NonNull public final android.widget.TextView mDefaultCoinValue;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout defaultHelpSection;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout mDetailsLayout;
    @NonNull public final android.widget.TextView mDetailsTitle;
    @NonNull public final android.widget.TextView dot1;
    @NonNull public final android.widget.TextView dot2;
    /**
     * Typed as noice.app.views.ErrorView rather than a framework widget, so the methods available
     * on it are that class's; if the layout element's type changes, this declaration and the
     * matching constructor parameter must change together.
     */
    @NonNull public final noice.app.views.ErrorView errorView;
    @NonNull public final android.widget.TextView expiryDate;
    @NonNull public final android.widget.TextView mExpiryDateValue;
    @NonNull public final android.widget.TextView giftPurchase;
    @NonNull public final android.widget.TextView mGiftPurchaseValue;
    @NonNull public final android.widget.TextView helpStr;
    @NonNull public final android.widget.TextView helpStr1;
    @NonNull public final android.widget.TextView helpStr2;
    /**
     * line, line1 and line2 are declared as plain View, so without a cast only View methods such
     * as visibility changes are available on them.
     */
    @NonNull public final android.view.View line;
    @NonNull public final android.view.View line1;
    @NonNull public final android.view.View line2;
    @NonNull public final android.widget.TextView liveCoinUsed;
    @NonNull public final android.widget.TextView mLiveCoinUsedValue;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout mLiveStreamLayout;
    @NonNull public final android.widget.TextView needHelp;
    /**
     * The only field typed as a MaterialButton; every other single widget here is a TextView, an
     * ImageView, a plain View or the ErrorView.
     */
    @NonNull public final com.google.android.material.button.MaterialButton mNeedHelpButton;
    @NonNull public final android.widget.TextView mContentLabel;
    @NonNull public final android.widget.TextView packageName;
    @NonNull public final android.widget.TextView mPackageNameValue;
    @NonNull public final android.widget.TextView packagePrice;
    @NonNull public final android.widget.TextView mPackagePriceValue;
    @NonNull public final android.widget.TextView paymentMethod;
    @NonNull public final android.widget.TextView mPaymentMethodValue;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout mPurchaseContentLayout;
    @NonNull public final android.widget.TextView purchaseDate;
    @NonNull public final android.widget.TextView mPurchaseDateValue;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout mRefundLayout;
    @NonNull public final android.widget.TextView refundTxnDBId;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout mRefundTxnLayout;
    @NonNull public final android.widget.TextView mRefundTxnDBIdValue;
    @NonNull public final android.widget.TextView mPendingLabel;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout mRewardLayout;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout mSubscriptionLayout;
    @NonNull public final android.widget.TextView textTutup;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout mTopUpLayout;
    @NonNull public final android.widget.TextView totalCoins;
    @NonNull public final android.widget.TextView mTotalCoinsValue;
    @NonNull public final android.widget.TextView totalContentPrice;
    @NonNull public final android.widget.TextView mTotalContentPriceValue;
    @NonNull public final android.widget.TextView totalPrice;
    @NonNull public final android.widget.TextView mTotalPriceValue;
    @NonNull public final android.widget.TextView mTransactionAmount;
    @NonNull public final android.widget.TextView transactionDBId;
    @NonNull public final android.widget.TextView mTransactionDBIdValue;
    @NonNull public final android.widget.TextView transactionDate;
    @NonNull public final android.widget.TextView mTransactionDateValue;
    @NonNull public final android.widget.TextView mTransactionTitle;
    /**
     * The only ImageView among the fields; its neighbour mTransactionStatusText is an ordinary
     * TextView.
     */
    @NonNull public final android.widget.ImageView mTransactionStatusIcon;
    @NonNull public final android.widget.TextView mTransactionStatusText;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout mGiftLayout;

    /**
     * The view model last stored by the concrete subclass, or null before one is stored; it is
     * protected so that subclass can write it, and nothing in this class assigns it.
     */
    @Nullable protected TransactionDetailsViewModel mViewModel;

    /**
     * The parameters are positional, and most share the type TextView, so passing two of them in
     * swapped order still compiles and silently wires each field to the other's view; callers must
     * follow the declared order exactly. component and localFieldCount go unchanged to
     * ViewDataBinding, which uses the count as the number of observable fields it tracks.
     */
    protected FragmentCoinDetailBinding(Object component, View root, int localFieldCount,
            android.widget.FrameLayout actionLayout,
            android.widget.TextView bonusCoins,
            android.widget.TextView mBonusCoinsValue,
            android.widget.TextView mCoinPurchaseValue,
            android.widget.TextView coinReward,
            android.widget.TextView mCoinRewardValue,
            android.widget.TextView coinUsed,
            android.widget.TextView mCoinUsedValue,
            android.widget.TextView copyRefundTxnDBId,
            android.widget.TextView copyTransactionDBId,
            androidx.constraintlayout.widget.ConstraintLayout mDeductedCoinsLayout,
            android.widget.TextView deductedCoins,
            android.widget.TextView mDeductedCoinsValue,
            android.widget.TextView defaultCoin,
            android.widget.TextView mDefaultCoinValue,
            androidx.constraintlayout.widget.ConstraintLayout defaultHelpSection,
            androidx.constraintlayout.widget.ConstraintLayout mDetailsLayout,
            android.widget.TextView mDetailsTitle,
            android.widget.TextView dot1,
            android.widget.TextView dot2,
            noice.app.views.ErrorView errorView,
            android.widget.TextView expiryDate,
            android.widget.TextView mExpiryDateValue,
            android.widget.TextView giftPurchase,
            android.widget.TextView mGiftPurchaseValue,
            android.widget.TextView helpStr,
            android.widget.TextView helpStr1,
            android.widget.TextView helpStr2,
            android.view.View line,
            android.view.View line1,
            android.view.View line2,
            android.widget.TextView liveCoinUsed,
            android.widget.TextView mLiveCoinUsedValue,
            androidx.constraintlayout.widget.ConstraintLayout mLiveStreamLayout,
            android.widget.TextView needHelp,
            com.google.android.material.button.MaterialButton mNeedHelpButton,
            android.widget.TextView mContentLabel,
            android.widget.TextView packageName,
            android.widget.TextView mPackageNameValue,
            android.widget.TextView packagePrice,
            android.widget.TextView mPackagePriceValue,
            android.widget.TextView paymentMethod,
            android.widget.TextView mPaymentMethodValue,
            androidx.constraintlayout.widget.ConstraintLayout mPurchaseContentLayout,
            android.widget.TextView purchaseDate,
            android.widget.TextView mPurchaseDateValue,
            androidx.constraintlayout.widget.ConstraintLayout mRefundLayout,
            android.widget.TextView refundTxnDBId,
            androidx.constraintlayout.widget.ConstraintLayout mRefundTxnLayout,
            android.widget.TextView mRefundTxnDBIdValue,
            android.widget.TextView mPendingLabel,
            androidx.constraintlayout.widget.ConstraintLayout mRewardLayout,
            androidx.constraintlayout.widget.ConstraintLayout mSubscriptionLayout,
            android.widget.TextView textTutup,
            androidx.constraintlayout.widget.ConstraintLayout mTopUpLayout,
            android.widget.TextView totalCoins,
            android.widget.TextView mTotalCoinsValue,
            android.widget.TextView totalContentPrice,
            android.widget.TextView mTotalContentPriceValue,
            android.widget.TextView totalPrice,
            android.widget.TextView mTotalPriceValue,
            android.widget.TextView mTransactionAmount,
            android.widget.TextView transactionDBId,
            android.widget.TextView mTransactionDBIdValue,
            android.widget.TextView transactionDate,
            android.widget.TextView mTransactionDateValue,
            android.widget.TextView mTransactionTitle,
            android.widget.ImageView mTransactionStatusIcon,
            android.widget.TextView mTransactionStatusText,
            androidx.constraintlayout.widget.ConstraintLayout mGiftLayout) {
        // The superclass constructor has to run before any field is assigned; the assignments that
        // follow do not depend on each other's order.
        super(component, root, localFieldCount);
        // Each final field must be assigned here or the class does not compile, so adding a view
        // means adding a field, a parameter and an assignment together.
        this.actionLayout = actionLayout;
        this.bonusCoins = bonusCoins;
        this.mBonusCoinsValue = mBonusCoinsValue;
        this.mCoinPurchaseValue = mCoinPurchaseValue;
        this.coinReward = coinReward;
        this.mCoinRewardValue = mCoinRewardValue;
        this.coinUsed = coinUsed;
        this.mCoinUsedValue = mCoinUsedValue;
        this.copyRefundTxnDBId = copyRefundTxnDBId;
        this.copyTransactionDBId = copyTransactionDBId;
        this.mDeductedCoinsLayout = mDeductedCoinsLayout;
        this.deductedCoins = deductedCoins;
        this.mDeductedCoinsValue = mDeductedCoinsValue;
        this.defaultCoin = defaultCoin;
        this.mDefaultCoinValue = mDefaultCoinValue;
        this.defaultHelpSection = defaultHelpSection;
        this.mDetailsLayout = mDetailsLayout;
        this.mDetailsTitle = mDetailsTitle;
        this.dot1 = dot1;
        this.dot2 = dot2;
        this.errorView = errorView;
        this.expiryDate = expiryDate;
        this.mExpiryDateValue = mExpiryDateValue;
        this.giftPurchase = giftPurchase;
        this.mGiftPurchaseValue = mGiftPurchaseValue;
        this.helpStr = helpStr;
        this.helpStr1 = helpStr1;
        this.helpStr2 = helpStr2;
        this.line = line;
        this.line1 = line1;
        this.line2 = line2;
        this.liveCoinUsed = liveCoinUsed;
        this.mLiveCoinUsedValue = mLiveCoinUsedValue;
        this.mLiveStreamLayout = mLiveStreamLayout;
        this.needHelp = needHelp;
        this.mNeedHelpButton = mNeedHelpButton;
        this.mContentLabel = mContentLabel;
        this.packageName = packageName;
        this.mPackageNameValue = mPackageNameValue;
        this.packagePrice = packagePrice;
        this.mPackagePriceValue = mPackagePriceValue;
        this.paymentMethod = paymentMethod;
        this.mPaymentMethodValue = mPaymentMethodValue;
        this.mPurchaseContentLayout = mPurchaseContentLayout;
        this.purchaseDate = purchaseDate;
        this.mPurchaseDateValue = mPurchaseDateValue;
        this.mRefundLayout = mRefundLayout;
        this.refundTxnDBId = refundTxnDBId;
        this.mRefundTxnLayout = mRefundTxnLayout;
        this.mRefundTxnDBIdValue = mRefundTxnDBIdValue;
        this.mPendingLabel = mPendingLabel;
        this.mRewardLayout = mRewardLayout;
        this.mSubscriptionLayout = mSubscriptionLayout;
        this.textTutup = textTutup;
        this.mTopUpLayout = mTopUpLayout;
        this.totalCoins = totalCoins;
        this.mTotalCoinsValue = mTotalCoinsValue;
        this.totalContentPrice = totalContentPrice;
        this.mTotalContentPriceValue = mTotalContentPriceValue;
        this.totalPrice = totalPrice;
        this.mTotalPriceValue = mTotalPriceValue;
        this.mTransactionAmount = mTransactionAmount;
        this.transactionDBId = transactionDBId;
        this.mTransactionDBIdValue = mTransactionDBIdValue;
        this.transactionDate = transactionDate;
        this.mTransactionDateValue = mTransactionDateValue;
        this.mTransactionTitle = mTransactionTitle;
        this.mTransactionStatusIcon = mTransactionStatusIcon;
        this.mTransactionStatusText = mTransactionStatusText;
        // mGiftLayout is last in both the field list and the parameter list, so the caller
        // supplies it as the final argument.
        this.mGiftLayout = mGiftLayout;
    }

    /**
     * Storing the value in mViewModel and any rebinding are left to the concrete subclass; callers
     * set the model through this method because the field is protected.
     */
    public abstract void setViewModel(@Nullable TransactionDetailsViewModel viewModel);

    @Nullable
    public TransactionDetailsViewModel getViewModel() {
        return mViewModel;
    }
}
