package noice.app.utils;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import unnamed.ci5;
import unnamed.ck5;
import unnamed.di5;
import unnamed.fk5;
import unnamed.ij5;
import unnamed.pj5;
import unnamed.zh5;

/**
 * Gson adapter that records each value's runtime class so that values declared by an interface
 * type can be rebuilt as the right class.
 */
public class InterfaceAdapter implements fk5, ci5<Object> {

    /**
     * A class name that cannot be found surfaces as a JsonParseException, so the failure goes
     * through Gson's error path.
     */
    public Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new JsonParseException(e.getMessage());
        }
    }

    @Override
    public Object deserialize(di5 json, Type typeOfT, zh5 context) {
        ij5 jsonObject = json.q();
        String type = ((pj5) jsonObject.J("CLASSNAME")).y();
        Class<?> classForName = classForName(type);
        return context.b(jsonObject.J("DATA"), classForName);
    }

    // Wraps the value together with its concrete class name so it can be restored on deserialization.
    @Override
    public di5 serialize(Object src, Type typeOfSrc, ck5 context) {
        ij5 result = new ij5();
        result.H("CLASSNAME", src.getClass().getName());
        result.E("DATA", context.serialize(src));
        return result;
    }
}
