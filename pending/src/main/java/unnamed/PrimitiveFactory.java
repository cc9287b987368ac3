/*
 * Contract for producing a ResultFuture from a KeyHandle; implementers supply create.
 */
package unnamed;

public interface PrimitiveFactory {

    ResultFuture create(KeyHandle key);
}
