/*
 * Subclasses ListenerRegistry, passing the dependency set straight to its constructor, and adds
 * three methods that each wrap a Context in a different listener class before handing it to
 * addListener.
 */
package unnamed;

import android.content.Context;

import java.util.Set;

public final class ContextListenerRegistry extends ListenerRegistry {
  public ContextListenerRegistry(Set dependencies) {
    super(dependencies);
  }

  public final void addFirstContextListener(Context context) {
    addListener(new ContextListenerA(context));
  }

  public final void addSecondContextListener(Context context) {
    addListener(new ContextListenerB(context));
  }

  public final void addThirdContextListener(Context context) {
    addListener(new ContextListenerC(context));
  }
}
