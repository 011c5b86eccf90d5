package com.peltedex.portal.webservices.apis.pojo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * RowData
 */
public class RowData {
  private List<ColumnNameValue> index;

  public RowData addIndexItem(ColumnNameValue indexItem) {
    if (this.index == null) {
      this.index = new ArrayList<>();
    }
    this.index.add(indexItem);
    return this;
  }

  public List<ColumnNameValue> getIndex() {
    return index;
  }

  public void setIndex(List<ColumnNameValue> index) {
    this.index = index;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RowData rowData = (RowData) o;
    return Objects.equals(this.index, rowData.index);
  }

  @Override
  public int hashCode() {
    return Objects.hash(index);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class RowData {\n");
    sb.append("    index: ").append(toIndentedString(index)).append("\n");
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
