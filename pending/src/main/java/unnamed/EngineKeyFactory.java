/*
 * Builds an EngineKey from the model, signature, target size, transformations, resource and
 * transcode classes and load options, passing each argument through unchanged in the same order.
 */
package unnamed;

import java.util.Map;

public class EngineKeyFactory {
    public EngineKey build(
            Object model,
            SignatureKey signature,
            int width,
            int height,
            Map<Class<?>, Transformation<?>> transformations,
            Class<?> resourceClass,
            Class<?> transcodeClass,
            LoadOptions options) {
        return new EngineKey(
                model,
                signature,
                width,
                height,
                transformations,
                resourceClass,
                transcodeClass,
                options);
    }
}
