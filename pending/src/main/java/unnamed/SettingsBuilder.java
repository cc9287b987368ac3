/*
 * Builder for SettingsMessage that starts from the default instance and sets its lower and upper
 * bounds. Each setter first checks isBuilt; if it is set, the setter calls ensureMutable and
 * clears the flag before writing, so a builder reused after building becomes editable again.
 */
package unnamed;

public final class SettingsBuilder extends
        LiteBuilder implements
LiteMessageOrBuilder {
    public SettingsBuilder() {
        super(SettingsMessage.getDefaultInstance());
    }

    public final SettingsBuilder setLowerBound(int value) {
        if (this.isBuilt) {
            this.ensureMutable();
            this.isBuilt = false;
        }
        SettingsMessage.setLowerBound((SettingsMessage) this.instance, value);
        return this;
    }

    public final SettingsBuilder setUpperBound(int value) {
        if (this.isBuilt) {
            this.ensureMutable();
            this.isBuilt = false;
        }
        SettingsMessage.setUpperBound((SettingsMessage) this.instance, value);
        return this;
    }

    /**
     * The argument is ignored; this builds the same default-based builder as the no-argument
     * constructor.
     */
    public SettingsBuilder(BuilderAccess unused) {
        super(SettingsMessage.getDefaultInstance());
    }
}
