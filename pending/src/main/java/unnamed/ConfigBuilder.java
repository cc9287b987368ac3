/*
 * Abstract builder for a ConfigSpec; each setter returns a ConfigBuilder, so calls can be chained
 * before build.
 */
package unnamed;

public abstract class ConfigBuilder {
    public abstract ConfigBuilder setKey(String key);

    public abstract ConfigBuilder setEnabled(boolean enabled);

    public abstract ConfigBuilder setLocal(boolean local);

    public abstract ConfigSpec build();
}
