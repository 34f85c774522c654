package co.lorbelix.sdk.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes booleans as the numbers 1 and 0 rather than JSON true/false; reading treats a non-zero
 * number as true and otherwise goes through Gson's getAsBoolean.
 */
public class BooleanTypeAdapter implements JsonDeserializer<Boolean>, JsonSerializer<Boolean> {
    @Override
    public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context) {
        int code = src == true ? 1 : 0;
        return new JsonPrimitive(code);
    }

    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) {
            return json.getAsInt() != 0;
        }
        return json.getAsBoolean();
    }
}
