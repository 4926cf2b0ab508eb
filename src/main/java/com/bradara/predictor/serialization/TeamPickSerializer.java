/*
 * Writes a HeadToHead as a JSON object that contains only its first team, serialized through the
 * Gson context, so no other field of the pairing reaches the output.
 */
package com.bradara.predictor.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradara.predictor.model.HeadToHead;

import java.lang.reflect.Type;

public class TeamPickSerializer implements JsonSerializer {
  public JsonElement toJsonObject(HeadToHead teamPick, Type typeOfSrc, JsonSerializationContext context) {
    JsonObject result = new JsonObject();
    result.add("team1", context.serialize(teamPick.getTeam1()));
    return result;
  }

  @Override public JsonElement serialize(Object head2head, Type typeOfSrc,
      JsonSerializationContext context) {
    // A value of another type throws ClassCastException here.
    return toJsonObject((HeadToHead) head2head, typeOfSrc, context);
  }
}
