/*
 * Buffers events and drains them on the dispatcher's executor, passing each to dispatch in the
 * order the queue returns them. The running flag keeps enqueue from submitting a second drain loop
 * while one is active.
 */
package unnamed;

import java.util.logging.Level;

public final class AsyncEventDispatcher implements Runnable, EventHandler {
   public final EventBusCore dispatcher;
   public final EventQueue queue;
   public volatile boolean running;

   public AsyncEventDispatcher(EventBusCore dispatcher) {
      this.dispatcher = dispatcher;
      this.queue = new EventQueue();
   }

   @Override
   public void enqueue(EventTopic topic, Object event) {
      QueuedEvent queued = QueuedEvent.obtain(topic, event);
      synchronized (this) {
         this.queue.enqueue(queued);
         if (!this.running) {
            this.running = true;
            this.dispatcher.getExecutor().execute(this);
         }

      }
   }

   @Override
   public void run() {
      boolean drained = false;
      try {
         while (true) {
            // If the timed poll returns nothing, a second poll under the lock ensures that an
            // event enqueued concurrently is either picked up here or finds running false and
            // starts a new loop.
            QueuedEvent queued = this.queue.poll(1000);
            if (queued == null) {
               synchronized (this) {
                  queued = this.queue.poll();
                  if (queued == null) {
                     this.running = false;
                     drained = true;
                     return;
                  }
               }
            }

            this.dispatcher.dispatch(queued);
         }
      } catch (InterruptedException e) {
         this.dispatcher.getLogger().log(Level.WARNING, Thread.currentThread().getName() + " was interruppted", e);
         return;
      } finally {
         // An interrupt or an exception from dispatch also clears running, so the next enqueue
         // schedules a fresh loop.
         if (!drained) {
            this.running = false;
         }
      }
   }
}
