/*
 * Defines two account states that Gson reads and writes as their plain string values through the
 * nested adapter. Reading maps the JSON string back with fromValue, so an unknown string gives
 * null rather than an error.
 */
package com.oblatro.portal.userprovisioning.fcm.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@JsonAdapter(UserStatus.Adapter.class)
public enum UserStatus
{
	ACTIVE("ACTIVE"), INACTIVE("INACTIVE")
   ;

  private String value;

  UserStatus(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }

  /**
   * Matching is exact and case-sensitive: "ACTIVE" gives ACTIVE, while "active" or null gives
   * null.
   */
  public static UserStatus fromValue(String text) {
    for (UserStatus b : UserStatus.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }

	public static class Adapter extends TypeAdapter<UserStatus> {
	 @Override
  public void write(final JsonWriter jsonWriter, final UserStatus enumeration) throws IOException {
    jsonWriter.value(enumeration.getValue());
  }

  @Override
  public UserStatus read(final JsonReader jsonReader) throws IOException {
    String value =  jsonReader.nextString();
    return UserStatus.fromValue(String.valueOf(value));
  }
}}
