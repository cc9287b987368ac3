package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Reflective toString: f(object, style) lists the object's own instance fields. */
public final class n1b {
    private n1b() {
    }

    public static String f(Object object, r1b style) {
        if (object == null) return "<null>";
        Class<?> type = object.getClass();
        StringBuilder out = new StringBuilder(style != null && style.shortClassName ? type.getSimpleName() : type.getName());
        out.append('[');
        boolean first = true;
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.getName().indexOf('$') >= 0) continue;
                try {
                    field.setAccessible(true);
                    if (!first) out.append(',');
                    out.append(field.getName()).append('=').append(field.get(object));
                    first = false;
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                    // a field that can't be read is left out
                }
            }
        }
        return out.append(']').toString();
    }
}
