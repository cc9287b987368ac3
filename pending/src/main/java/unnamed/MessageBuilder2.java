/*
 * Builds a GeneratedMessage by merging into a working instance and handing it out through
 * buildPartial or build. Merging and parsing go through the schema that SchemaRegistry returns for
 * the instance's class. Once buildPartial has made the instance immutable, isBuilt is set. The
 * next merge or parse then first copies the instance into a new one through ensureMutable, so a
 * message already returned is not changed by later edits.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgti;
import com.google.android.gms.internal.ads.zzgvp;

import java.io.IOException;

public class MessageBuilder2<MessageType extends GeneratedMessage<MessageType, BuilderType>, BuilderType extends MessageBuilder2<MessageType, BuilderType>> extends
    AbstractBuilder<MessageType, BuilderType> {

  public final MessageType defaultInstance;
  public MessageType instance;
  public boolean isBuilt;

  public MessageBuilder2(MessageType defaultInstance) {
    this.defaultInstance = defaultInstance;
    // Work starts on the object that dynamicMethod(4, ...) returns from the default instance.
    // defaultInstance itself is used again only by clone and getDefaultInstance.
    this.instance = (MessageType) defaultInstance.dynamicMethod(4, null, null);
    this.isBuilt = false;
  }

  public static final void mergeInstance(GeneratedMessage dest, GeneratedMessage src) {
    SchemaRegistry.getInstance().schemaFor(dest.getClass()).merge(dest, src);
  }

  @Override
  public final AbstractBuilder mergeFrom(Message message) {
    return mergeFromMessage((GeneratedMessage) message);
  }

  @Override
  public final MessageBuilder2 clone() {
    MessageBuilder2 builder = (MessageBuilder2) this.defaultInstance.dynamicMethod(5, null, null);
    // Calling buildPartial here marks this builder as built, so its own next merge copies first,
    // and the clone merges a frozen snapshot.
    builder.mergeFromMessage(buildPartial());
    return builder;
  }

  public final MessageBuilder2 mergeFromMessage(GeneratedMessage other) {
    if (this.isBuilt) {
      ensureMutable();
      this.isBuilt = false;
    }
    mergeInstance(this.instance, other);
    return this;
  }

  public final MessageBuilder2 mergeFromBytes(byte[] data, int offset, int length, ExtensionRegistry extensionRegistry) {
    try {
      if (this.isBuilt) {
        ensureMutable();
        this.isBuilt = false;
      }
      try {
        // Parses bytes from offset to offset+length into the current instance. An
        // IndexOutOfBoundsException from the parse is converted to zzgti.j(), and every throwable
        // then leaves unchecked through sneakyThrow.
        SchemaRegistry.getInstance().schemaFor(this.instance.getClass()).parseInto(this.instance, data, offset, offset + length, new ByteReader(extensionRegistry));
        return this;
      } catch (zzgti e) {
        throw e;
      } catch (IndexOutOfBoundsException e) {
        throw zzgti.j();
      } catch (IOException e) {
        throw new RuntimeException("Reading from byte array should not throw IOException.", e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public final MessageType build() {
    MessageType result = buildPartial();
    if (result.isInitialized()) {
      return result;
    }
    throw new zzgvp(result);
  }

  @Override
  public MessageType buildPartial() {
    if (this.isBuilt) {
      // Repeated calls return the same frozen instance without running makeImmutable again.
      return this.instance;
    }
    MessageType message = this.instance;
    SchemaRegistry.getInstance().schemaFor(message.getClass()).makeImmutable(message);
    this.isBuilt = true;
    return this.instance;
  }

  public void ensureMutable() {
    MessageType newInstance = (MessageType) this.instance.dynamicMethod(4, null, null);
    mergeInstance(newInstance, this.instance);
    this.instance = newInstance;
  }

  @Override
  public final MessageLite getDefaultInstance() {
    return this.defaultInstance;
  }

  // Rethrows checked exceptions without declaring them.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
