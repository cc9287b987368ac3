/*
 * A message for a target is configured with setters, sent once to a queue, and then optionally
 * waited on. setType and setPayload are allowed only before send, and send marks the message as
 * sent and enqueues it. markDone wakes any thread blocked in waitForProcessing. The object's
 * monitor guards done and success between the thread calling markDone and the waiting thread.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.TimeoutException;

public final class PlayerMessage {
	public final MessageQueue timeline;
	public final MessageTarget target;
	public final EventClock eventClock;
	public final Looper looper;
	public final MessageSender sender;
	public final int windowIndex;
	public int type;
	public Object payload;
	/**
	 * Set by send, after which the message can no longer be configured or sent again.
	 */
	public boolean sent;
	public boolean done;
	public boolean success;

	public PlayerMessage(MessageQueue timeline, MessageTarget target, EventClock eventClock, int defaultMediaItemIndex, MessageSender sender, Looper looper) {
		this.timeline = timeline;
		this.target = target;
		this.eventClock = eventClock;
		this.looper = looper;
		this.sender = sender;
		this.windowIndex = defaultMediaItemIndex;
	}

	/**
	 * A second call fails in checkState, so the message enters the queue at most once.
	 */
	public PlayerMessage send() {
		StateChecks.checkState(!this.sent);
		this.sent = true;
		this.timeline.enqueue(this);
		return this;
	}

	public PlayerMessage setType(int type) {
		StateChecks.checkState(!this.sent);
		this.type = type;
		return this;
	}

	public int getType() {
		return this.type;
	}

	public PlayerMessage setPayload(Object payload) {
		StateChecks.checkState(!this.sent);
		this.payload = payload;
		return this;
	}

	public Object getPayload() {
		return this.payload;
	}

	public Looper getLooper() {
		return this.looper;
	}

	public MessageTarget getTarget() {
		return this.target;
	}

	/**
	 * Always false; nothing in this class cancels a message.
	 */
	public synchronized boolean isCanceled() {
		return false;
	}

	public synchronized void markDone(boolean success) {
		// Success is ORed in, so once any call reports true the result stays true.
		this.success |= success;
		this.done = true;
		// Wakes every thread waiting in waitForProcessing so it can recheck done.
		this.notifyAll();
	}

	/**
	 * Requires that send was called and refuses to run on the looper's own thread.
	 */
	public synchronized boolean waitForProcessing(final long timeoutMs) throws InterruptedException, TimeoutException {
		StateChecks.checkState(this.sent);
		StateChecks.checkState(looper.getThread() != Thread.currentThread());
		long deadlineMs = SystemClock.elapsedRealtime() + timeoutMs;
		long remainingMs = timeoutMs;
		while (!done) {
			if (remainingMs <= 0) {
				throw new TimeoutException("Message delivery timed out.");
			}
			this.wait(remainingMs);
			// The remaining time is recomputed after each wake, so early wakeups do not extend the
			// total wait; for example, a 500 ms timeout woken after 200 ms waits at most 300 ms
			// more.
			remainingMs = deadlineMs - SystemClock.elapsedRealtime();
		}
		return success;
	}
}
