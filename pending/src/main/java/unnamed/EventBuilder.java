/*
 * Builds an EventMessage through chained setters, starting from EventMessage's default instance.
 * Each setter first checks isBuilt; when it is set, the setter calls copyOnWrite and clears the
 * flag before the matching static EventMessage setter writes into instance. Writes made after a
 * build therefore go through copyOnWrite first, and each setter returns this so calls chain.
 */
package unnamed;

public final class EventBuilder extends MessageBuilder implements ProtoMessageOrBuilder {
    public EventBuilder() {
        super(EventMessage.getDefaultInstance());
    }

    public final EventBuilder setSessionId(String value) {
        // Every setter repeats this guard; a new setter must keep it ahead of its write so that
        // writes made while isBuilt is set pass through copyOnWrite.
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        EventMessage.setSessionId((EventMessage) this.instance, value);
        return this;
    }

    public final EventBuilder setDeviceModel(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        EventMessage.setDeviceModel((EventMessage) this.instance, value);
        return this;
    }

    public final EventBuilder setAppVersion(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        EventMessage.setAppVersion((EventMessage) this.instance, value);
        return this;
    }

    public final EventBuilder setPlatform(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        EventMessage.setPlatform((EventMessage) this.instance, value);
        return this;
    }

    /**
     * The timestamp is a long and setCount takes an int; the other five setters take strings.
     */
    public final EventBuilder setTimestampMillis(long value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        EventMessage.setTimestampMillis((EventMessage) this.instance, value);
        return this;
    }

    public final EventBuilder setRegion(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        EventMessage.setRegion((EventMessage) this.instance, value);
        return this;
    }

    public final EventBuilder setCount(int value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        EventMessage.setCount((EventMessage) this.instance, value);
        return this;
    }
}
