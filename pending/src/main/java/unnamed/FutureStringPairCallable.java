/*
 * When called, blocks first on the name future and then on the token future, and returns both
 * results as a StringPair; interruption or a failed future surfaces as the thrown exception.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class FutureStringPairCallable implements Callable {

    public final ValueFuture nameFuture;
    public final ValueFuture tokenFuture;

    @Override
    public final Object call() throws InterruptedException, ExecutionException {
        Future nameFuture = this.nameFuture;
        Future tokenFuture = this.tokenFuture;
        return new StringPair((String) nameFuture.get(), (String) tokenFuture.get());
    }

    public FutureStringPairCallable(ValueFuture nameFuture, ValueFuture tokenFuture) {
        this.nameFuture = nameFuture;
        this.tokenFuture = tokenFuture;
    }
}
