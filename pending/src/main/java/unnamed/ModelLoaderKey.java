/*
 * Pairs the input and output classes with a converter kept in factory, and passes null as the
 * third argument of the base class.
 */
package unnamed;

public final class ModelLoaderKey extends ConverterBase {
    public final Converter factory;

    public ModelLoaderKey(Class inputClass, Class outputClass, Converter factory, byte[] marker) {
        super(inputClass, outputClass, null);
        this.factory = factory;
    }
}
