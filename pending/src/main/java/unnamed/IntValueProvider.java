/*
 * Singleton supplier whose get returns the value read from ValueStore, narrowed to int and boxed.
 */
package unnamed;

public final class IntValueProvider implements ValueSupplier {
   public static final IntValueProvider INSTANCE = new IntValueProvider();

   @Override
   public final Object get() {
      ConfigFlag flag = ConfigFlags.INT_FLAG;
      return (int)ValueStore.readValue();
   }
}
