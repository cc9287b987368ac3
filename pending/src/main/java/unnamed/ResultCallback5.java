/*
 * Holds a repository and a target string. On each result it casts the OperationResult to
 * ResultConfig, which throws ClassCastException for any other result type.
 */
package unnamed;

public final class ResultCallback5 implements ResultListener {
    public final DataRepository repository;
    public final String target;

    public ResultCallback5(DataRepository repository, String target) {
        this.repository = repository;
        this.target = target;
    }

    @Override
    public final void onResult(OperationResult result) {
        ResultConfig config = (ResultConfig) result;
    }
}
