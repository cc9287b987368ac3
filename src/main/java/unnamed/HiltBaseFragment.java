/*
 * Base fragment that wires Hilt injection. On attach, it wraps the base context in a Hilt context
 * wrapper once, then injects this fragment through the generated component, which is cast to
 * HomeLihatSemuaFragmentInjector. getContext and the layout inflater hand out contexts wrapped
 * with this fragment, so inflated views get that wrapper rather than the raw host context. The
 * component manager is created lazily under a lock, and the default ViewModel factory is wrapped
 * with Hilt's fragment factory.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltBaseFragment
extends Fragment
implements 
GeneratedComponentManager<Object> {
    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null only when there is no base context and no wrapper yet. Once a wrapper
        // exists, it is returned even if super.getContext() is later null.
        if (super.getContext() == null && this.contextWrapper == null) {
            return null;
        }
        this.initContext();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        // Both onAttach overloads call initContext and inject. The null check in initContext and
        // the injected flag make a second call within one attach do nothing.
        super.onAttach(context);
        this.initContext();
        this.inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle object) {
        // The inflater's context is wrapped with this fragment, so views inflated through it see
        // the Hilt wrapper.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(object), this));
    }

    public final FragmentComponentManager getComponentManager() {
        // Same double-checked pattern as the activity: a volatile read outside the lock, then a
        // recheck inside it.
        if (this.componentManager == null) {
            Object object = this.componentLock;
            synchronized (object) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager((Fragment)this);
    }

    public final void initContext() {
        // Built once from super.getContext(); later calls keep the same wrapper.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    public void inject() {
        // Injects only once per instance. The runtime object must be a HomeLihatSemuaFragment, or
        // the cast throws ClassCastException.
        if (!this.injected) {
            this.injected = true;
            ((HomeLihatSemuaFragmentInjector)this.generatedComponent()).inject((HomeLihatSemuaFragment)UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An existing wrapper must resolve to the activity now attaching; otherwise its cached
        // context would still point at the old host, so re-attachment elsewhere fails here.
        Preconditions.checkState(this.contextWrapper == null || FragmentComponentManager.findActivity(this.contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        this.inject();
    }

    public ContextWrapper contextWrapper;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
}
