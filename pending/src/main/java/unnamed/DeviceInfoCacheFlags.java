package unnamed;

/** Flags for device info caching. */
public final class DeviceInfoCacheFlags {

  /** The cache expiry duration in MS. */
  public static final ConfigFlag DEVICE_INFO_CACHE_EXPIRY_MS =
      ConfigFlag.ofLong("gads:device_info_caching_expiry_ms:expiry", 5 * 60 * 1000L);
}
