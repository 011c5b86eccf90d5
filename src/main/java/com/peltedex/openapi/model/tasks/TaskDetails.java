/*
 * Describes one task by id, event id, name, description, assignee, two date fields kept as plain
 * strings, and a type drawn from TypeEnum. It offers only getters and setters; with no equals or
 * hashCode of its own, two instances compare by identity.
 */
package com.peltedex.openapi.model.tasks;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import org.springframework.validation.annotation.Validated;

/**
 * TaskDetails
 */
@Validated
public class TaskDetails {
  /**
   * Each constant maps to a two-character code: PUBLIC is written to and read from JSON as "02",
   * PRIVATE as "01" and ASSIGNED as "03".
   */
  public enum TypeEnum {
    PUBLIC("02"),
    PRIVATE("01"),
    ASSIGNED("03");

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

  @JsonProperty("id")
  private String id = null;
  @JsonProperty("eventId")
  private String eventId = null;
  @JsonProperty("name")
  private String name = null;
  @JsonProperty("description")
  private String description = null;
  @JsonProperty("type")
  private TypeEnum type = null;
  @JsonProperty("assignee")
  private String assignee = null;
  /**
   * Dates are kept as raw strings, so no format is checked when they are set or read.
   */
  @JsonProperty("issueDate")
  private String issueDate = null;
  @JsonProperty("inputDateAndTime")
  private String inputDateAndTime = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getEventId() {
    return eventId;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public TypeEnum getType() {
    return type;
  }

  public void setType(TypeEnum type) {
    this.type = type;
  }

  public String getAssignee() {
    return assignee;
  }

  public void setAssignee(String assignee) {
    this.assignee = assignee;
  }

  public String getIssueDate() {
    return issueDate;
  }

  public void setIssueDate(String issueDate) {
    this.issueDate = issueDate;
  }

  public String getInputDateAndTime() {
    return inputDateAndTime;
  }

  public void setInputDateAndTime(String inputDateAndTime) {
    this.inputDateAndTime = inputDateAndTime;
  }
}
