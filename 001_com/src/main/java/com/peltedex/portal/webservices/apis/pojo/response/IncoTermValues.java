package com.peltedex.portal.webservices.apis.pojo.response;

import java.util.List;
import java.util.Objects;

/**
 * IncoTermValues
 */
public class IncoTermValues {
  private String year;

  private List<String> values;

  public String getYear() {
    return year;
  }

  public void setYear(String year) {
    this.year = year;
  }

  public List<String> getValues() {
    return values;
  }

  public void setValues(List<String> values) {
    this.values = values;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IncoTermValues incoTermValues = (IncoTermValues) o;
    return Objects.equals(this.year, incoTermValues.year) &&
        Objects.equals(this.values, incoTermValues.values);
  }

  @Override
  public int hashCode() {
    return Objects.hash(year, values);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class IncoTermValues {\n");
    sb.append("    year: ").append(toIndentedString(year)).append("\n");
    sb.append("    values: ").append(toIndentedString(values)).append("\n");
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
