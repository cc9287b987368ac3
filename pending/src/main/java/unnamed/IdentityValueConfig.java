/*
 * Config entry whose convert hands the raw value back unchanged; the base constructor always gets
 * true and null, whatever flag is.
 */
package unnamed;

public final class IdentityValueConfig extends ConfigValueBase {
    public IdentityValueConfig(ConfigOwner configOwner, String name, String defaultValue, boolean flag) {
        super(configOwner, name, defaultValue, true, null);
    }

    @Override
    public final Object convert(Object object) {
        return object;
    }
}
