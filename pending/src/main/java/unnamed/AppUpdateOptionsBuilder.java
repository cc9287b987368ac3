/*
 * Collects an update type and an asset-pack-deletion flag through chained setters, marking each
 * one in initBits, and builds an UpdateOptionsValue only when both have been set; otherwise build
 * throws an IllegalStateException naming each unset property.
 */
package unnamed;

public final class AppUpdateOptionsBuilder extends UpdateOptions.Builder {

    public int appUpdateType;

    public boolean allowAssetPackDeletion;

    /**
     * Bit 1 records that appUpdateType was set and bit 2 that allowAssetPackDeletion was; 3 means
     * both.
     */
    public byte initBits;

    @Override
    public final UpdateOptions build() {
        if (this.initBits == 3) {
            return new UpdateOptionsValue(this.appUpdateType, this.allowAssetPackDeletion, null);
        }

        StringBuilder missing = new StringBuilder();
        if ((this.initBits & 1) == 0) {
            missing.append(" appUpdateType");
        }
        if ((this.initBits & 2) == 0) {
            missing.append(" allowAssetPackDeletion");
        }

        // Example: with only setAppUpdateType called, initBits is 1, so the message reads "Missing
        // required properties: allowAssetPackDeletion".
        String missingText = String.valueOf(missing);
        throw new IllegalStateException(new StringBuilder(missingText.length() + 36).append("Missing required properties:").append(missingText).toString());
    }

    @Override
    public final UpdateOptions.Builder setAllowAssetPackDeletion(boolean allowAssetPackDeletion) {
        this.allowAssetPackDeletion = allowAssetPackDeletion;
        this.initBits = (byte) (this.initBits | 2);
        return this;
    }

    public final UpdateOptions.Builder setAppUpdateType(int appUpdateType) {
        this.appUpdateType = appUpdateType;
        this.initBits = (byte) (this.initBits | 1);
        return this;
    }
}
