package de.cyverix.app.common.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

/**
 * Gson adapter for DateTime that writes toString() and reads the string back through the
 * constructor, so both must agree on one format.
 */
public class DateTimeTypeConverter implements JsonSerializer<DateTime>, JsonDeserializer<DateTime> {

    @Override
    public DateTime deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        return new DateTime(jsonElement.getAsString());
    }

    @Override
    public JsonElement serialize(DateTime jodaTime, Type type, JsonSerializationContext jsonSerializationContext) {
        return new JsonPrimitive(jodaTime.toString());
    }
}
