/*
 * Collects a Context and an application id through fluent setters, each rejecting null at once,
 * then builds a ComponentImpl that also receives the module given at construction. Before creating
 * the component, build passes each value to a builder requirement check.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;

public final class ComponentBuilder2 implements ComponentBuilder {

    public Context context;
    public String applicationId;

    public final ParentComponent module;

    @Override
    public final ComponentBuilder setApplicationId(String applicationId) {
        this.applicationId = Objects.requireNonNull(applicationId);
        return this;
    }

    @Override
    public final ComponentBuilder setContext(Context context) {
        this.context = Objects.requireNonNull(context);
        return this;
    }

    @Override
    public final BuiltComponent build() {
        Checks.checkBuilderRequirement(this.context, Context.class);
        Checks.checkBuilderRequirement(this.applicationId, String.class);
        return new ComponentImpl(this.module, this.context, this.applicationId, null);
    }

    public ComponentBuilder2(ParentComponent module, BuilderToken token) {
        this.module = module;
    }
}
