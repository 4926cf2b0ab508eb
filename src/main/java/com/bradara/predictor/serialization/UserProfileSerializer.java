/*
 * Writes a UserDetails as a flat JSON object of first name, last name and screen name with
 * snake_case keys, and includes no other user fields.
 */
package com.bradara.predictor.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradara.predictor.model.UserDetails;

import java.lang.reflect.Type;

public class UserProfileSerializer implements JsonSerializer {

  public JsonElement toJsonObject(UserDetails userDetails, Type type, JsonSerializationContext context) {
    JsonObject result = new JsonObject();
    // A null name is emitted as JSON null, so all three keys are always present.
    result.addProperty("first_name", userDetails.getFirstName());
    result.addProperty("last_name", userDetails.getLastName());
    result.addProperty("screen_name", userDetails.getScreenName());

    return result;
  }

  @Override public JsonElement serialize(Object userDetails, Type type,
      JsonSerializationContext context) {
    // The cast fails with ClassCastException for other types.
    return toJsonObject((UserDetails) userDetails, type, context);
  }
}
