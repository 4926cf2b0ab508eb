/*
 * Turns a UserBracket into a JSON object. The groups, third place and brackets go to the Gson
 * context, which picks a serializer by runtime type, and the four identifiers are written as plain
 * properties.
 */
package com.bradara.predictor.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradara.predictor.model.UserBracket;

import java.lang.reflect.Type;

public class BracketPredictionSerializer implements JsonSerializer {
  public JsonElement toJsonObject(UserBracket bracket, Type typeOfSrc, JsonSerializationContext context) {
    JsonObject obj = new JsonObject();
    obj.add("groups", context.serialize(bracket.getGroups()));
    obj.add("third_place", context.serialize(bracket.getThirdPlace()));
    obj.add("brackets", context.serialize(bracket.getBrackets()));
    // Keys keep insertion order, so the identifiers come after the nested parts, and a null
    // identifier is kept as JSON null.
    obj.addProperty("anonymous_hash", bracket.getAnonymousHash());
    obj.addProperty("mps_user_id", bracket.getMpsUserId());
    obj.addProperty("user_id", bracket.getUserId());
    obj.addProperty("id", bracket.getId());
    return obj;
  }

  @Override public JsonElement serialize(Object bracket, Type typeOfSrc,
      JsonSerializationContext context) {
    return toJsonObject((UserBracket) bracket, typeOfSrc, context);
  }
}
