/*
 * Base bottom sheet that wires itself into a Hilt fragment component. It creates a
 * FragmentComponentManager lazily, wraps the host context so lookups see the component, and
 * injects fields once on attach. getContext() and onGetLayoutInflater both return wrapped
 * contexts. Injection casts this fragment to LiveStreamSheet, so subclasses must be that type.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import noice.app.modules.live.stream.player.LiveStreamSheet;

public abstract class HiltBottomSheetDialogFragment extends BottomSheetDialogFragment implements ComponentProvider {

    public ContextWrapper componentContext;

    /**
     * volatile so that the double-checked locking in componentManager() publishes a fully built
     * manager to other threads.
     */
    public volatile FragmentComponentManager cachedComponentManager;

    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before attach both are null, so this returns null, as a detached fragment would, instead
        // of wrapping a null context.
        if(super.getContext() == null && componentContext == null)
            return null;

        initializeContext();

        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context appContext) {
        super.onAttach(appContext);

        initializeContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(localInflater, this));
    }

    public final FragmentComponentManager componentManager() {
        if(this.cachedComponentManager == null) {
            synchronized(this.componentLock) {
                if(this.cachedComponentManager == null) {
                    this.cachedComponentManager = createComponentManager();
                }
            }
        }
        return this.cachedComponentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public final void initializeContext() {
        if(this.componentContext == null) {
            // The wrapper is created once and keeps its first base context, which is why
            // onAttach(Activity) rejects a different activity.
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
        }
    }

    public void inject() {
        if(!this.injected) {
            // The flag is set before injecting, so a second onAttach, through either overload,
            // does not inject again.
            this.injected = true;

            BottomSheetInjector injector = (BottomSheetInjector) this.generatedComponent();
            injector.inject((LiveStreamSheet) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // An existing wrapper must belong to this same activity, so a fragment reattached to a
        // different activity fails this check.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                + " should not be retained.");
        initializeContext();
        inject();
    }
}
