/*
 * Writes a RankedTeam as its place plus the team, with the team serialized through the Gson
 * context so that any serializer registered for its type shapes it.
 */
package com.bradara.predictor.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradara.predictor.model.RankedTeam;

import java.lang.reflect.Type;

public class RankingSerializer implements JsonSerializer {
  public JsonElement toJsonObject(RankedTeam ranking, Type typeOfSrc, JsonSerializationContext context) {
    JsonObject result = new JsonObject();

    result.addProperty("place", ranking.getPlace());
    result.add("team", context.serialize(ranking.getTeam()));

    return result;
  }

  @Override public JsonElement serialize(Object ranking, Type typeOfSrc,
      JsonSerializationContext context) {
    // Input that is not a RankedTeam throws ClassCastException at this cast.
    return toJsonObject((RankedTeam) ranking, typeOfSrc, context);
  }
}
