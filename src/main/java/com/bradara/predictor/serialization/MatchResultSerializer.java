/*
 * Writes a Match as JSON, with stage and number as primitives and both teams, the predicted winner
 * and the result as nested values serialized through the Gson context.
 */
package com.bradara.predictor.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradara.predictor.model.Match;

import java.lang.reflect.Type;

public class MatchResultSerializer implements JsonSerializer {
  public JsonElement toJsonObject(Match poMatch, Type typeOfSrc, JsonSerializationContext context) {
    JsonObject result = new JsonObject();

    result.addProperty("stage", poMatch.getStage());
    result.addProperty("nr", poMatch.getNr());
    result.add("team1", context.serialize(poMatch.getTeam1()));
    result.add("team2", context.serialize(poMatch.getTeam2()));
    // A missing predicted winner or result still produces its key, because the context serializes
    // null to JSON null.
    result.add("predicted_winner", context.serialize(poMatch.getPredictedWinner()));
    result.add("result", context.serialize(poMatch.getResult()));

    return result;
  }

  @Override
  public JsonElement serialize(Object poMatch, Type typeOfSrc, JsonSerializationContext context) {
    return toJsonObject((Match) poMatch, typeOfSrc, context);
  }
}
