/*
 * Gson serializer and deserializer that wrap a value as an object holding CLASSNAME, the runtime
 * class name, and DATA, the value's own JSON. A value declared as a supertype can then be restored
 * as its concrete class. For example, the string "x" becomes
 * {"CLASSNAME":"java.lang.String","DATA":"x"}, and deserialize loads java.lang.String by name
 * before parsing DATA as that class.
 */
package noice.app.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class InterfaceAdapter implements JsonSerializer, JsonDeserializer<Object> {

    /**
     * An unknown class name raises JsonParseException carrying the lookup's message.
     */
    public Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new JsonParseException(e.getMessage());
        }
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // The input must be a JSON object with a primitive CLASSNAME; otherwise the conversion or
        // the cast here fails.
        JsonObject jsonObject = json.getAsJsonObject();
        String type = ((JsonPrimitive) jsonObject.get("CLASSNAME")).getAsString();
        Class<?> classForName = classForName(type);
        return context.deserialize(jsonObject.get("DATA"), classForName);
    }

    // Wraps the value together with its concrete class name so it can be restored on deserialization.
    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject result = new JsonObject();
        result.addProperty("CLASSNAME", src.getClass().getName());
        result.add("DATA", context.serialize(src));
        return result;
    }
}
