/*
 * Process-wide store for a queue of topic operations kept in SharedPreferences. getInstance
 * creates the store lazily, loads the queue, and caches the store behind a weak reference. The
 * queue lives under key topic_operation_queue with a comma separator. Every instance method locks
 * the store, so queue reads and writes from different threads do not interleave.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

public final class AppIdentityStore
{
    public final SharedPreferences preferences;
    public final Executor executor;
    public PrefsQueue topicQueue;
    /**
     * The store is held weakly, so once no caller keeps it, it can be collected and the next
     * getInstance builds a new one from preferences.
     */
    public static WeakReference<AppIdentityStore> instance;

    public AppIdentityStore(SharedPreferences preferences, Executor executor)
    {
        this.executor = executor;
        this.preferences = preferences;
    }

    /**
     * Locking the class keeps concurrent first calls from building two stores. The executor
     * argument matters only when a new store is created, and it is ignored when a cached one is
     * returned.
     */
    public static synchronized AppIdentityStore getInstance(Context context, Executor executor)
    {
        AppIdentityStore store = null;
        WeakReference<AppIdentityStore> weakReference = instance;
        if (weakReference != null)
        {
            store = weakReference.get();
        }
        if (store == null)
        {
            SharedPreferences preferences = context.getSharedPreferences("com.google.android.gms.appid", 0);
            store = new AppIdentityStore(preferences, executor);
            // topicQueue stays null until this runs, so getCurrentTopic and enqueueTopic depend on
            // it having run first.
            store.loadTopicQueue();
            instance = new WeakReference<>(store);
        }
        return store;
    }

    public synchronized TopicTask getCurrentTopic()
    {
        String topic = topicQueue.peek();
        // The queue head is handed to TopicTask.parse, so what an empty queue yields depends on
        // peek and that parser.
        return TopicTask.parse(topic);
    }

    public final synchronized void loadTopicQueue()
    {
        topicQueue = PrefsQueue.create(preferences, "topic_operation_queue", ",", executor);
    }

    public synchronized boolean enqueueTopic(TopicTask newTopic)
    {
        return topicQueue.add(newTopic.serialize());
    }

}
