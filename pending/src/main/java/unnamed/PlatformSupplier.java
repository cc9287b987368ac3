/*
 * Supplier that hands out the shared module reference from Constants2.module, failing through
 * Checks.checkNotNull when that field is still unset; create() obtains its instance from
 * SupplierFactory.
 */
package unnamed;

public final class PlatformSupplier implements Supplier {

   public static PlatformSupplier create() {
      return SupplierFactory.getInstance();
   }

   @Override
   public final Object get() {
      ModuleRef module = Constants2.module;
      Checks.checkNotNull(module);
      return module;
   }
}
