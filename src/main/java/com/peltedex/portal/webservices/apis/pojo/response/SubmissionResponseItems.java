/*
 * Describes one submitted item by four independent strings: a message id, an id, an event id and
 * the message text. Each one stays null until its setter is called, and nothing here checks the
 * values against each other.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import java.util.Objects;

/**
 * SubmissionResponseItems
 */
public class SubmissionResponseItems {
  private String messageId;

  private String id;

  private String eventId;

  private String message;

  public String getMessageId() {
    return messageId;
  }

  public void setMessageId(String messageId) {
    this.messageId = messageId;
  }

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

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

}
