/*
 * Turns a ResultPair into an already completed future holding a CodedResult with the pair's value
 * and code. A null input yields a result with a null value and code -1.
 */
package unnamed;

public final class PairToResultConverter implements AsyncTransform {
   public static final PairToResultConverter INSTANCE = new PairToResultConverter();

   @Override
   public final ResultFuture apply(Object input) {
      ResultPair pair = (ResultPair)input;
      ResultFuture future;
      if (pair != null) {
         future = FutureUtils.immediate(new CodedResult(pair.getValue(), pair.getCode()));
      } else {
         future = FutureUtils.immediate(new CodedResult(null, -1));
      }

      return future;
   }
}
