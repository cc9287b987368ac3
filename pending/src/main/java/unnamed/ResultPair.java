/*
 * Mutable holder pairing a PairKey with a PairValue; both fields start null.
 */
package unnamed;

public final class ResultPair{public PairKey first; public PairValue second;}
