package de.cyverix.app.common.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import datetime.DateTimeValue;

/**
 * Gson adapter for DateTimeValue that writes toString() and reads the string back through the
 * constructor, so both must agree on one format.
 */
public class DateTimeTypeConverter implements JsonSerializer<DateTimeValue>, JsonDeserializer<DateTimeValue> {

    @Override
    public DateTimeValue deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        return new DateTimeValue(jsonElement.getAsString());
    }

    @Override
    public JsonElement serialize(DateTimeValue jodaTime, Type type, JsonSerializationContext jsonSerializationContext) {
        return new JsonPrimitive(jodaTime.toString());
    }
}
