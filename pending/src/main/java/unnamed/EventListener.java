/*
 * Callback interface that receives an EventResult through onResult.
 */
package unnamed;

public interface EventListener {
  void onResult(EventResult pNResult);
}
