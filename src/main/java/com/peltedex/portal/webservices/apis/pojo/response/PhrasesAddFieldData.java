/*
 * Describes one field by an id, a type and a name already localized for display, three string
 * properties that stay null until set.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import java.util.Objects;

/**
 * PhrasesAddFieldData
 */
public class PhrasesAddFieldData {
  private String fieldId;

  private String fieldType;

  /**
   * Text meant for display, kept apart from fieldId, which identifies the field.
   */
  private String localizedFieldName;

  public String getFieldId() {
    return fieldId;
  }

  public void setFieldId(String fieldId) {
    this.fieldId = fieldId;
  }

  public String getFieldType() {
    return fieldType;
  }

  public void setFieldType(String fieldType) {
    this.fieldType = fieldType;
  }

  public String getLocalizedFieldName() {
    return localizedFieldName;
  }

  public void setLocalizedFieldName(String localizedFieldName) {
    this.localizedFieldName = localizedFieldName;
  }

}
