/*
 * Flattens a Team into a JSON object of eight scalar properties with camelCase keys, covering
 * identifier, names, codes and three logo image values. Nothing is delegated to the Gson context,
 * so nested serializers play no part.
 */
package com.bradara.predictor.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradara.predictor.model.Team;

import java.lang.reflect.Type;

public class TeamSerializer implements JsonSerializer {
  public JsonElement toJsonObject(Team team, Type typeOfSrc, JsonSerializationContext context) {
    JsonObject result = new JsonObject();
    // The getter is getTeamId, but the key written is "id".
    result.addProperty("id", team.getTeamId());
    result.addProperty("webName", team.getWebName());
    result.addProperty("officialName", team.getOfficialName());
    result.addProperty("teamCode", team.getTeamCode());
    result.addProperty("countryCode", team.getCountryCode());
    // Each logo size has its own key, and a null value is still written, as JSON null.
    result.addProperty("teamLogo70Image", team.getTeamLogo70Image());
    result.addProperty("teamLogo240Image", team.getTeamLogo240Image());
    result.addProperty("teamLogo700Image", team.getTeamLogo700Image());
    return result;
  }

  @Override public JsonElement serialize(Object team, Type typeOfSrc, JsonSerializationContext context) {
    return toJsonObject((Team) team, typeOfSrc, context);
  }
}
