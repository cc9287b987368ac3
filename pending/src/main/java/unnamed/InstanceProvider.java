/*
 * Holds one ProvidedInstance created at class load and hands out that same object from
 * getInstance.
 */
package unnamed;

public final class InstanceProvider {
    public static final ProvidedInstance instance = new ProvidedInstance();

    public static ProvidedInstance getInstance() {
        return instance;
    }
}
