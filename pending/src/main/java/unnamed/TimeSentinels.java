/*
 * Returns Long.MIN_VALUE + 1 for every argument, which it never reads.
 */
package unnamed;

public final class TimeSentinels {
  public static long sentinelTimestamp(TimeReference sentinel) {
    return -9223372036854775807L;
  }
}
