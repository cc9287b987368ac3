package unnamed;

/**
 * An interruptible condition variable.
 */
public final class InterruptibleCondition {
    public boolean open;

    /**
     * Blocks until the condition is open.
     * <p>
     * Note: If the calling thread is interrupted whilst blocked in this method then an
     * {@link InterruptedException} will be thrown, but the interrupted status of the thread will be
     * cleared.
     *
     * @throws InterruptedException If the thread is interrupted.
     */
    public final synchronized void block() throws InterruptedException {
        // The loop rechecks open after each wake-up, covering spurious wake-ups and a consume()
        // that runs before this thread does.
        while (!open) {
            wait();
        }
    }

    /**
     * Opens the condition, releasing all blocked threads.
     *
     * @return True if the condition was opened, false if it was already open.
     */
    public final synchronized boolean open() {
        if (open) {
            return false;
        }
        open = true;
        notifyAll();
        return true;
    }

    /**
     * Closes the condition.
     *
     * @return True if the condition was open prior to calling the method, false otherwise.
     */
    public final synchronized boolean consume() {
        // Wakes no one; later block() calls wait until open() is called again.
        boolean wasOpen = this.open;
        this.open = false;
        return wasOpen;
    }
}
