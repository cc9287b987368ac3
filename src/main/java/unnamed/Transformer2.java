package unnamed;

/**
 * Maps one input value to one output value.
 */
public interface Transformer2<I, O> {

    O apply(I input);
}
