/*
 * Abstract data-binding base for an intercepted-request row that holds the bound trace: subclasses
 * implement setTrace, and getTrace returns the protected field they assign, which may be null.
 */
package unnamed;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import noice.app.services.observer.InterceptorStatTrace;

/** The trace variable of an intercepted request row (data binding base of InterceptorStatBinding). */
public abstract class BaseInterceptorStatBinding extends ViewDataBinding {
    @Nullable protected InterceptorStatTrace trace;

    protected BaseInterceptorStatBinding(Object component, View root, int localFieldCount) {
        super(component, root, localFieldCount);
    }

    public abstract void setTrace(@Nullable InterceptorStatTrace trace);

    @Nullable
    public InterceptorStatTrace getTrace() {
        return trace;
    }
}
