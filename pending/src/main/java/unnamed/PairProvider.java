/*
 * Declares a deprecated source of a FirstPart and a SecondPart.
 */
package unnamed;

@Deprecated
public interface PairProvider {

    FirstPart getFirst();

    SecondPart getSecond();

}
