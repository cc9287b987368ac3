/*
 * Immutable description of a named field with a set of annotations keyed by annotation type. of()
 * makes a descriptor with no annotations, while builder() collects annotations and freezes a copy
 * on build(). Equality and hashing combine the name and the annotation map, so two descriptors
 * with the same name but different annotations are unequal.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {
    public final String name;
    public final Map<Class<?>, Object> properties;

    public static final class Builder {
        public final String name;
        /**
         * Stays null until the first withProperty call, so build() can use the empty map for a
         * descriptor with no annotations.
         */
        public Map<Class<?>, Object> properties = null;

        public Builder(String name) {
            this.name = name;
        }

        @NonNull
        public <T extends Annotation> Builder withProperty(@NonNull T annotation) {
            if (this.properties == null) {
                this.properties = new HashMap();
            }
            // The key is annotationType(), so a second annotation of the same type replaces the
            // first.
            this.properties.put(annotation.annotationType(), annotation);
            return this;
        }

        @NonNull
        public FieldDescriptor build() {
            Map<Class<?>, Object> map;
            if (this.properties == null) {
                map = Collections.emptyMap();
            } else {
                // The map is copied before wrapping, so later withProperty calls on the same
                // Builder do not change descriptors already built.
                map = Collections.unmodifiableMap(new HashMap(this.properties));
            }
            return new FieldDescriptor(this.name, map);
        }
    }

    public FieldDescriptor(String str, Map<Class<?>, Object> map) {
        this.name = str;
        this.properties = map;
    }

    @NonNull
    public static FieldDescriptor of(@NonNull String str) {
        return new FieldDescriptor(str, Collections.emptyMap());
    }

    @NonNull
    public static Builder builder(@NonNull String str) {
        return new Builder(str);
    }

    @NonNull
    public String getName() {
        return this.name;
    }

    public <T extends Annotation> T getProperty(@NonNull Class<T> cls) {
        // Returns null when no annotation of that type was added.
        return (T) this.properties.get(cls);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor other = (FieldDescriptor) obj;
        return this.name.equals(other.name) && this.properties.equals(other.properties);
    }

    @Override
    public int hashCode() {
        // Combines both fields the same way equals does, keeping hashCode consistent with equals.
        return this.name.hashCode() * 31 + this.properties.hashCode();
    }

    @Override
    @NonNull
    public String toString() {
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }
}
