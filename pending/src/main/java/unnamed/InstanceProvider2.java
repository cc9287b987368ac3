package unnamed;

/**
 * Provides global access to a single {@link SharedInstance}.
 */
public final class InstanceProvider2 {
  /**
   * Created when the class initialises. Every getInstance() call returns this same object.
   */
  public static final SharedInstance INSTANCE = new SharedInstance();

  /**
   * @return The global {@link SharedInstance}.
   */
  public static SharedInstance getInstance() {
    return INSTANCE;
  }
}
