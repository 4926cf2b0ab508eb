/*
 * Reduces a TeamScore to a JSON object that holds only its points, so no other state of the score
 * reaches the output.
 */
package com.bradara.predictor.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradara.predictor.model.TeamScore;

import java.lang.reflect.Type;

public class PointsTotalSerializer implements JsonSerializer {
  public JsonElement toJsonObject(TeamScore score, Type typeOfSrc, JsonSerializationContext context) {
    JsonObject result = new JsonObject();
    result.addProperty("points", score.getPoints());
    return result;
  }

  @Override public JsonElement serialize(Object score, Type typeOfSrc,
      JsonSerializationContext context) {
    // The cast to TeamScore throws ClassCastException for any other type.
    return toJsonObject((TeamScore) score, typeOfSrc, context);
  }
}
