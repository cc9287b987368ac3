/*
 * Callback interface that receives a single ResultValue through onResult.
 */
package unnamed;

public interface ResultConsumer {
   void onResult(ResultValue result);
}
