package unnamed;

public class SystemClock2 implements Clock {

  // provides a cacheable ref to instance clock

  public static SystemClock2 instance;

  /**
   * Created lazily on the first call and reused afterwards.
   */
  public static SystemClock2 getInstance() {
    if (instance == null) {
      instance = new SystemClock2();
    }
    return instance;
  }

  @Override
  public long now() {
    // Wall-clock milliseconds.
    return System.currentTimeMillis();
  }
}
