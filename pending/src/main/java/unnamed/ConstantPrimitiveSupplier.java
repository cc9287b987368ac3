/*
 * An AsyncTransform that ignores its input and returns, on every call, the same ResultFuture it
 * was constructed with.
 */
package unnamed;

public final class ConstantPrimitiveSupplier implements AsyncTransform {
    public final ResultFuture result;

    public ConstantPrimitiveSupplier(ResultFuture result) {
        this.result = result;
    }

    @Override
    public final ResultFuture apply(Object input) {
        return this.result;
    }
}
