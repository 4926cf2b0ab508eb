/*
 * Writes a TeamGroup as a two-key JSON object and hands both the group value and the team list to
 * the Gson context, so any serializers registered for those types apply.
 */
package com.bradara.predictor.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradara.predictor.model.TeamGroup;

import java.lang.reflect.Type;

public class GroupStandingSerializer implements JsonSerializer {

  public JsonElement toJsonObject(TeamGroup teamGroup, Type typeOfSrc, JsonSerializationContext context) {
    JsonObject result = new JsonObject();
    result.add("group", context.serialize(teamGroup.getGroup()));
    result.add("teams", context.serialize(teamGroup.getTeams()));

    return result;
  }

  @Override public JsonElement serialize(Object teamGroup, Type typeOfSrc,
      JsonSerializationContext context) {
    // The raw JsonSerializer passes Object, so a value that is not a TeamGroup throws
    // ClassCastException here.
    return toJsonObject((TeamGroup) teamGroup, typeOfSrc, context);
  }
}
