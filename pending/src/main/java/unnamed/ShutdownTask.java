/*
 * Runnable that shuts down the app event listener of the loader held by its handle.
 */
package unnamed;

public final class ShutdownTask implements Runnable {
    public final LoaderHandle handle;

    public ShutdownTask(LoaderHandle handle) {
        this.handle = handle;
    }

    @Override
    public final void run() {
        InterstitialAdLoader.getAppEventListener(this.handle.loader).shutdown();
    }
}
