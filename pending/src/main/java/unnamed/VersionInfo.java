/*
 * Builds a user-agent string on each call by formatting the current BuildInfo with
 * UserAgentFormatter.
 */
package unnamed;

public final class VersionInfo implements VersionProvider {

	public static String getUserAgent() {
		return UserAgentFormatter.format(BuildInfo.current());
	}
}
