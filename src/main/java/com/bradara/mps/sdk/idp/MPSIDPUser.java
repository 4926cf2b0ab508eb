/*
 * Holds the identity a provider returns after login, from which a session is created. Gson writes
 * only the five annotated fields, under the JSON names given. The transient profile fields are
 * skipped by Gson's default settings and by Java serialization, so they are lost whenever the
 * object is serialized.
 */
package com.bradara.mps.sdk.idp;

import com.google.gson.annotations.SerializedName;
import com.bradara.mps.sdk.model.MPSGender;

import java.io.Serializable;
import java.util.Date;

/**
 * Generic IDP user to set all the ID's for which a session should be created.
 *
 */
public class MPSIDPUser implements Serializable
{

  @SerializedName( value = "IdentityProvider" )
  private MPSIDPType type;

  @SerializedName( value = "IDPUserID" )
  private String userId;

  /**
   * Set by the provider from its own login result, so the identity can be checked with that
   * provider.
   */
  @SerializedName(value="AccessToken")
  private String accessToken;

  @SerializedName( value = "Email" )
  private String email;

  @SerializedName( value = "CallerUri" )
  private String callerUri;

  /**
   * Transient profile data, filled in from the provider for local use only and never serialized.
   */
  private transient String firstName;
  private transient String lastName;
  private transient Date birthDate;
  private transient MPSGender gender;

  /**
   * Only the type is set here. Every other field stays null until its setter is called.
   */
  public MPSIDPUser(MPSIDPType type) {
    this.type = type;
  }

  public String getAccessToken() {
    return accessToken;
  }

  public Date getBirthDate() {
    return birthDate;
  }

  public String getCallerUri() {
    return callerUri;
  }

  public String getEmail() {
    return email;
  }

  public String getFirstName() {
    return firstName;
  }

  public MPSGender getGender() {
    return gender;
  }

  public String getLastName() {
    return lastName;
  }

  public MPSIDPType getType() {
    return type;
  }

  public String getUserId() {
    return userId;
  }

  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public void setBirthDate(Date birthDate) {
    this.birthDate = birthDate;
  }

  public void setCallerUri(String callerUri) {
    this.callerUri = callerUri;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public void setGender(MPSGender gender) {
    this.gender = gender;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public void setType(MPSIDPType type) {
    this.type = type;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }
}
