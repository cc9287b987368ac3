/*
 * Wraps a store query as a Callable: call prepares the owner's backend, then queries that
 * backend's store with the saved key and returns the result.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableQuery implements Callable {
    public final QueryHost owner;
    public final String key;

     public CallableQuery(QueryHost owner, String key) {
        this.owner = owner;
        this.key = key;
    }
    @Override
    public final Object call() {
        QueryHost.backendOf(this.owner).prepare();
        return QueryHost.backendOf(this.owner).getStore().query(this.key);
    }
}
