/*
 * Declares the views and the two bound variables of the diamonds dialog layout for data binding. A
 * subclass passes every view to the protected constructor, which stores them in final fields after
 * the ViewDataBinding super call. The variables are a WalletViewModel and a host flag. They are
 * read through getters here, while their setters are abstract, so storing a new value is left to
 * the subclass. The getters read the protected fields directly and return null until a subclass
 * setter writes them.
 */
package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/** Views and variables of the diamonds dialog layout (data binding base of DialogDiamondBinding); views in the order the binding passes them. */
public abstract class ViewBindingBase extends ViewDataBinding {
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout cardToolTip;
    @NonNull public final com.google.android.material.card.MaterialCardView cardViewTooltip;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout consCard;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout2;
    @NonNull public final androidx.appcompat.widget.AppCompatImageView imgArrowForward;
    @NonNull public final androidx.appcompat.widget.AppCompatImageView imgDiamond;
    @NonNull public final androidx.appcompat.widget.AppCompatImageView imgInfo;
    @NonNull public final androidx.appcompat.widget.AppCompatImageView imgLogo;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout innerLayout;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout layoutHost;
    /**
     * Typed only as View, so callers get no widget-specific methods on line, and the same holds
     * for viewCardTop.
     */
    @NonNull public final android.view.View line;
    @NonNull public final com.google.android.material.chip.Chip positiveBtn;
    @NonNull public final android.widget.FrameLayout shadowTooltip;
    @NonNull public final com.google.android.material.imageview.ShapeableImageView shapeableImageView;
    @NonNull public final com.google.android.material.textview.MaterialTextView txtBottomPost;
    @NonNull public final com.google.android.material.textview.MaterialTextView txtBottomPre;
    @NonNull public final com.google.android.material.textview.MaterialTextView txtBalance;
    @NonNull public final com.google.android.material.textview.MaterialTextView txtLiveRoomBalance;
    /**
     * txtMessage is a plain TextView, while the other text fields are MaterialTextView, so
     * Material-only text methods are not available on it.
     */
    @NonNull public final android.widget.TextView txtMessage;
    @NonNull public final com.google.android.material.textview.MaterialTextView txtTitle;
    @NonNull public final com.google.android.material.textview.MaterialTextView txtValueLabel;
    @NonNull public final android.view.View viewCardTop;

    /**
     * Protected so that subclass setters can write them; both stay null until the matching setter
     * runs.
     */
    @Nullable protected WalletViewModel mWalletViewModel;
    @Nullable protected Boolean mHostEnabled;

    /**
     * component and localFieldCount go straight to ViewDataBinding. The remaining arguments must
     * come in the order of the fields they fill. Several share a type, for example seven
     * ConstraintLayout-typed views, so swapping two of them would still compile and bind the wrong
     * view.
     */
    protected ViewBindingBase(Object component, View root, int localFieldCount,
            androidx.constraintlayout.widget.ConstraintLayout cardToolTip,
            com.google.android.material.card.MaterialCardView cardViewTooltip,
            androidx.constraintlayout.widget.ConstraintLayout consCard,
            androidx.constraintlayout.widget.ConstraintLayout constraintLayout,
            androidx.constraintlayout.widget.ConstraintLayout constraintLayout2,
            androidx.appcompat.widget.AppCompatImageView imgArrowForward,
            androidx.appcompat.widget.AppCompatImageView imgDiamond,
            androidx.appcompat.widget.AppCompatImageView imgInfo,
            androidx.appcompat.widget.AppCompatImageView imgLogo,
            androidx.constraintlayout.widget.ConstraintLayout innerLayout,
            androidx.constraintlayout.widget.ConstraintLayout layoutHost,
            android.view.View line,
            com.google.android.material.chip.Chip positiveBtn,
            android.widget.FrameLayout shadowTooltip,
            com.google.android.material.imageview.ShapeableImageView shapeableImageView,
            com.google.android.material.textview.MaterialTextView txtBottomPost,
            com.google.android.material.textview.MaterialTextView txtBottomPre,
            com.google.android.material.textview.MaterialTextView txtBalance,
            com.google.android.material.textview.MaterialTextView txtLiveRoomBalance,
            android.widget.TextView txtMessage,
            com.google.android.material.textview.MaterialTextView txtTitle,
            com.google.android.material.textview.MaterialTextView txtValueLabel,
            android.view.View viewCardTop) {
        super(component, root, localFieldCount);
        this.cardToolTip = cardToolTip;
        this.cardViewTooltip = cardViewTooltip;
        this.consCard = consCard;
        this.constraintLayout = constraintLayout;
        this.constraintLayout2 = constraintLayout2;
        this.imgArrowForward = imgArrowForward;
        this.imgDiamond = imgDiamond;
        this.imgInfo = imgInfo;
        this.imgLogo = imgLogo;
        this.innerLayout = innerLayout;
        this.layoutHost = layoutHost;
        this.line = line;
        this.positiveBtn = positiveBtn;
        this.shadowTooltip = shadowTooltip;
        this.shapeableImageView = shapeableImageView;
        this.txtBottomPost = txtBottomPost;
        this.txtBottomPre = txtBottomPre;
        this.txtBalance = txtBalance;
        this.txtLiveRoomBalance = txtLiveRoomBalance;
        this.txtMessage = txtMessage;
        this.txtTitle = txtTitle;
        this.txtValueLabel = txtValueLabel;
        this.viewCardTop = viewCardTop;
    }

    /**
     * Abstract, so the base holds no storage logic; getHostEnabled returns whatever the subclass
     * has stored in mHostEnabled.
     */
    public abstract void setHostEnabled(@Nullable Boolean hostEnabled);

    @Nullable
    public Boolean getHostEnabled() {
        // A Boolean rather than a boolean, so null stands for no value set yet.
        return mHostEnabled;
    }

    /**
     * Like setHostEnabled: the subclass stores the value in mWalletViewModel, which
     * getWalletViewModel then returns.
     */
    public abstract void setWalletViewModel(@Nullable WalletViewModel walletViewModel);

    @Nullable
    public WalletViewModel getWalletViewModel() {
        return mWalletViewModel;
    }
}
