package com.peltedex.openapi.model.tasks;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import org.springframework.validation.annotation.Validated;

/**
 * TaskDetails
 */
@Validated
public class TaskDetails {
  public enum TypeEnum {
    PUBLIC("PUBLIC"),
    PRIVATE("PRIVATE"),
    ASSIGNED("ASSIGNED");

    private String value;

    TypeEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static TypeEnum fromValue(String text) {
      for (TypeEnum b : TypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

}
