/*
 * Wraps one shared Gson instance so every JSON conversion in the SDK uses the same date pattern
 * and the same enum encodings. All parse and serialize calls go through the static GSON field. The
 * two nested adapters are registered on it, so gender values travel as strings and identity
 * provider types travel as integer indexes.
 */
package com.bradara.mps.sdk.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradara.mps.sdk.idp.MPSIDPType;
import com.bradara.mps.sdk.model.MPSGender;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

public final class JSON {

    /**
     * Dates are read and written as local date-time text such as 2016-06-10T21:00:00, with no time
     * zone part.
     */
    private static final Gson GSON = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .registerTypeAdapter(MPSIDPType.class, new MPSIDPTypeJSONAdapter())
            .registerTypeAdapter(MPSGender.class, new MPSGenderJSONAdapter())
            .create();

    private JSON() {
    }

    public static <T> T fromJson(final JsonElement element, final Class<T> clazz) {
        return GSON.fromJson(element, clazz);
    }

    public static <T> T fromJson(final String json, final Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T loadJson(final InputStream in, final Type type) {
        // The reader uses the platform default charset and is neither buffered nor closed here, so
        // the caller still owns the stream.
        return GSON.fromJson(new InputStreamReader(in), type);
    }

    public static JsonObject toJson(final Object object) {
        // The cast holds only for values that serialize to a JSON object; a list, string or number
        // gives a different tree type, and the cast throws ClassCastException.
        return (JsonObject) GSON.toJsonTree(object);
    }

    public static String toString(final Object src) {
        return GSON.toJson(src);
    }

    private static class MPSGenderJSONAdapter implements JsonDeserializer<MPSGender>, JsonSerializer<MPSGender> {

        @Override
        public MPSGender deserialize(JsonElement json, Type typeOfT,
                                     JsonDeserializationContext context) throws JsonParseException {
            // Reads the element as a string and hands it to fromValue, while serialize writes
            // src.toString(), so the two stay in step only if fromValue accepts that text.
            return MPSGender.fromValue(json.getAsString());
        }

        @Override
        public JsonElement serialize(MPSGender src, Type typeOfSrc,
                                     JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }
    }

    private static class MPSIDPTypeJSONAdapter implements JsonDeserializer<MPSIDPType>, JsonSerializer<MPSIDPType> {

        @Override
        public MPSIDPType deserialize(JsonElement json, Type typeOfT,
                                      JsonDeserializationContext context) throws JsonParseException {
            // The provider type is carried as its integer index, the inverse of serialize below; a
            // non-numeric element makes getAsInt throw.
            return MPSIDPType.fromIndex(json.getAsInt());
        }

        @Override
        public JsonElement serialize(MPSIDPType src, Type typeOfSrc,
                                     JsonSerializationContext context) {
            return new JsonPrimitive(src.getIndex());
        }
    }
}
