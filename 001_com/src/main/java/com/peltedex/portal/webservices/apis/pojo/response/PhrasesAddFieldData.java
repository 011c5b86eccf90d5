package com.peltedex.portal.webservices.apis.pojo.response;

import java.util.Objects;

/**
 * PhrasesAddFieldData
 */
public class PhrasesAddFieldData {
  private String fieldId;

  private String fieldType;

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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PhrasesAddFieldData phrasesAddFieldData = (PhrasesAddFieldData) o;
    return Objects.equals(this.fieldId, phrasesAddFieldData.fieldId) &&
        Objects.equals(this.fieldType, phrasesAddFieldData.fieldType) &&
        Objects.equals(this.localizedFieldName, phrasesAddFieldData.localizedFieldName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(fieldId, fieldType, localizedFieldName);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PhrasesAddFieldData {\n");
    sb.append("    fieldId: ").append(toIndentedString(fieldId)).append("\n");
    sb.append("    fieldType: ").append(toIndentedString(fieldType)).append("\n");
    sb.append("    localizedFieldName: ").append(toIndentedString(localizedFieldName)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
