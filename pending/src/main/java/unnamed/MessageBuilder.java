/*
 * Fluent builder that writes the fields of a StatsMessage held in the inherited instance field,
 * with each mutator returning this so calls chain. Every mutator follows one pattern. If the
 * inherited isBuilt flag is true, it runs copyOnWrite and clears the flag. It then casts instance
 * to StatsMessage and calls the matching static StatsMessage setter.
 */
package unnamed;

/**
 * Builder for {@link StatsMessage}; copies the message before the first change after a build.
 */
public final class MessageBuilder extends MessageBuilderBase implements MessageOrBuilder {

    /**
     * Hands StatsMessage's default instance to the base class, so every field starts at that
     * instance's values until a setter changes it.
     */
    public MessageBuilder() {
        super(StatsMessage.getDefaultInstance());
    }

    public MessageBuilder(MessageBuilderToken token) {
        super(StatsMessage.getDefaultInstance());
    }

    /**
     * The guard below repeats in each mutator, so only the first change after a build runs
     * copyOnWrite. Example: after a build, calling setLongValue1(5) then setLongValue3(7). The
     * first call sees isBuilt true, runs copyOnWrite and resets the flag. The second sees false
     * and writes directly.
     */
    public final MessageBuilder setLongValue1(long z) {
        if (isBuilt) {
            // copyOnWrite must run before the static setter, so the write lands on whatever
            // instance it leaves in the inherited field.
            copyOnWrite();
            // Clearing the flag right after copying stops later setters in the same chain from
            // copying again; without it, every call would copy.
            isBuilt = false;
        }
        // The static setter does the actual write; this builder makes no range or sign check on z,
        // so any long, negative or zero included, is passed through.
        StatsMessage.setLongValue1((StatsMessage) instance, z);
        // Returning this lets calls chain, for example new
        // MessageBuilder().setLongValue1(1).setLongValue3(3).
        return this;
    }

    @Deprecated
    public final MessageBuilder setLongValue2(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue2((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setLongValue3(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue3((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setLongValue4(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue4((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setLongValue5(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue5((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setLongValue6(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue6((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setLongValue7(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue7((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setLongValue8(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue8((StatsMessage) instance, z);
        return this;
    }

    /**
     * Takes a StatsEntry object rather than a primitive; the builder keeps no copy of it and
     * passes the reference straight to StatsMessage.setBuilderValue1.
     */
    public final MessageBuilder setBuilderValue1(StatsEntry entry) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setBuilderValue1((StatsMessage) instance, entry);
        return this;
    }

    public final MessageBuilder setLongValue9(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue9((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setLongValue10(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue10((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setLongValue11(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue11((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setLongValue12(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue12((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setLongValue13(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue13((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setLongValue14(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue14((StatsMessage) instance, z);
        return this;
    }

    /**
     * Same guarded pattern with a StatsDetail argument; how a null detail is treated is decided
     * inside StatsMessage.setBuilderValue2, not here.
     */
    public final MessageBuilder setBuilderValue2(StatsDetail detail) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setBuilderValue2((StatsMessage) instance, detail);
        return this;
    }

    /**
     * String setters pass str through unchanged; this class makes no null or length check.
     */
    public final MessageBuilder setStringValue1(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setStringValue1((StatsMessage) instance, str);
        return this;
    }

    /**
     * Takes the same StatsEntry type as setBuilderValue1 but goes to a separate StatsMessage
     * setter, so the two values are written independently.
     */
    public final MessageBuilder setBuilderValue3(StatsEntry entry) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setBuilderValue3((StatsMessage) instance, entry);
        return this;
    }

    /**
     * The int setters carry the same copy guard and do no range checks of their own.
     */
    public final MessageBuilder setIntValue1(int i) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setIntValue1((StatsMessage) instance, i);
        return this;
    }

    public final MessageBuilder setIntValue2(int i) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setIntValue2((StatsMessage) instance, i);
        return this;
    }

    public final MessageBuilder setIntValue3(int i) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setIntValue3((StatsMessage) instance, i);
        return this;
    }

    public final MessageBuilder setIntValue4(int i) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setIntValue4((StatsMessage) instance, i);
        return this;
    }

    public final MessageBuilder setIntValue5(int i) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setIntValue5((StatsMessage) instance, i);
        return this;
    }

    public final MessageBuilder setIntValue6(int i) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setIntValue6((StatsMessage) instance, i);
        return this;
    }

    /**
     * The only clearing mutator here; it still runs the copy guard first, because clearing changes
     * the message just as a setter does.
     */
    public final MessageBuilder clearIntValue() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.clearIntValue((StatsMessage) instance);
        return this;
    }

    /**
     * Numbering of the long setters continues across the string, int and boolean setters mixed in
     * between.
     */
    public final MessageBuilder setLongValue15(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue15((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setStringValue2(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setStringValue2((StatsMessage) instance, str);
        return this;
    }

    public final MessageBuilder setLongValue16(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue16((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setLongValue17(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue17((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setStringValue3(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setStringValue3((StatsMessage) instance, str);
        return this;
    }

    public final MessageBuilder setStringValue4(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setStringValue4((StatsMessage) instance, str);
        return this;
    }

    public final MessageBuilder setStringValue5(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setStringValue5((StatsMessage) instance, str);
        return this;
    }

    /**
     * Setters may be called in any order and repeated; a second call to the same setter writes
     * again, and copies only if a build came in between.
     */
    public final MessageBuilder setLongValue18(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue18((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setLongValue19(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue19((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setLongValue20(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue20((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setLongValue21(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue21((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setStringValue6(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setStringValue6((StatsMessage) instance, str);
        return this;
    }

    public final MessageBuilder setLongValue22(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue22((StatsMessage) instance, z);
        return this;
    }

    /**
     * This class only ever sets isBuilt to false, never to true.
     */
    public final MessageBuilder setLongValue23(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue23((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setLongValue24(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue24((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setLongValue25(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue25((StatsMessage) instance, z);
        return this;
    }

    /**
     * The only boolean setter; it reuses the parameter name z from the long setters, but here z is
     * a boolean.
     */
    public final MessageBuilder setBooleanValue1(boolean z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setBooleanValue1((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setStringValue7(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setStringValue7((StatsMessage) instance, str);
        return this;
    }

    public final MessageBuilder setLongValue26(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue26((StatsMessage) instance, z);
        return this;
    }

    /**
     * Like every string setter, this passes the reference as is, so an empty string reaches
     * StatsMessage unchanged.
     */
    public final MessageBuilder setStringValue8(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setStringValue8((StatsMessage) instance, str);
        return this;
    }

    public final MessageBuilder setLongValue27(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue27((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setLongValue28(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue28((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setLongValue29(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue29((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setLongValue30(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue30((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setLongValue31(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue31((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setLongValue32(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue32((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setLongValue33(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue33((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setLongValue34(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue34((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setStringValue9(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setStringValue9((StatsMessage) instance, str);
        return this;
    }

    public final MessageBuilder setLongValue35(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue35((StatsMessage) instance, z);
        return this;
    }

    public final MessageBuilder setStringValue10(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setStringValue10((StatsMessage) instance, str);
        return this;
    }

    public final MessageBuilder setLongValue36(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue36((StatsMessage) instance, z);
        return this;
    }

    /**
     * Last mutator; like the others it returns this, so more calls can follow in the same chain.
     */
    public final MessageBuilder setLongValue37(long z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        StatsMessage.setLongValue37((StatsMessage) instance, z);
        return this;
    }
}
