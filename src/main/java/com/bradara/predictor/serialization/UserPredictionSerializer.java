/*
 * Writes a MemberEntry as two nested values, the user and the prediction, each under its own key
 * and each serialized by the Gson context according to its runtime type.
 */
package com.bradara.predictor.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradara.predictor.model.MemberEntry;

import java.lang.reflect.Type;

public class UserPredictionSerializer implements JsonSerializer {
  public JsonElement toJsonObject(MemberEntry memberEntry, Type typeOfSrc, JsonSerializationContext context) {
    JsonObject result = new JsonObject();
    result.add("uefa_user", context.serialize(memberEntry.getUser()));
    result.add("prediction", context.serialize(memberEntry.getPrediction()));

    return result;
  }

  @Override public JsonElement serialize(Object memberEntry, Type typeOfSrc,
      JsonSerializationContext context) {
    // Input that is not a MemberEntry throws ClassCastException.
    return toJsonObject((MemberEntry) memberEntry, typeOfSrc, context);
  }
}
