/*
 * Wraps the match held by a MatchRef in a single-key JSON object and leaves the match's own shape
 * to whatever serializer Gson uses for its runtime type.
 */
package com.bradara.predictor.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradara.predictor.model.MatchRef;

import java.lang.reflect.Type;

public class MatchSerializer implements JsonSerializer {
  public JsonElement toJsonObject(MatchRef matchRef, Type typeOfSrc, JsonSerializationContext context) {
    JsonObject obj = new JsonObject();

    obj.add("match", context.serialize(matchRef.getMatch()));
    return obj;
  }

  @Override
  public JsonElement serialize(Object matchRef, Type type, JsonSerializationContext context) {
    // The cast fails with ClassCastException for input that is not a MatchRef.
    return toJsonObject((MatchRef) matchRef, type, context);
  }
}
