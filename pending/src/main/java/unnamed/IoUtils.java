package unnamed;

import java.io.IOException;

/**
 * Helpers for closing data sources without propagating errors.
 */
public final class IoUtils {

  /**
   * Only IOException is swallowed; a null source or a runtime exception still propagates.
   */
  public static void closeQuietly(DataSourceBase dataSourceBase) {
    try {
      dataSourceBase.close();
    } catch (IOException ignored) {
      // ignored
    }
  }
}
