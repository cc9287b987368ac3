/*
 * Data binding for one coin transaction row. It reads a CoinTransactionHistory and a
 * CoinHistoryViewModel and sets the text, colors, visibility, background and image of the row's
 * views. setHistory and setViewModel store their value, set their dirty bit and request a rebind.
 * executeBindings then snapshots and clears dirtyFlags under the lock and updates only the views
 * whose inputs changed. Texts from the view model depend on both inputs, while the date and image
 * depend only on the history.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import noice.app.BR;
import noice.app.R;
import noice.app.enums.MonthFormat;
import noice.app.modules.coins.model.CoinTransactionHistory;
import noice.app.modules.coins.viewmodel.CoinHistoryViewModel;

public class TransactionHistoryBinding extends BaseTransactionHistoryBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    public static final SparseIntArray VIEW_IDS;
    @NonNull
    public final ConstraintLayout rootLayout;
    // 1: history changed, 2: view model changed, 4: invalidate all
    public long dirtyFlags;

    static {
        // The thumbnail and transactionInfo ids are registered so that mapBindings places those
        // views in slots 7 and 8 of the nine-slot array, after the tagged views in slots 0 to 6.
        SparseIntArray ids = new SparseIntArray();
        VIEW_IDS = ids;
        ids.put(R.id.thumbnail, 7);
        ids.put(R.id.transactionInfo, 8);
    }

    public TransactionHistoryBinding(DataBindingComponent component, @NonNull View view) {
        // Collects nine views and delegates to the array constructor, which assigns them by slot.
        this(
                component, view, ViewDataBinding.mapBindings(component, view, 9, INCLUDES, VIEW_IDS));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The history variable is matched by the literal id 13 here and in setHistory, while the
        // view model uses BR.viewModel; both must equal the ids that data binding passes in.
        if (13 == variableId) {
            setHistory(
                    (CoinTransactionHistory)
                            variable);
        } else if (BR.viewModel == variableId) {
            setViewModel(
                    (CoinHistoryViewModel)
                            variable);
        } else {
            // Any other id is not a variable of this layout, so false is returned and nothing
            // changes.
            return false;
        }
        return true;
    }

    @Override
    public void setHistory(CoinTransactionHistory history) {
        this.history = history;
        synchronized (this) {
            // Bit 1 marks the history as changed; mask 5 in executeBindings then refreshes the
            // date and image, and mask 7 refreshes the view-model texts.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setViewModel(CoinHistoryViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 marks the view model as changed; it is in mask 7 but not mask 5, so the date
            // and image are left alone.
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 4 is set, and both masks used in executeBindings, 7 and 5, include it, so
            // the next pass rebinds every view.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long bitmap;
        synchronized (this) {
            bitmap = this.dirtyFlags;
            // The flags are cleared while still under the lock, so a setter that runs during
            // binding adds new bits for the following pass.
            this.dirtyFlags = 0L;
        }
        CoinTransactionHistory value = history;
        CoinHistoryViewModel historyViewModel = viewModel;
        String metaImage = null;
        String createdAt = null;
        boolean isMetaEmpty = false;
        int imgVisibility = 0;
        int creditVisibility = 0;
        int creditAmountColor = 0;
        int debitVisibility = 0;
        int statusColor = 0;
        String creditAmount = null;
        String creditStatus = null;
        String debitAmount = null;
        String metaTitle = null;
        Drawable statusBg = null;
        // Mask 7 matches any change; mask 5 matches a history change or a full invalidation, which
        // are the inputs for the date and image.
        if ((bitmap & 7L) != 0L) {
            if ((bitmap & 5L) != 0L) {
                CoinTransactionHistory.CoinHistoryMeta meta = null;

                if (value != null) {
                    meta = value.getMeta();
                    createdAt = value.getCreatedAt();
                }
                if (meta != null) {
                    metaImage = meta.getImageUrl();
                }

                // Bits 64 and 32 only record on the local copy whether the image URL was null or
                // not; they never reach dirtyFlags.
                isMetaEmpty = metaImage == null;
                if ((bitmap & 5L) != 0L) {
                    if (isMetaEmpty) {
                        bitmap |= 64L;
                    } else {
                        bitmap |= 32L;
                    }
                }
            }
            // Each view-model getter takes the history, which may be null; when the view model is
            // null, every one of these stays at its default of 0 or null.
            if (historyViewModel != null) {
                creditVisibility = historyViewModel.getCreditVisibility(value);
                metaTitle = historyViewModel.getTitle(value);
                // Both amount texts come from the same getter, so the credit and debit views
                // differ only through their separate visibility values.
                debitAmount = historyViewModel.getAmountText(value);
                creditAmountColor = historyViewModel.getAmountColor(value);
                debitVisibility = historyViewModel.getDebitVisibility(value);
                creditStatus = historyViewModel.getStatusText(value);
                statusBg = historyViewModel.getBackgroundDrawable(value);
                creditAmount = historyViewModel.getAmountText(value);
                statusColor = historyViewModel.getStatusColor(value);
            }
        }
        // Emptiness is checked only for a non-null URL, so isMetaEmpty ends true for a null or
        // empty URL; for example an empty string gives GONE and a non-empty one gives VISIBLE.
        if ((bitmap & 32L) != 0L && metaImage != null) {
            isMetaEmpty = metaImage.isEmpty();
        }
        if ((bitmap & 5L) != 0L) {
            if (isMetaEmpty) {
                imgVisibility = View.GONE;
            } else {
                imgVisibility = View.VISIBLE;
            }
        }
        if ((bitmap & 7L) != 0L) {
            TextAdapter.setText(creditAmountText, creditAmount);
            creditAmountText.setTextColor(creditAmountColor);
            creditAmountText.setVisibility(creditVisibility);
            // The status text takes the credit visibility value, so it shows and hides together
            // with the credit amount.
            statusText.setVisibility(creditVisibility);
            EnabledAdapter.setBackground(statusText, statusBg);
            TextAdapter.setText(statusText, creditStatus);
            statusText.setTextColor(statusColor);
            TextAdapter.setText(titleText, metaTitle);
            debitAmountText.setVisibility(debitVisibility);
            TextAdapter.setText(debitAmountText, debitAmount);
        }
        if ((bitmap & 5L) != 0L) {
            // The date is formatted with full month names, and loadImage is called even when the
            // view is hidden, possibly with a null or empty URL.
            TextAdapter.setText(createdAtText, DateFormatter.INSTANCE.formatDayMonthTime(createdAt, MonthFormat.FULL));
            metaImageView.setVisibility(imgVisibility);
            ViewExtensionsKt.loadImage(metaImageView, metaImage, false, null);
        }
    }

    public TransactionHistoryBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Slot 0 is the root; the remaining slots, including the id-mapped 7 and 8, go to the base
        // constructor, which holds the named view fields.
        super(component, root, 0, (ImageView)bindings[7], (TextView)bindings[4], (FrameLayout)bindings[8], (TextView)bindings[6], (TextView)bindings[2], (TextView)bindings[3], (TextView)bindings[5], (ImageView)bindings[1]);
        // Every bit starts set until invalidateAll below resets the flags to 4.
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag(null);
        // Only the tagged views have their binding tags cleared; the id-mapped thumbnail and info
        // frame have no binding tag to clear.
        this.creditAmountText.setTag(null);
        this.statusText.setTag(null);
        this.titleText.setTag(null);
        this.createdAtText.setTag(null);
        this.debitAmountText.setTag(null);
        this.metaImageView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

}
