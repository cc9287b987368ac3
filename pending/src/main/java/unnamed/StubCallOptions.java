package unnamed;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Strings;

import java.util.logging.Logger;

/**
 * Internal options for gRPC client stubs, including the stub type key.
 */
public final class StubCallOptions {

  /**
   * Shared logger for the stub call options.
   */
  public static final Logger logger = Logger.getLogger(StubCallOptions.class.getName());

  /**
   * Kind of stub that makes a call.
   */
  public enum StubType {
    /**
     * A call whose caller waits for the result.
     */
    BLOCKING,
    FUTURE,
    ASYNC,
  }

  /**
   * Enabled when the GRPC_CLIENT_CALL_REJECT_RUNNABLE environment variable is set to true.
   */
  @VisibleForTesting
  public static boolean rejectRunnable = !Strings.isNullOrEmpty(
                                      System.getenv("GRPC_CLIENT_CALL_REJECT_RUNNABLE")) &&
                                  Boolean.parseBoolean(
                                      System.getenv("GRPC_CLIENT_CALL_REJECT_RUNNABLE"));
  /**
   * Key that records which StubType made a call; its name is "internal-stub-type".
   */
  public static final io.grpc.b.a<StubType> internalStubTypeKey =
      io.grpc.b.a.b("internal-stub-type");

}
