/*
 * Holder whose final fields pair a payload with an int index and a millisecond timestamp.
 */
package unnamed;

public final class TimedPayload {

  public final Payload payload;

  public final int index;

  public final long timestampMillis;

  public TimedPayload(Payload payload, int index, long timestampMillis) {
    this.payload = payload;
    this.index = index;
    this.timestampMillis = timestampMillis;
  }
}
