package unnamed;

/**
 * Time source backed by the system clock.
 */
public class SystemClock3 implements TimeSource {

  @Override
  public long currentTime() {
    // Wall-clock milliseconds since the epoch. The value can jump backwards or forwards if the
    // device time is changed.
    return System.currentTimeMillis();
  }
}
