/*
 * Writes a TeamGroup2 as JSON with camelCase keys. Six scalar fields are copied through
 * addProperty in a fixed order, and then the team list is handed to the Gson context.
 */
package com.bradara.predictor.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradara.predictor.model.TeamGroup2;

import java.lang.reflect.Type;

public class PredictorGroupSerializer implements JsonSerializer {
  public JsonElement toJsonObject(TeamGroup2 predictorGroup, Type typeOfSrc, JsonSerializationContext context) {
    JsonObject result = new JsonObject();
    // Every scalar key is emitted, because addProperty stores a null value as JSON null instead of
    // leaving it out.
    result.addProperty("id", predictorGroup.getId());
    result.addProperty("fgRoundId", predictorGroup.getFgRoundId());
    result.addProperty("fgPredictorSeasonId", predictorGroup.getFgPredictorSeasonId());
    result.addProperty("groupName", predictorGroup.getGroupName());
    result.addProperty("roundId", predictorGroup.getRoundId());
    result.addProperty("priority", predictorGroup.getPriority());
    // Teams are added last, so they follow the scalars in the object's insertion-ordered output.
    result.add("teams", context.serialize(predictorGroup.getTeams()));
    return result;
  }

  @Override
  public JsonElement serialize(Object teamGroup2, Type type, JsonSerializationContext context) {
    return toJsonObject((TeamGroup2) teamGroup2, type, context);
  }
}
