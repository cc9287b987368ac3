/*
 * Returns the long list's own mutable copy, sized to the requested capacity.
 */
package unnamed;

import com.google.crypto.tink.shaded.protobuf.Internal;

public final class ProtoLists {

  public static Internal.ProtobufList copyWithCapacity(
      Internal.LongList currentList, int newCapacity) {
    return currentList.mutableCopyWithCapacity_2(newCapacity);
  }
}
