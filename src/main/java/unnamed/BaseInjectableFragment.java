/*
 * Fragment base that lazily builds a Hilt FragmentComponentManager, wraps its context and layout
 * inflater in the component's context wrapper, and injects dependencies once the fragment is
 * attached. getContext and both onAttach overloads go through ensureContext, which builds the
 * wrapper from the host context the first time the wrapper is needed. inject casts this fragment
 * to UsernameFragment and passes it to the component's injector. The injected flag keeps any later
 * attach from injecting a second time.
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
import dagger.hilt.internal.UnsafeCasts;
import noice.app.modules.onboarding.fragments.UsernameFragment;

public abstract class BaseInjectableFragment extends Fragment
	implements ComponentProvider {
	/**
	 * volatile lets the double-checked lock in getComponentManager read a fully built manager
	 * without taking the lock on every call.
	 */
	public volatile FragmentComponentManager componentManager;
	public final Object componentLock = new Object();
	public ContextWrapper baseContext;
	public boolean injected = false;

	public BaseInjectableFragment() {
		super();
	}

	public BaseInjectableFragment(int contentLayoutId) {
		super(contentLayoutId);
	}

	@Override
	public final Object generatedComponent() {
		return getComponentManager().generatedComponent();
	}

	@Override
	public Context getContext() {
		// Before attach, the host context and the wrapper are both null, so null is returned
		// rather than wrapping a null context.
		if (super.getContext() == null && baseContext == null) {
			return null;
		}
		ensureContext();
		return baseContext;
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper wrappedContext = baseContext;

		// The wrapper stays bound to the first activity, so a later attach to a different activity
		// is rejected here instead of reusing a stale wrapper.
		Preconditions.checkState(wrappedContext == null
				|| FragmentComponentManager.findActivity(wrappedContext) == activity,
			"onAttach called multiple times with different Context!"
				+ " Hilt Fragments should not be retained.");

		ensureContext();
		inject();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		ensureContext();
		inject();
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);

		// The inflater's context is wrapped so that views inflated for this fragment resolve
		// through the fragment component.
		return
			LayoutInflater.from(FragmentComponentManager.createContextWrapper(result, this));
	}

	public final FragmentComponentManager getComponentManager() {
		if (componentManager == null) {
			synchronized (componentLock) {
				if (componentManager == null) {
					componentManager = createComponentManager();
				}
			}
		}
		return componentManager;
	}

	/**
	 * Creates the component manager.
	 * This can be used to customize the component manager.
	 */
	public FragmentComponentManager createComponentManager() {
		return new FragmentComponentManager(this);
	}

	public final void ensureContext() {
		// The wrapper is created only once and nothing here clears it, so every later attach keeps
		// the first wrapper.
		if (baseContext == null) {
			baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
		}
	}

	/**
	 * Inject the Fragment when the Fragment is attached to the parent Activity.
	 */
	public void inject() {
		if (!injected) {
			// The flag is set before injecting, so a reentrant call returns without injecting
			// again.
			injected = true;
			UsernameFragment fragment = UnsafeCasts.unsafeCast(this);

			((UsernameFragmentInjector) generatedComponent()).inject(fragment);
		} // if ( !injected )
	}
}
