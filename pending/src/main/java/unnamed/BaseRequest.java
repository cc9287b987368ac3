/*
 * Bundles a request's identity fields: app id, default params, unique id, encryption config, a
 * platform fixed to "ANDROID" and the SDK version read at construction.
 */
package unnamed;

public class BaseRequest {
	public final String appId;
	public final DefaultParams defaultParams;
	public final String uniqueId;
	public final int sdkVersion;
	public final String platform;
	public final EncryptionConfig networkDataEncryptionKey;

	public BaseRequest(String appId, DefaultParams defaultParams, String uniqueId, EncryptionConfig networkDataEncryptionKey) {
		this.appId = appId;
		this.defaultParams = defaultParams;
		this.uniqueId = uniqueId;
		this.platform = "ANDROID";
		this.sdkVersion = SdkUtils.getSdkVersion();
		this.networkDataEncryptionKey = networkDataEncryptionKey;
	}

	public BaseRequest(String appId, DefaultParams defaultParams, String uniqueId) {
		this.appId = appId;
		this.defaultParams = defaultParams;
		this.uniqueId = uniqueId;
		this.platform = "ANDROID";
		this.sdkVersion = SdkUtils.getSdkVersion();
		// Without a key argument the config defaults to EncryptionConfig.empty() rather than null.
		this.networkDataEncryptionKey = EncryptionConfig.empty();
	}

	/**
	 * Copies four fields from the source but re-reads the SDK version instead of copying it.
	 */
	public BaseRequest(BaseRequest request) {
		this(request.appId, request.defaultParams, request.uniqueId,
                request.networkDataEncryptionKey);
	}
}
