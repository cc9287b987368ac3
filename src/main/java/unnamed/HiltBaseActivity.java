package unnamed;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import noice.app.modules.live.feature.createroom.CreateRoomPlusActivity;

public abstract class HiltBaseActivity
extends androidx.appcompat.app.b
implements 
ComponentSupplier {
    public HiltBaseActivity() {
        // Registered in the constructor so injection runs as soon as the activity's context
        // becomes available.
        registerInjectionListener();
    }

    public final void registerInjectionListener() {
        this.addOnContextAvailableListener(new ContextAvailableListener(){

            @Override
            public void onContextAvailable(Context context) {
                HiltBaseActivity.this.injectActivity();
            }
        });
    }

    public final ActivityComponentHolder getComponentManager() {
        // Double-checked locking. componentManager is volatile, so a thread that skips the lock
        // still sees a fully built holder.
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

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    public ActivityComponentHolder createComponentManager() {
        return new ActivityComponentHolder(this);
    }

    public void injectActivity() {
        // The injected flag keeps injection to one run even if the listener fires again. Only a
        // CreateRoomPlusActivity passes the cast below.
        if (!this.injected) {
            this.injected = true;
            ((CreateRoomPlusActivityInjector)this.generatedComponent()).injectCreateRoomPlusActivity((CreateRoomPlusActivity)InjectionHelper.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so Hilt can supply view model bindings.
        return ViewModelFactories.forActivity(this, super.getDefaultViewModelProviderFactory());
    }

    public volatile ActivityComponentHolder componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
}
