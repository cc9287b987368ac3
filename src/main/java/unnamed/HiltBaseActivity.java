/*
 * Base activity that wires Hilt injection. The constructor registers a context-available listener,
 * so injection runs as soon as the activity receives a context. The component manager is created
 * lazily under a lock and supplies the generated component. That component is cast to
 * CreateRoomPlusActivityInjector to inject this activity as a CreateRoomPlusActivity. The default
 * ViewModel factory is wrapped by Hilt's activity factory.
 */
package unnamed;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import noice.app.modules.live.feature.createroom.CreateRoomPlusActivity;

public abstract class HiltBaseActivity
extends AppCompatActivity
implements 
GeneratedComponentManager<Object> {
    public HiltBaseActivity() {
        registerInjectionListener();
    }

    public final void registerInjectionListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener(){

            @Override
            public void onContextAvailable(Context context) {
                HiltBaseActivity.this.injectActivity();
            }
        });
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked creation: the volatile field lets the unlocked read see a fully built
        // manager, and the second check inside the lock stops two threads from each creating one.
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

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void injectActivity() {
        // The injected flag makes injection happen once even if the listener fires again. The
        // runtime object must be a CreateRoomPlusActivity, or the cast throws ClassCastException.
        if (!this.injected) {
            this.injected = true;
            ((CreateRoomPlusActivityInjector)this.generatedComponent()).inject((CreateRoomPlusActivity)UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
}
