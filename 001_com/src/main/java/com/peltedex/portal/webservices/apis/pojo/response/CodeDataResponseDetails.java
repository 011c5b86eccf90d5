package com.peltedex.portal.webservices.apis.pojo.response;

import java.util.ArrayList;
import com.peltedex.portal.webservices.apis.pojo.CodeDataDetails;
import java.util.List;
import java.util.Objects;

/**
 * CodeDataResponseDetails
 */
public class CodeDataResponseDetails {
  private List<CodeDataDetails> items;

  public CodeDataResponseDetails addItemsItem(CodeDataDetails itemsItem) {
    if (this.items == null) {
      this.items = new ArrayList<>();
    }
    this.items.add(itemsItem);
    return this;
  }

  public List<CodeDataDetails> getItems() {
    return items;
  }

  public void setItems(List<CodeDataDetails> items) {
    this.items = items;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CodeDataResponseDetails codeDataResponseDetails = (CodeDataResponseDetails) o;
    return Objects.equals(this.items, codeDataResponseDetails.items);
  }

  @Override
  public int hashCode() {
    return Objects.hash(items);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CodeDataResponseDetails {\n");
    sb.append("    items: ").append(toIndentedString(items)).append("\n");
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
