/*
 * Adapts an Android Handler to HandlerApi. Most methods forward straight to the Handler. The
 * obtainMessage variants wrap the Handler's Message in a PooledMessage taken from a static pool
 * shared by every WrappedHandler. Sending through a PooledMessage posts the Message, then clears
 * the wrapper and returns it to the pool. A MessageRef is therefore single-use: it must not be
 * kept or sent again after sendToTarget or sendMessageAtFrontOfQueue.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * An {@link HandlerApi} implementation that forwards method calls on the interface to an underlying
 * {@link Handler}.
 */
public final class WrappedHandler implements HandlerApi {

    public final Handler handler;

    /**
     * Shared by all instances and guarded by synchronizing on the list itself; it holds at most 50
     * idle wrappers, and the initial capacity matches that limit.
     */
    public static final List<PooledMessage> MESSAGE_POOL = new ArrayList<>(50);

    /** Creates a wrapper around the specified {@code handler}. */
    public WrappedHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public HandlerApi.MessageRef obtainMessage(int what) {
        // The Message comes from the Handler's own pool; only the wrapper object comes from
        // MESSAGE_POOL.
        return obtain().init(handler.obtainMessage(what), this);
    }

    @Override
    public HandlerApi.MessageRef obtainMessage(int what, Object obj) {
        return obtain().init(handler.obtainMessage(what, obj), this);
    }

    @Override
    public HandlerApi.MessageRef obtainMessage(int what, int arg1, int arg2) {
        return obtain().init(handler.obtainMessage(what, arg1, arg2), this);
    }

    @Override
    public HandlerApi.MessageRef obtainMessage(int what, int arg1, int arg2, Object obj) {
        return obtain().init(handler.obtainMessage(what, arg1, arg2, obj), this);
    }

    @Override
    public Looper getLooper() {
        return handler.getLooper();
    }

    @Override
    public boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }

    @Override
    public boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    @Override
    public boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    @Override
    public boolean sendMessageAtFrontOfQueue(HandlerApi.MessageRef message) {
        // Works only with refs produced by obtainMessage here, since the cast to PooledMessage
        // fails for any other implementation; the ref is recycled after sending.
        return ((PooledMessage) message).sendAtFrontOfQueue(handler);
    }

    @Override
    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    @Override
    public void removeMessages(int what) {
        handler.removeMessages(what);
    }

    @Override
    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    /**
     * Returns the wrapper through addToPool, which drops it when the pool already holds 50.
     */
    public static void recycle(PooledMessage message) {
        addToPool(message);
    }

    /**
     * Obtains a {@link PooledMessage} instance from the message pool, or a new one if the pool is
     * empty.
     */
    public static PooledMessage obtain() {
        // Takes from the end of the list, so the most recently returned wrapper is reused first
        // and no elements need shifting.
        synchronized (MESSAGE_POOL) {
            return MESSAGE_POOL.isEmpty()
                    ? new PooledMessage()
                    : MESSAGE_POOL.remove(MESSAGE_POOL.size() - 1);
        }
    }

    public static void addToPool(PooledMessage message) {
        synchronized (MESSAGE_POOL) {
            // When the pool is full, the wrapper is not stored and is left for garbage collection.
            if (MESSAGE_POOL.size() < 50) {
                MESSAGE_POOL.add(message);
            }
        }
    }

    /**
     * A message reference that is recycled once dispatched.
     */
    public static final class PooledMessage implements HandlerApi.MessageRef {

        /**
         * Null while the wrapper sits in the pool; set by init and cleared again by recycleSelf.
         */
        public Message message;
        public WrappedHandler owner;

        public PooledMessage() {
        }

        /**
         * Initializes this pooled message.
         *
         * @param message The message to wrap.
         * @param owner   The message pool owner.
         * @return The initialized instance.
         */
        public PooledMessage init(Message message, WrappedHandler owner) {
            this.message = message;
            this.owner = owner;
            return this;
        }

        @Override
        public void sendToTarget() {
            // The wrapper is recycled right after sending and may be handed to another caller at
            // once; the sent Message itself stays with the Handler.
            Checks.checkNotNull(message).sendToTarget();
            recycleSelf();
        }

        public boolean sendAtFrontOfQueue(Handler target) {
            // The result is captured before recycling clears message, then returned.
            boolean result = target.sendMessageAtFrontOfQueue(Checks.checkNotNull(message));
            recycleSelf();
            return result;
        }

        public final void recycleSelf() {
            // Clearing both fields stops pooled wrappers from keeping a Message or its
            // WrappedHandler reachable.
            message = null;
            owner = null;
            recycle(this);
        }
    }
}
