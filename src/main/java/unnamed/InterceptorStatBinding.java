/*
 * Data binding for a row that shows one InterceptorStatTrace. setTrace stores the trace, marks it
 * dirty and requests a rebind. executeBindings later copies the trace's type, URL and formatted
 * response size into three labeled text views. dirtyFlags uses bit 1 for a trace change and bit 2
 * for a full invalidation. It is read and cleared under the object's lock, so a change made while
 * binding is not lost.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import noice.app.BR;
import noice.app.services.observer.InterceptorStatTrace;

public class InterceptorStatBinding extends BaseInterceptorStatBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    public static final SparseIntArray VIEW_IDS = null;
    @NonNull
    public final LinearLayoutCompat rootLayout;
    @NonNull
    public final AppCompatTextView sizeText;
    @NonNull
    public final AppCompatTextView typeText;
    @NonNull
    public final AppCompatTextView urlText;
    // 1: trace changed, 2: invalidate all
    public long dirtyFlags;

    /**
     * mapBindings collects the four views of the layout into an array, and the array constructor
     * then picks them out by index.
     */
    public InterceptorStatBinding(DataBindingComponent component, @NonNull View view) {
        this(
                component, view, ViewDataBinding.mapBindings(component, view, 4, INCLUDES, VIEW_IDS));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the item variable is handled; false tells data binding that this layout has no such
        // variable.
        if (BR.item == variableId) {
            setTrace(
                    (InterceptorStatTrace)
                            variable);
        } else {
            return false;
        }
        return true;
    }

    public void setTrace(InterceptorStatTrace trace) {
        this.trace = trace;
        synchronized (this) {
            // The bit is ORed in under the lock so it cannot overwrite a concurrent invalidation.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.item);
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
            // This assigns rather than ORs; the value 2 alone is enough to pass the mask of 3 in
            // executeBindings, so every text is rebound.
            dirtyFlags = 2L;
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
            // Snapshot and clear under the lock, so a setTrace arriving during binding sets fresh
            // bits and requests its own rebind.
            bitmap = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        long byteSize = 0L;
        String metaType = null;
        String url = null;
        String sizeText = null;
        InterceptorStatTrace value = this.trace;
        // Mask 3 covers both the trace bit and the invalidate bit, so either one recomputes all
        // three texts together.
        if ((bitmap & 3L) != 0L) {
            // With a null trace the size stays 0 and the URL and type stay null before the labels
            // are added.
            if (value != null) {
                byteSize = value.getResponseSize();
                Enum type = value.getType();
                url = value.getUrl();
                if (type != null) {
                    metaType = type.toString();
                }
            }
            // The byte count is turned into display text by AppUtils before the label is added.
            sizeText = AppUtils.INSTANCE.formatFileSize(byteSize);
            url = "URL: ".concat(url);
            sizeText = "Size: ".concat(sizeText);
            metaType = "Type: ".concat(metaType);
        }
        if ((bitmap & 3L) != 0L) {
            TextAdapter.setText(this.typeText, metaType);
            TextAdapter.setText(this.urlText, url);
            TextAdapter.setText(this.sizeText, sizeText);
        }
    }

    public InterceptorStatBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0);
        // Every bit starts set; invalidateAll at the end of the constructor then replaces this
        // with 2.
        this.dirtyFlags = -1L;
        // Indices follow the mapBindings order: 0 is the root, 1 the type, 2 the URL and 3 the
        // size.
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        // The tags that mapBindings used to locate each view are cleared once the view is
        // captured.
        this.rootLayout.setTag(null);
        this.sizeText = (AppCompatTextView) bindings[3];
        this.sizeText.setTag(null);
        this.typeText = (AppCompatTextView) bindings[1];
        this.typeText.setTag(null);
        this.urlText = (AppCompatTextView) bindings[2];
        this.urlText.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

}
