/*
 * Delivers either an event or a count to a given listener.
 */
package unnamed;

public interface Notifier {

  void notifyEvent(Object listener, Event data);

  void notifyCount(Object listener, int count);

}
